/*
 * Button handler that stores the PROGRAM_ONLY choice on the unlock dialog and then dismisses it,
 * so the choice is already set when dismissal runs.
 */
package com.callevo.copilotcommercial.parental;

import android.view.View;

class ProgramOnlyClickListener implements View.OnClickListener {

    private final UnlockDialogFragment dialog;

    ProgramOnlyClickListener(UnlockDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.choice = UnlockDialogFragment.UnlockChoice.PROGRAM_ONLY;
        dialog.dismiss();
    }
}
