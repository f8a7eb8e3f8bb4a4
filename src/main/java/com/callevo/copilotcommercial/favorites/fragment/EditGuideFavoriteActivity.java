/*
 * Edits the single shared list of guide favorites, which is read from and written to one
 * preference value with no instance key. A channel's selection is kept in the session flag on its
 * ProgramAvailability, and the edit screen gets its own tab label, header text and icon.
 */
package com.callevo.copilotcommercial.favorites.fragment;

import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.channel.lists.base.AbsEditChannelsListActivity;

public class EditGuideFavoriteActivity extends AbsEditChannelsListActivity {

    /**
     * Left empty, so a custom header name passed in for the guide favorites is discarded.
     */
    @Override
    protected void setCustomHeaderName(String name) {
        //only channel module use this method        
    }

    @Override
    protected String getContentChannelIds() {        
        return mPreferences.getGuideFavorites();
    }

    @Override
    protected void setContentChannelIds(String channelIds) {
        mPreferences.setGuideFavorites(channelIds);
    }
    @Override
    protected int getMainTabNameResourceId() {
        return R.string.tab_favorites_guide;
    }
    
    @Override
    protected int getEditGuideHeaderTextResourceId() {        
        return R.string.edit_guide_favorites_header;
    }

    @Override
    protected int getTabIconResourceId() {
        return R.drawable.nav_favorite_icon_on;        
    }
    @Override
    protected boolean getSelectedFlag(ProgramAvailability pa) {        
        // Selection comes from the session flag on the ProgramAvailability, not from a
        // per-instance entitlement.
        return pa.isSessionFlag();
    }

    @Override
    protected void setSelectedFlag(ProgramAvailability pa, boolean selected) {
        if (pa != null) {
            // A null ProgramAvailability is ignored, so there is no flag to set.
            pa.setSessionFlag(selected);
        }
    }    
}
