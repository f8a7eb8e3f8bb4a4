/*
 * Caches one token in private shared preferences. The token expires one day after it is saved, and
 * the cache uses LoginConfigLoader's context.
 */
package com.att.astb.lib.util;

import android.content.Context;
import android.text.TextUtils;

import com.att.astb.lib.login.LoginConfigLoader;

public abstract class AkaTokenCache {
	private static final String EAPAKA_AKATOKEN = "AKA_TOKEN";
	private static final String EAPAKA_EXPIRES_IN = "expireIn";
	private static final String SP_FILENAME = "sp_filename";
	/**
	 * 1000 × 60 × 60 × 24 = 86,400,000 ms.
	 */
	private static final long ONE_DAY_IN_MILLIS = (1000 * 60 * 60 * 24) ;

	/**
	 * A missing expiry reads as -1, which is always in the past, so a never-saved cache is cleared
	 * and returns null too. When expired, the whole preferences file is cleared, not just the
	 * token. Throws if no context is set.
	 */
	public static String getAkaToken() {
		 if(LoginConfigLoader.getContext() != null){
		 	long expiredTime = LoginConfigLoader.getContext().getSharedPreferences(SP_FILENAME, Context.MODE_PRIVATE).getLong(EAPAKA_EXPIRES_IN, -1);
			if (expiredTime < System.currentTimeMillis()) {
				LoginConfigLoader.getContext().getSharedPreferences(SP_FILENAME, Context.MODE_PRIVATE).edit().clear().apply();
				return null;
			}
			return LoginConfigLoader.getContext().getSharedPreferences(SP_FILENAME, Context.MODE_PRIVATE).getString(EAPAKA_AKATOKEN, null);
		}
		throw new IllegalArgumentException("context is null or is EapAkaTokenCacheManager.loadAkaToken!");
	}

	/**
	 * Each save sets the expiry to now plus one day. A null or empty value, or a missing context,
	 * throws and leaves the cache untouched.
	 */
	public static void saveAkaToken(final String akaTokenValue) {
		if (LoginConfigLoader.getContext() != null && !TextUtils.isEmpty(akaTokenValue)) {
			LoginConfigLoader.getContext().getSharedPreferences(SP_FILENAME, Context.MODE_PRIVATE)
			.edit()
			.putString(EAPAKA_AKATOKEN, akaTokenValue)
			.putLong(EAPAKA_EXPIRES_IN, System.currentTimeMillis() + ONE_DAY_IN_MILLIS)
			.apply();
		} else {
			throw new IllegalArgumentException("context is null or akaTokenValue is null in EapAkaTokenCacheManager.saveUpdateAkaToken!");
		}
	}
}
