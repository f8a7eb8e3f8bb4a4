/*
 * A success result that also carries a loader id, set once at construction.
 */
package com.callevo.copilotcommercial.loader;

public class OrderResult extends ChainedResult {

    private int loaderId;

    public OrderResult(Object success, int loaderId) {
        super(success);
        this.loaderId = loaderId;
    }
    
    public int getLoaderId() {
        return loaderId;
    }
}
