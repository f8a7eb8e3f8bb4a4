package com.callevo.commercialcommon.lib.net.shef.domain.data;

/**
 * Both flags default to false, which is also what CommandResponseParser reports after a parse
 * error.
 */
public class ExecutionFlags {

	/**
	 * true if the task is ready to be processed
	 */
	private boolean ready = false;

	/**
	 * true if the task has been executed
	 */
	private boolean executed = false;

	/**
	 * @return the ready
	 */
	public boolean getReady(){
		return ready;
	}

	/**
	 * @param executed the executed to set
	 */
	public void setExecuted(boolean executed){
		this.executed = executed;
	}

	/**
	 * @param ready the ready to set
	 */
	public void setReady(boolean ready){
		this.ready = ready;
	}

}
