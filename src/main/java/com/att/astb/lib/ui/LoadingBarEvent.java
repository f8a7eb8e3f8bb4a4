package com.att.astb.lib.ui;

/**
 * EventBus event telling the login view to hide its loading bar and show the login button again.
 */
public class LoadingBarEvent {
}
