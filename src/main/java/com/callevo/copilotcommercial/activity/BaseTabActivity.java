/*
 * Base tab activity that gives its subclasses shared helpers: a connection-failure alert, a
 * fallback to the main navigator screen, deletion of the DVR history file, and keyboard, search
 * and vibration shortcuts. The connection alert is held in one static field for every instance.
 * showConnectionDialog rebuilds it whenever the current instance does not own it. onDestroy
 * dismisses and clears it only from the owning instance. Start and stop are reported to New
 * Relic's ApplicationStateMonitor so foreground and background time can be tracked.
 */
package com.callevo.copilotcommercial.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.callevo.copilotcommercial.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import java.io.File;

/**
 * Base class for tab activities.
 */
@Instrumented
public class BaseTabActivity extends TabActivity implements TraceFieldInterface {
    
    public Trace _nr_trace;
    
    /**
     * DIALOG_GENRE is the only id onCreateDialog turns into a dialog, the connection alert;
     * DIALOG_FILTER and any other id yield null. NOCONNECTION_DIALOG is only the id handed to
     * onPrepareDialog.
     */
    public static final int DIALOG_FILTER = 100;
    public static final int DIALOG_GENRE = 101;
    private static final int NOCONNECTION_DIALOG = 2000;

    /**
     * File name inside the app's internal files directory; public and non-final, so other code can
     * point clearHistory at a different file.
     */
    public static String HISTORY_FILE = "dvr.json";
    /**
     * Static, so one connection dialog is shared by every instance of this class. It is rebuilt
     * when another activity instance shows it, and cleared when its owner is destroyed.
     */
    public static Dialog dialog;
    SharedPreferences settings;
    SharedPreferences.Editor editor;

    /**
     * Delete DVR history.
     */
    public boolean clearHistory() {
        // The result is File.delete's: false when the file is absent or cannot be removed, true
        // once it is gone.
        File file = new File(getFilesDir(), HISTORY_FILE);
        file.exists();
        file.canWrite();
        file.isDirectory();
        return file.delete();
    }

    /**
     * The exception is not inspected; the main navigator screen is started on top and this
     * activity is not finished.
     */
    public void handleErrorWithGrace(Exception exception) {
        Intent error = new Intent(getBaseContext(), NavigatorMainActivity.class);
        startActivity(error);
    }

    /**
     * Legacy showDialog(id) path, which the framework caches per id; returning null for an unknown
     * id makes showDialog fail for that id.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_GENRE:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this, R.style.Theme_DirecTV_Dialog);
                // Not cancelable, so back or an outside touch cannot close it; OK is the only way
                // out.
                builder2.setMessage("Unable to connect to server.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // Finishes the hosting parent activity, not just this tab; getParent() is
                        // non-null only when this activity is embedded, for example in a TabHost,
                        // so that is a precondition.
                        BaseTabActivity.this.getParent().finish();
                    }
                });
                AlertDialog alert2 = builder2.create();
                dialog = alert2;
                break;
            default:
                dialog = null;
        }
        return dialog;
    }

    /**
     * Builds the same alert as onCreateDialog's DIALOG_GENRE case, as a new instance on each call,
     * for use outside the showDialog cache.
     */
    protected Dialog prepareConnectionDialog() {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this, R.style.Theme_DirecTV_Dialog);
        builder2.setMessage("Unable to connect to server.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                BaseTabActivity.this.getParent().finish();
            }
        });
        AlertDialog alert2 = builder2.create();
        Dialog dialog = alert2;
        return dialog;
    }

    /**
     * Builds the dialog on first use. Later calls from the same activity show the same instance again.
     */
    public void showConnectionDialog() {
        // Rebuilds when none exists or the shared dialog belongs to another activity, so it is
        // never shown in a window that is not this one.
        if (dialog == null || dialog.getOwnerActivity() != this) {
            dialog = prepareConnectionDialog();
            dialog.setOwnerActivity(this);
            // Gives subclasses that override onPrepareDialog a chance to adjust the fresh dialog
            // before it is shown.
            onPrepareDialog(NOCONNECTION_DIALOG, dialog);
        }
        dialog.show();
    }

    public void showFilter(View aView) {
        // SHOW_IMPLICIT is a soft request; the keyboard may not appear unless aView already has
        // focus.
        InputMethodManager imm = (InputMethodManager) BaseTabActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(aView, InputMethodManager.SHOW_IMPLICIT);
    }

    public void showSearch() {
        onSearchRequested();
    }

    // allow for vibration on devices who can throw pleasant buzzahs
    public void vibrate() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Buzzes for 1000 ms; requires the VIBRATE permission.
        v.vibrate(1000);
    }

    public void handleErrorWithGrace() {
        Intent error = new Intent(getBaseContext(), NavigatorMainActivity.class);
        startActivity(error);
    }


    public SharedPreferences.Editor getEditor() {

        return editor;
    }

    public SharedPreferences
    getSharedPreferences() {

        return settings;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStopped in onStop, so the monitor counts each started activity
        // exactly once.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    @Override
    protected void onDestroy() {
        // Only the owner clears the shared field, so destroying another instance does not dismiss
        // a dialog shown by the current one. Dismissing before super.onDestroy avoids leaking the
        // dialog's window.
        if (dialog != null && dialog.getOwnerActivity() == this) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
