package com.att.astb.lib.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.att.astb.lib.StyleIds;
import com.att.astb.lib.authentication.AuthCallback;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.util.SdkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of every screen of the sign-in library. Each screen stays registered on the default
 * EventBus while it lives and finishes when a FinishBaseActivityEvent is posted, which happens
 * whenever a response leaves the SDK.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * The error dialog on screen, if any. Subclasses showing their own error dialog keep it here
     * too, so it is dismissed with the screen.
     */
    protected AlertDialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        SdkUtils.dismissDialogSafely(this, errorDialog);
        super.onDestroy();
    }

    /**
     * Runs on the posting thread, so the finish is moved to the UI thread.
     */
    @Subscribe
    public void onFinishEvent(FinishBaseActivityEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Shows the message with an OK button that only closes the dialog, so the user can try
     * again. May be called from any thread; nothing is shown once the screen is finishing.
     */
    public void showErrorDialog(final String message) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                SdkUtils.dismissDialogSafely(BaseActivity.this, errorDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this, StyleIds.errorDialogTheme);
                builder.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                errorDialog = builder.create();
                errorDialog.setCancelable(false);
                errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                errorDialog.show();
            }
        });
    }

    /**
     * Hands a signed-in token on: to the callback when the starter gave one, else to the SDK's
     * own response (which saves the user and closes the SDK screens).
     */
    public void sendResponse(Token token, AuthCallback callback) {
        if (callback != null) {
            callback.onSuccess(token, this);
        } else {
            SdkUtils.handleTokenResponse(token);
        }
    }
}
