package com.callevo.copilotcommercial.content;

/**
 * Interface for objects that can be started and stopped.
 */
public interface Controllable {
	
	/**
	 * Implementations define what start and stop do. No call order is enforced.
	 */
	void start();
	
	void stop();	
}
