package com.att.halox.common.beans;

/**
 * How the app wants errors handled: its own handling object, if any, and who proceeds.
 */
public class HaloXErrorAction {
    private final Object customizedAction;
    private final ErrorProceedAction proceedAction;

    public HaloXErrorAction(Object customizedAction, ErrorProceedAction proceedAction) {
        this.customizedAction = customizedAction;
        this.proceedAction = proceedAction;
    }

    public Object getCustomizedAction() {
        return customizedAction;
    }

    public ErrorProceedAction getProceedAction() {
        return proceedAction;
    }
}
