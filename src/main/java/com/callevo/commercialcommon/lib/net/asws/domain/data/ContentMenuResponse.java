/*
 * Carries the result of a content-menu request: the status from the returnStatus element and the
 * top-level menu items, both filled by ContentMenuParser through the setters.
 */
package com.callevo.commercialcommon.lib.net.asws.domain.data;

import com.callevo.commercialcommon.lib.net.asws.domain.StatusInfo;

public class ContentMenuResponse {
    public StatusInfo returnStatus;
    public MenuItem2[] contentMenu;

    public MenuItem2[]  getContentMenu() {
        return contentMenu;
    }

    public void setContentMenu(MenuItem2[] contentMenu) {
        this.contentMenu = contentMenu;
    }

    public void setReturnStatus(StatusInfo returnStatus) {
        this.returnStatus = returnStatus;
    }
}
