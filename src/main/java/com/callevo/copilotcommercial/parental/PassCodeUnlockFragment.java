/*
 * Builds a password form whose submit and cancel buttons go to helper listeners bound to this
 * fragment, and checks the password through a loader whose callbacks are this fragment.
 * onCreateLoader reads the typed password when the loader is created. onLoadFinished either shows
 * an error and leaves the dialog open, or clears the lock and the attempt count, sets unlocked and
 * closes the dialog. onDismiss then hands unlocked to the listener once and drops it, so any
 * dismissal without a successful sign-in reports false.
 */
package com.callevo.copilotcommercial.parental;

import android.app.DialogFragment;
import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.auth.domain.AuthResult;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.loader.AuthLoader;
import com.callevo.copilotcommercial.loader.ChainedResult;
import com.callevo.copilotcommercial.prefs.AppPreferences;

/**
 * Unlocks a locked parental passcode: the account password is checked with the auth web service.
 * With RESET_PASSCODE the stored passcode is cleared as well. The result is reported to the
 * listener when the dialog closes.
 */
public class PassCodeUnlockFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<ChainedResult> {

    /**
     * Cleared after its single call in onDismiss, so one listener hears exactly one result.
     */
    private UnlockResultListener listener;
    /**
     * Set true only on a successful sign-in in onLoadFinished; it is the value onDismiss reports.
     */
    private boolean unlocked = false;
    private EditText password;
    private TextView message;

    public interface UnlockResultListener {
        void onUnlockResult(boolean success);
    }

    public void setUnlockListener(UnlockResultListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.passcode_unlock_fragment, container, false);
        message = (TextView) view.findViewById(R.id.passcode_unlock_message);
        password = (EditText) view.findViewById(R.id.passcode_unlock_password);
        view.findViewById(R.id.passcode_unlock_cancel).setOnClickListener(new UnlockCancelListener(this));
        view.findViewById(R.id.passcode_unlock_submit).setOnClickListener(new UnlockAuthorizeListener(this));
        return view;
    }

    /**
     * Signs in again with the stored email and the password typed here.
     */
    @Override
    public Loader<ChainedResult> onCreateLoader(int id, Bundle args) {
        AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();
        // The password is read from the field at the moment the loader is created, so this needs
        // onCreateView to have set password first.
        return AuthLoader.newSetupKeyLoader(getActivity(), prefs.getAuthUrl(), prefs.getUserEmail(),
                password.getText().toString(), prefs.getSiteIdCustomer());
    }

    /**
     * A refused password keeps the dialog open with the error shown.
     */
    @Override
    public void onLoadFinished(Loader<ChainedResult> loader, ChainedResult result) {
        // Destroying the loader means the next loader with this id is built fresh through
        // onCreateLoader and picks up the password typed at that time, instead of handing back
        // this stale result.
        getLoaderManager().destroyLoader(loader.getId());
        // A failed chained result and a successful one with a null value both leave auth null,
        // which is shown as a connection failure, not a refused password.
        AuthResult auth = result.isSuccess() ? (AuthResult) result.getValue() : null;
        if (auth == null) {
            message.setText(R.string.login_failed_connection);
        } else if ("success".equalsIgnoreCase(auth.getStatus())) {
            AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();
            prefs.setParentalPasscodeLocked(false);
            ParentalControls.getInstance().resetPassCodeAttempts();
            // Without arguments, or without RESET_PASSCODE, getBoolean falls back to false and the
            // stored passcode is kept.
            if (getArguments() != null && getArguments().getBoolean("RESET_PASSCODE")) {
                prefs.setParentalPasscode("");
            }
            unlocked = true;
            // A transaction may not be committed from inside onLoadFinished.
            dismissAllowingStateLoss();
        } else {
            // The wrong password is cleared so the user types it again from scratch before the
            // next submit.
            password.setText("");
            message.setText(R.string.passcode_unlock_refused);
        }
    }

    @Override
    public void onLoaderReset(Loader<ChainedResult> loader) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onUnlockResult(unlocked);
            listener = null;
        }
    }
}
