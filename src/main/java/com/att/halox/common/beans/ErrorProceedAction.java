package com.att.halox.common.beans;

/**
 * Who deals with an error: ProceedByAppsOnly leaves it to the app.
 */
public enum ErrorProceedAction {
    ProceedByAppsOnly
}
