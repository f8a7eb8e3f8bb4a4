/*
 * Maps an adapter type to a new guide adapter for a fragment; ONLATER_CHANNEL_ADAPTER and any
 * other unmatched type give null.
 */
package com.callevo.copilotcommercial.guide.fragment.util;

import com.callevo.copilotcommercial.guide.fragment.GuideContentFragment;

public abstract class GuideAdapterFactory
{
    public static BaseGuideAdapter create(final GuideContentFragment fragment, final AdapterType type) {
        switch (type) {
            case GRID_ADAPTER: {
                return new GuideChannelAdapter(fragment);
            }
            case ONNOW_ADAPTER: {
                return new GuideOnNowAdapter(fragment);
            }
            default: {
                return null;
            }
        }
    }
    
    public enum AdapterType
    {
        GRID_ADAPTER, 
        ONNOW_ADAPTER, 
        ONLATER_CHANNEL_ADAPTER;
    }
}
