package com.callevo.copilotcommercial.parental;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.prefs.AppPreferences;

/**
 * Keypad dialog for the parental passcode. MODE 0 checks the passcode, MODE 1 stores a new one,
 * MODE 2 checks it and then goes on in the mode given by VALIDATE_ACTION (-1: none). The result
 * is reported to the callback when the dialog closes.
 */
public class PassCodeFragment extends DialogFragment {

    /**
     * Wrong entries in a row after which the passcode is locked until the account password
     * unlocks it.
     */
    static final int MAX_PASSCODE_ATTEMPTS = 3;

    private static final int[] DIGIT_IDS = {R.id.passcode_digit_1, R.id.passcode_digit_2,
            R.id.passcode_digit_3, R.id.passcode_digit_4};
    private static final int[] KEY_IDS = {R.id.passcode_key_0, R.id.passcode_key_1, R.id.passcode_key_2,
            R.id.passcode_key_3, R.id.passcode_key_4, R.id.passcode_key_5, R.id.passcode_key_6,
            R.id.passcode_key_7, R.id.passcode_key_8, R.id.passcode_key_9};

    TextView[] digits = new TextView[DIGIT_IDS.length];
    int digitIndex = 0;
    int mode = 0;
    private int validateAction = -1;
    private boolean success = false;
    private TextView message;
    private PassCodeResultListener callback;

    public interface PassCodeResultListener {
        void onPassCodeResult(boolean success);
    }

    /**
     * Base of the keypad listeners; bound to the fragment whose digits they fill.
     */
    abstract class PassCodeClickListener implements View.OnClickListener {
    }

    public void setCallback(PassCodeResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mode = args.getInt("MODE", 0);
            validateAction = args.getInt("VALIDATE_ACTION", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.passcode_fragment, container, false);
        message = (TextView) view.findViewById(R.id.passcode_message);
        for (int i = 0; i < DIGIT_IDS.length; i++) {
            digits[i] = (TextView) view.findViewById(DIGIT_IDS[i]);
        }
        for (int id : KEY_IDS) {
            view.findViewById(id).setOnClickListener(new PassCodeSubmitListener(this));
        }
        view.findViewById(R.id.passcode_key_delete).setOnClickListener(new PassCodeClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back over an empty digit, then clears it.
                if (digitIndex > 0 && digits[digitIndex].length() == 0) {
                    digitIndex--;
                }
                updateDigit(v, false);
            }
        });
        view.findViewById(R.id.passcode_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showPrompt();
        return view;
    }

    /**
     * Puts the digit of the pressed key in the current place, or clears that place.
     */
    void updateDigit(View key, boolean set) {
        digits[digitIndex].setText(set ? ((TextView) key).getText() : "");
    }

    /**
     * MODE 0: the passcode was entered to get past parental controls.
     */
    void onPassCodeEntered() {
        if (isPassCodeValid()) {
            finish(true);
        } else {
            onWrongPassCode();
        }
    }

    /**
     * MODE 1: the new passcode was entered; it replaces the stored one.
     */
    void onResetComplete() {
        getPrefs().setParentalPasscode(getEnteredPassCode());
        finish(true);
    }

    /**
     * MODE 2: the current passcode was entered; a right one goes on in the validate action's
     * mode, if any.
     */
    void validatePassCode() {
        if (!isPassCodeValid()) {
            onWrongPassCode();
        } else if (validateAction >= 0) {
            ParentalControls.getInstance().resetPassCodeAttempts();
            mode = validateAction;
            validateAction = -1;
            clearDigits();
            showPrompt();
        } else {
            finish(true);
        }
    }

    private boolean isPassCodeValid() {
        return getEnteredPassCode().equals(getPrefs().getParentalPasscode());
    }

    /**
     * A wrong passcode is refused; after MAX_PASSCODE_ATTEMPTS in a row the passcode is locked
     * and the dialog closes without success.
     */
    private void onWrongPassCode() {
        ParentalControls parental = ParentalControls.getInstance();
        parental.incrementPassCodeAttempts();
        if (parental.getPassCodeAttempts() >= MAX_PASSCODE_ATTEMPTS) {
            parental.resetPassCodeAttempts();
            getPrefs().setParentalPasscodeLocked(true);
            finish(false);
            return;
        }
        clearDigits();
        message.setText(R.string.passcode_wrong);
    }

    private void finish(boolean success) {
        if (success) {
            ParentalControls.getInstance().resetPassCodeAttempts();
        }
        this.success = success;
        dismiss();
    }

    private String getEnteredPassCode() {
        StringBuilder code = new StringBuilder();
        for (TextView digit : digits) {
            code.append(digit.getText());
        }
        return code.toString();
    }

    private void clearDigits() {
        for (TextView digit : digits) {
            digit.setText("");
        }
        digitIndex = 0;
    }

    private void showPrompt() {
        message.setText(mode == 1 ? R.string.passcode_enter_new : R.string.passcode_enter);
    }

    private AppPreferences getPrefs() {
        return DirectvApplication.getInstance2().getPrefs();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onPassCodeResult(success);
            callback = null;
        }
    }
}
