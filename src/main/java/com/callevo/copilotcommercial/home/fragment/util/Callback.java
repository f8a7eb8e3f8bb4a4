/*
 * Single-method callback whose onComplete signals that some work has finished.
 */
package com.callevo.copilotcommercial.home.fragment.util;

public interface Callback {
	void onComplete();
}
