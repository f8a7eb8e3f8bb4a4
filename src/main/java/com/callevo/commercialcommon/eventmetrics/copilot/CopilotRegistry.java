/*
 * Declares one shared instance of each copilot state holder as an interface constant. Any class
 * that implements or names the interface reads and mutates the same objects.
 */
package com.callevo.commercialcommon.eventmetrics.copilot;

/**
 * Generic shared state used across subsystems
 */
public interface CopilotRegistry {

    /**
     * Interface fields are implicitly public static final. They are created in this order when the
     * interface is first initialized, and each constructor applies its holder's defaults at that
     * point; for example, channelFlags clears its static flags.
     */
    public static final SessionState session = new SessionState();
    public static final LabelHolder label = new LabelHolder();
    public static final GroupState groupState = new GroupState();
    public static final StatusRecord status = new StatusRecord();
    public static final Placeholder placeholder2 = new Placeholder();
    public static final ViewState view = new ViewState();
    public static final ChannelFlags channelFlags = new ChannelFlags();
    public static final PlaybackState playback = new PlaybackState();
    public static final PollingConfig polling = new PollingConfig();
    public static final SearchState search = new SearchState();
    public static final ContentState content = new ContentState();
    public static final Filler filler = new Filler();
    public static final ExpiringCache cache = new ExpiringCache();
    public static final FlagState flag = new FlagState();
    public static final NavigationState navigation = new NavigationState();
    public static final HashtableCache tableStore2 = new HashtableCache();
    public static final ExtraState extra = new ExtraState();

}
