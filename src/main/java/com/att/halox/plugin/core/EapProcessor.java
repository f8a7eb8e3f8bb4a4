package com.att.halox.plugin.core;

/**
 * Runs the EAP-AKA exchange that the parameter describes.
 */
public interface EapProcessor {
    void process(EapAkaParameter parameter);
}
