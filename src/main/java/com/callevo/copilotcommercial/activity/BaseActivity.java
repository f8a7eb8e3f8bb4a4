package com.callevo.copilotcommercial.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.content.ContentUpdater;
import com.callevo.copilotcommercial.content.NavigatorContentManager;
import com.callevo.copilotcommercial.net.NetworkStateMonitor;
import com.callevo.copilotcommercial.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. It hands out the preferences, follows the network state while
 * resumed, binds the content service for content update callbacks, shows the shared error and
 * no-network dialogs, and sends the user back to the login screen when a relogin is forced.
 */
public class BaseActivity extends Activity implements NetworkStateMonitor.StateListener {

    /**
     * Bundle keys of the error dialog, the same keys CommonDetail reads.
     */
    private static final String DIALOG_TITLE = "error_message_title";
    private static final String DIALOG_MSG = "error_message_texte";

    /**
     * Set by forceRelogin and cleared by turnOffRelogin. While set, every screen that validates
     * its startup goes back to the login screen.
     */
    private static boolean sReloginForced = false;

    /**
     * True when onCreate found the startup invalid and this screen is finishing.
     */
    private boolean mQuitting = false;

    private ContentUpdater mContentUpdater;
    private boolean mContentBound = false;

    /**
     * Callbacks registered with this screen, handed to the content service once it is bound.
     */
    private final List<ContentUpdater.UpdateCallback> mContentCallbacks = new ArrayList<ContentUpdater.UpdateCallback>();

    private final ServiceConnection mContentConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mContentUpdater = (ContentUpdater) service;
            for (ContentUpdater.UpdateCallback callback : mContentCallbacks) {
                attachContentCallback(callback);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mContentUpdater = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a forced relogin the screen is left for the login screen before anything is set
        // up. A missing session is handled by the screens themselves (see
        // DirectvActionBarActivity.onResume).
        if (validateStartup() && sReloginForced) {
            mQuitting = true;
            startLogin();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkStateMonitor.getInstance().addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NetworkStateMonitor.getInstance().removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContentBound) {
            unbindService(mContentConnection);
            mContentBound = false;
        }
    }

    /**
     * @return the application preferences
     */
    public AppPreferences getUserPreferences() {
        return DirectvApplication.getInstance2().getPrefs();
    }

    /**
     * @return true when onCreate sent the user to the login screen and this screen is finishing
     */
    public boolean isQuitting() {
        return mQuitting;
    }

    /**
     * Whether onCreate checks for a forced relogin. Screens shown before login return false.
     */
    protected boolean validateStartup() {
        return true;
    }

    /**
     * Makes the next screen go back to the login screen. A screen that validates its startup goes
     * there at once.
     */
    protected void forceRelogin() {
        sReloginForced = true;
        if (validateStartup()) {
            startLogin();
        }
    }

    /**
     * Clears a relogin forced earlier, once the user has logged in again.
     */
    protected void turnOffRelogin() {
        sReloginForced = false;
    }

    private void startLogin() {
        Intent intent = new Intent(this, NavigatorLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows the no-network dialog while the connection is lost and removes it once it is back.
     */
    @Override
    public void onNetworkStateChanged(NetworkStateMonitor monitor) {
        if (monitor.isConnected()) {
            removeDialog(R.id.dialog_no_network_connection);
        } else if (!isFinishing()) {
            showDialog(R.id.dialog_no_network_connection);
        }
    }

    /**
     * Registers a callback with the content service, binding the service on first use. The
     * callback is first told the current state of each update it accepts.
     */
    public void registerContentUpdaterCallback(ContentUpdater.UpdateCallback callback) {
        mContentCallbacks.add(callback);
        if (mContentUpdater != null) {
            attachContentCallback(callback);
        } else if (!mContentBound) {
            Intent intent = new Intent(this, NavigatorContentManager.class);
            intent.setAction("com.callevo.navigator.content.ACTION_BIND");
            mContentBound = bindService(intent, mContentConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Unregisters a callback given to registerContentUpdaterCallback. The service is unbound once
     * no callback is left.
     */
    public void unregisterContentUpdaterCallback(ContentUpdater.UpdateCallback callback) {
        if (!mContentCallbacks.remove(callback)) {
            return;
        }
        if (mContentUpdater != null) {
            mContentUpdater.unregisterCallback(callback);
        }
        if (mContentCallbacks.isEmpty() && mContentBound) {
            unbindService(mContentConnection);
            mContentBound = false;
            mContentUpdater = null;
        }
    }

    private void attachContentCallback(ContentUpdater.UpdateCallback callback) {
        mContentUpdater.registerCallback(callback);
        for (int type : ContentUpdater.updateTypes) {
            if ((callback.getAcceptedContentUpdateTypes() & type) != 0) {
                callback.onUpdateStateChanged(mContentUpdater.getUpdate(type));
            }
        }
    }

    /**
     * Shows an error dialog with the given title and message. A null title shows the message
     * alone.
     */
    public void showErrorPopup(String title, String message) {
        Bundle args = new Bundle();
        args.putString(DIALOG_TITLE, title);
        args.putString(DIALOG_MSG, message);
        // Removed first so the dialog is built again with this title and message.
        removeDialog(R.id.dialog_error);
        showDialog(R.id.dialog_error, args);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            case R.id.dialog_error:
                return new AlertDialog.Builder(this, R.style.Theme_DirecTV_Dialog)
                        .setTitle(args.getString(DIALOG_TITLE))
                        .setMessage(args.getString(DIALOG_MSG))
                        .setPositiveButton(android.R.string.ok, null)
                        .create();
            case R.id.dialog_no_network_connection:
                return new AlertDialog.Builder(this, R.style.Theme_DirecTV_Dialog)
                        .setTitle(R.string.no_network_title)
                        .setMessage(R.string.no_network_message)
                        .setPositiveButton(android.R.string.ok, null)
                        .create();
            default:
                return super.onCreateDialog(id, args);
        }
    }
}
