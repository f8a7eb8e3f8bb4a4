package com.callevo.copilotcommercial.widget;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * In place of Robolectric's own TabHost and TabSpec shadows, which keep the tabs in a list of their
 * own: they add each tab's label to the TabHost rather than to its TabWidget and never hide a tab's
 * content, so all panes show at once under no labels. These implement nothing, so the platform's
 * TabHost runs (robolectric.properties names them, for the start command and the tests).
 */
@Implements(TabHost.class)
public class PlatformTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
