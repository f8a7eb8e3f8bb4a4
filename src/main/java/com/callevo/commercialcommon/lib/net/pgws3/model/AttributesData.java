/*
 * Holds five independent boolean flags describing a program, each read through an is-getter and
 * written through a matching setter, and all false until set.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import java.io.Serializable;

/**
 * Attribute flags of a program.
 *
 */
public class AttributesData implements Serializable {
    /** media type is HD */
    private boolean hd;
    /** this a Pay Per View service*/
    private boolean ppv;
    private boolean sp;
    private boolean uc;
    /**  this an VOD service*/
    private boolean vod;
    
    /**
     * The class is Serializable, so default Java serialization writes these fields under their
     * names, and renaming a field changes the stored form.
     */
    public boolean isHd() {
        return hd;
    }
    
    public boolean isPpv() {
        return ppv;
    }
    
    public boolean isSp() {
        return sp;
    }
    
    public boolean isUc() {
        return uc;
    }
    
    public boolean isVod() {
        return vod;
    }
    
    public void setHd(boolean hd) {
        this.hd = hd;
    }
    
    public void setPpv(boolean ppv) {
        this.ppv = ppv;
    }
    
    public void setSp(boolean sp) {
        this.sp = sp;
    }
    
    public void setUc(boolean uc) {
        this.uc = uc;
    }
    
    public void setVod(boolean vod) {
        this.vod = vod;
    }

}
