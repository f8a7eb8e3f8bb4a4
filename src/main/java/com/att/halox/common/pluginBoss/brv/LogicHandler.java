package com.att.halox.common.pluginBoss.brv;

import android.content.Context;
import android.content.Intent;

/**
 * Carries out one broadcast action.
 */
interface LogicHandler {
    void onLogic(Context contextForBrv, Intent intent, BrvCommunicationParameter brcp);
}
