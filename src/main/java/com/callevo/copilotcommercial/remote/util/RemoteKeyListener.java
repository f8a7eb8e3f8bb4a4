/*
 * Callback for a remote key being pressed and released, each given its key code.
 */
package com.callevo.copilotcommercial.remote.util;

public interface RemoteKeyListener
{
	public void onKeyDown(int keyCode);
	public void onKeyUp(int keyCode);
}
