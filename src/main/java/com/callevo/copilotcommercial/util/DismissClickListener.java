/*
 * Click handler that dismisses the tuner dialog it was built with, whichever view was clicked.
 */
package com.callevo.copilotcommercial.util;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ChannelTuner.TunerDialog dialog;

    DismissClickListener(ChannelTuner.TunerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
