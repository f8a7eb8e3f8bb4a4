/*
 * Pairs an ErrorDisplayAction flag with one associated string, both mutable; the no-arg
 * constructor leaves both null.
 */
package com.att.astb.lib.comm.util.beans;

import com.att.astb.lib.comm.util.handler.ErrorDisplayAction;

@SuppressWarnings("WeakerAccess")
public class UIAction {

    private ErrorDisplayAction uiActionFlag;
    private String dataAsociate;
    /**
     * Stores both arguments as given, null included; nothing ties the string's content to the
     * flag.
     */
    public UIAction(ErrorDisplayAction uiActionFlag, String dataAsociate) {
        this.uiActionFlag = uiActionFlag;
        this.dataAsociate = dataAsociate;
    }

    public UIAction() {
    }

    public String getDataAsociate() {
        return dataAsociate;
    }

    public ErrorDisplayAction getUiActionFlag() {
        return uiActionFlag;
    }


    public void setDataAsociate(String dataAsociate) {
        this.dataAsociate = dataAsociate;
    }

    public void setUiActionFlag(ErrorDisplayAction uiActionFlag) {
        this.uiActionFlag = uiActionFlag;
    }
}
