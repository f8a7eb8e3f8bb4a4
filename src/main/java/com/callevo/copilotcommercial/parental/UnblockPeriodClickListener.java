/*
 * Button handler that stores the UNBLOCK_PERIOD choice on the unlock dialog and then dismisses it,
 * so the choice is already set when dismissal runs.
 */
package com.callevo.copilotcommercial.parental;

import android.view.View;

class UnblockPeriodClickListener implements View.OnClickListener {

    private final UnlockDialogFragment dialog;

    UnblockPeriodClickListener(UnlockDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.choice = UnlockDialogFragment.UnlockChoice.UNBLOCK_PERIOD;
        dialog.dismiss();
    }
}
