/*
 * Button handler that closes the passcode unlock fragment without starting any loader.
 */
package com.callevo.copilotcommercial.parental;

import android.view.View;

class UnlockCancelListener implements View.OnClickListener {

    private final PassCodeUnlockFragment fragment;

    UnlockCancelListener(PassCodeUnlockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }
}
