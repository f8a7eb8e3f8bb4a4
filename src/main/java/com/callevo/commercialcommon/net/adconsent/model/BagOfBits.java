package com.callevo.commercialcommon.net.adconsent.model;

/***
 * Object to create the JSON payload for Ad Consent.
 */
public final class BagOfBits {
    private Header hdr;
    private Payload payload;

    /**
     * Gson writes these under the field names hdr and payload, so renaming them changes the JSON.
     */
    public BagOfBits(Header hdr, Payload payload) {
        this.hdr = hdr;
        this.payload = payload;
    }
}
