package com.callevo.copilotcommercial.util;

import android.app.Activity;
import android.content.Intent;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.activity.NavigatorMainActivity;
import com.callevo.copilotcommercial.activity.NewFeatureActivity;

/**
 * Opens the main screen. Right after a login the new-feature screen comes first, as long as it
 * has not been left once; it opens the main screen itself when it is left.
 */
public abstract class NavigatorLauncher {

    public static void launchMain(Activity activity) {
        activity.startActivity(new Intent(activity, NavigatorMainActivity.class));
    }

    /**
     * @param isUserLogged handed to the main screen as the "isUserLogged" extra
     */
    public static void launchMainWithLogin(Activity activity, boolean isUserLogged) {
        if (DirectvApplication.getInstance2().getPrefs().isPlaylistFragmentUpFeatureFirstLaunch()) {
            activity.startActivity(new Intent(activity, NewFeatureActivity.class));
            return;
        }
        Intent intent = new Intent(activity, NavigatorMainActivity.class);
        intent.putExtra("isUserLogged", isUserLogged);
        activity.startActivity(intent);
    }
}
