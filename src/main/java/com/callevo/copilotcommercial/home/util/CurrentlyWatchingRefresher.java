package com.callevo.copilotcommercial.home.util;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Message;

import com.callevo.copilotcommercial.home.fragment.CurrentlyWatchingFragment;
import com.callevo.copilotcommercial.home.fragment.ReceiversFragmentRV;

/**
 * {@link CurrentlyWatchingRefresher} contains static methods that can be used
 * to schedule refreshes of the {@link CurrentlyWatchingFragment} that exist
 * in the current activity. Refreshes follow the following semantics:
 * <ul>
 * <li>If a refresh has already been scheduled, it is canceled and the scheduling is restarted.</li>
 * <li>No refreshes are started if the {@link CurrentlyWatchingFragment} is hidden from view</li>
 * </ul>
 */
public abstract class CurrentlyWatchingRefresher
{
	/**
	 * A Handler built with no Looper binds to the thread that loads this class, and all refresh
	 * messages are delivered on that thread.
	 */
	private static final Handler refreshHandler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			if (message.what == 1)
			{
				CurrentlyWatchingFragment fragment = (CurrentlyWatchingFragment)message.obj;
				// Visibility is checked at delivery time, so a fragment hidden during the delay is
				// not reloaded.
				if (fragment.isVisible())
				{
					fragment.startLoading();
				}
			}
			else
			{
				throw new IllegalStateException("Unknown message " + message);
			}
		}
	};

	public static void scheduleRefresh(Activity activity)
	{
		Fragment fragment = activity
			.getFragmentManager()
			.findFragmentByTag("Recently Watched");
		if (fragment != null)
		{
			postRefresh((CurrentlyWatchingFragment)fragment);
		}
		// Home keeps its receiver cards in ReceiversFragmentRV, tagged "Receivers".
		Fragment receivers = activity.getFragmentManager().findFragmentByTag("Receivers");
		if (receivers != null)
		{
			((ReceiversFragmentRV)receivers).refreshReceivers();
		}
	}
	
	public static void postRefresh(CurrentlyWatchingFragment fragment)
	{
		if (fragment != null)
		{
			// Only one refresh is ever pending. A new call drops the earlier message and restarts
			// the 4000 ms delay.
			refreshHandler.removeMessages(1);
			refreshHandler.sendMessageDelayed(Message.obtain(refreshHandler, 1, fragment), 4000);
		}
	}
	
    public static void refreshNow(Activity activity)
    {
        // This runs at once and leaves any pending delayed refresh in place.
        CurrentlyWatchingFragment fragment = (CurrentlyWatchingFragment)activity
                .getFragmentManager()
                .findFragmentByTag("Recently Watched");
        if (fragment != null && fragment.isVisible()) {
            fragment.startLoading();
        }
    }
}
