/*
 * Handles a digit press on the passcode screen: it records the digit and, once the last digit is
 * in, runs the action for the fragment's mode.
 */
package com.callevo.copilotcommercial.parental;

import android.view.View;

class PassCodeSubmitListener extends PassCodeFragment.PassCodeClickListener {

    private final PassCodeFragment fragment;

    PassCodeSubmitListener(PassCodeFragment passCodeFragment) {
        // PassCodeClickListener is an inner class of PassCodeFragment, so its constructor needs
        // this outer instance.
        passCodeFragment.super();
        fragment = passCodeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.updateDigit(view, true);
        // E.g. with four digits, presses at indices 0 to 2 advance the index, and the press at
        // index 3 leaves it there and acts. Modes other than 0, 1 and 2 do nothing.
        if (fragment.digitIndex < fragment.digits.length - 1) {
            fragment.digitIndex++;
            return;
        }

        switch (fragment.mode) {
            case 0:
                fragment.onPassCodeEntered();
                break;

            case 1:
                fragment.onResetComplete();
                break;

            case 2:
                fragment.validatePassCode();
                break;
        }
    }
}
