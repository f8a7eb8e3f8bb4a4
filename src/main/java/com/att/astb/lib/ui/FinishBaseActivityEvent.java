package com.att.astb.lib.ui;

/**
 * EventBus event posted when a response leaves the SDK: every open SDK screen finishes on it.
 */
public class FinishBaseActivityEvent {
}
