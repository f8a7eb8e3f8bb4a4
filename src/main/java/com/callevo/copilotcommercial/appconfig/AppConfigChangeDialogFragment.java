/*
 * Builds the list labels from the text before the first ';' of each config entry. Tapping the
 * entry that is already checked only dismisses the dialog. Tapping another entry stores its index,
 * sets the changed flag, and broadcasts ACTION_APP_CONFIG_CHANGED to this app's package alone.
 */
package com.callevo.copilotcommercial.appconfig;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.login.LoginController;
import com.callevo.copilotcommercial.prefs.AppPreferences;

/**
 * Lets the user pick one of the application configs (R.array.applicationConfigValue), each shown
 * by its primary URL. A new pick is stored and the login screen loads the navigator config again.
 */
public class AppConfigChangeDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();
        String[] configValues = getResources().getStringArray(R.array.applicationConfigValue);
        String[] names = new String[configValues.length];
        for (int i = 0; i < configValues.length; i++) {
            // For example, "x;y;z" shows as "x", and an entry without ';' is shown whole.
            names[i] = configValues[i].split(";")[0];
        }
        return new AlertDialog.Builder(getActivity(), R.style.Theme_DirecTV_Dialog)
                .setTitle(R.string.app_config_title)
                .setSingleChoiceItems(names, prefs.getApplicationConfig(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes names and configValues alike, so the stored index picks
                        // the same config entry.
                        if (which != prefs.getApplicationConfig()) {
                            prefs.setApplicationConfig(which);
                            prefs.setAppConfigChanged(true);
                            Intent changed = new Intent(LoginController.ACTION_APP_CONFIG_CHANGED);
                            // Limits delivery to receivers inside this application.
                            changed.setPackage(getActivity().getPackageName());
                            getActivity().sendBroadcast(changed);
                        }
                        // Dismisses on every tap, including a tap on the entry that is already
                        // checked.
                        dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
