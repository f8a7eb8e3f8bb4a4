/*
 * Wraps one ContentData entry from a response's results list; content stays null until set.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

public class ResultData {

    private ContentData content;

    public ContentData getContent() {
        return content;
    }

    public void setContent(ContentData content) {
        this.content = content;
    }
}
