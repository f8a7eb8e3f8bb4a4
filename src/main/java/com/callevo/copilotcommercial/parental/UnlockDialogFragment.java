/*
 * Wires three buttons to helper listeners bound to this fragment. The only code shown that acts on
 * choice is onDismiss, which calls ParentalControls for the first two values and then resets
 * choice.
 */
package com.callevo.copilotcommercial.parental;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.callevo.copilotcommercial.R;

/**
 * Asks how far a blocked program is unlocked: every program for the unblock period, this program
 * only (arg TITLE), or nothing. The choice takes effect when the dialog closes.
 */
public class UnlockDialogFragment extends DialogFragment {

    public enum UnlockChoice {
        UNBLOCK_PERIOD, PROGRAM_ONLY, CANCEL
    }

    /**
     * Starts as CANCEL, so closing the dialog without any button changing choice unlocks nothing.
     */
    UnlockChoice choice = UnlockChoice.CANCEL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.unlock_dialog_fragment, container, false);
        view.findViewById(R.id.unlock_unblock_period).setOnClickListener(new UnblockPeriodClickListener(this));
        view.findViewById(R.id.unlock_program_only).setOnClickListener(new ProgramOnlyClickListener(this));
        view.findViewById(R.id.unlock_cancel).setOnClickListener(new CancelClickListener(this));
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ParentalControls parental = ParentalControls.getInstance();
        switch (choice) {
            case UNBLOCK_PERIOD:
                parental.startUnblockPeriod();
                break;
            case PROGRAM_ONLY:
                // getArguments is used here without a null check, so a PROGRAM_ONLY choice needs
                // the arguments to have been set.
                parental.unlockTitle(getArguments().getString("TITLE"));
                break;
            default:
                break;
        }
        // Reset so that a later dismissal of this same instance does not repeat the unlock.
        choice = UnlockChoice.CANCEL;
    }
}
