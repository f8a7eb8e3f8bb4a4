/*
 * Receives presenter status changes; the card view holder implements it to switch layouts.
 */
package com.callevo.copilotcommercial.home.fragment.util;

import com.callevo.copilotcommercial.receiver.util.CurrentlyWatchingPresenter;

public interface ReceiverEventListener {
    void onStateChanged(CurrentlyWatchingPresenter.ReceiverStatus status);
}
