/*
 * Holds two public static arrays of menu label strings, one for the home menu and one for receiver
 * menus; neither array is final, so a change to an entry is seen by every reader.
 */
package com.callevo.copilotcommercial;

public abstract class MenuLabels {

    /**
     * Fourteen labels; five of them, such as "Guide Favorites" and "QuickTune", also appear in
     * receiverLabels.
     */
    public static String homeMenuLabels[] = {
            "What's Hot",
            "Channel Guide",
            "Sports On Today",
            "News Channels",
            "QuickTune Icon",
            "QuickTune",
            "Recently Watched",
            "Guide Favorites",
            "Kids & Family",
            "Favorite Channels",
            "Live TV Streaming",
            "On Demand Streaming",
            "Recommendation A",
            "Recommendation B"};

    public static String receiverLabels[] = {
            "Receivers",
            "Guide Favorites",
            "Channel Guide",
            "QuickTune Icon",
            "QuickTune",
            "Favorite Channels"};
}
