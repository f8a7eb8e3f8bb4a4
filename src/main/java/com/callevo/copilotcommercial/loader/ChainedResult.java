/*
 * Holds the outcome of one load: a value or an exception, plus an optional link to a following
 * result. The links form a singly linked chain that is walked through the Iterator methods.
 * setNext is the only way to link results, and it is package-private.
 */
package com.callevo.copilotcommercial.loader;

import java.util.Iterator;

public class ChainedResult implements Iterator<ChainedResult> {
    
    private final Object value;
    private final Exception error;
    private ChainedResult nextResult;
    
    public ChainedResult(Object success) {
        this(success, null);
    }
    
    public ChainedResult(Exception error) {
        this(null, error);
    }
    
    private ChainedResult(Object success, Exception error) {
        this.value = success;
        this.error = error;
    }
    
    /**
     * Links base to nextSuccess and returns nextSuccess so calls can be nested. setNext(setNext(a,
     * b), c) builds a → b → c.
     */
    static ChainedResult setNext(
            ChainedResult base, ChainedResult nextSuccess) {
        base.nextResult = nextSuccess;
        return nextSuccess;
    }
   
    public Object getValue() {
        return value;
    }
    
    public boolean isSuccess() {
        // False on an error, and also false on a success whose value is null.
        return error == null && value != null;
    }
    
    @Override
    public ChainedResult next() {
        // Returns null at the end of the chain instead of throwing, so check hasNext first.
        return nextResult;
    }
    
    @Override
    public boolean hasNext() {
        return nextResult != null;
    }
    
    @Override
    public void remove() {
        throw new UnsupportedOperationException(
                "Removing chained results is not supported");
    }
    
}
