package com.callevo.commercialcommon.lib;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.DataRestrictionPolicy;

/**
 * a singleton holder to hold the {@link DataRestrictionPolicy}.
 */
public abstract class DataRestrictionPolicyHolder {

	/**
	 * the single {@link com.callevo.commercialcommon.lib.net.pgws.domain.data.DataRestrictionPolicy} instance
	 *
	 * volatile to ensure the visibility of any write operation ( multi-thread )
	 * to become readable to all subsequent reads, so any subsequent read operation
     * on any other thread ( e.g. worker thread) is guaranteed to get it.
	 */
	private static volatile DataRestrictionPolicy policy;

    /**
     * @param policy	the {@link com.callevo.commercialcommon.lib.net.pgws.domain.data.DataRestrictionPolicy}
     */
    public static synchronized void setDataRestrictionPolicy(DataRestrictionPolicy policy) {
		// The policy can be set only once; a second call throws even with the same policy, and the
		// stored value stays.
		if(DataRestrictionPolicyHolder.policy !=null){
			throw new IllegalStateException("Data restriction policy can only be set once");
		}
		// Checked after the set-once test, so a null passed on a second call raises the state
		// error.
		if(policy == null){
			throw new IllegalArgumentException("policy can not be null");
		}
		DataRestrictionPolicyHolder.policy = policy;

	}

    /**
     * Returns null until setDataRestrictionPolicy has run once.
     */
    public static DataRestrictionPolicy getDataRestrictionPolicy() {
		return policy;
	}
    
    private static boolean enabled = true;

	/**
	 * @return the enabled
	 */
	public static boolean isEnabled() {
		return enabled;
	}
}
