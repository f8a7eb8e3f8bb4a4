/*
 * Edits the channel favorites of one module instance. Both the channel id string and the custom
 * header name are stored in preferences keyed by the instance number as text. A channel counts as
 * selected through an entitlement on its ProgramAvailability, keyed by the instance name.
 */
package com.callevo.copilotcommercial.favorites.fragment;

import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.channel.lists.base.AbsEditChannelsListActivity;

public class EditChannelFavoriteActivity extends AbsEditChannelsListActivity {
      
    @Override
    protected void setCustomHeaderName(String name) {   
        mPreferences.setChannelFavModuleCustomName(String.valueOf(instanceNumber), name);
    }

    @Override
    protected String getContentChannelIds() {        
        return mPreferences.getFavoriteChannel(String.valueOf(instanceNumber));
    }

    @Override
    protected void setContentChannelIds(String channelIds) {
        mPreferences.setFavoriteChannel(String.valueOf(instanceNumber), channelIds);
    }

    @Override
    protected int getMainTabNameResourceId() {
        return R.string.tab_favorites;
    }
    
    @Override
    protected int getEditGuideHeaderTextResourceId() {        
        return R.string.edit_channel_favorites_header;
    }

    @Override
    protected int getTabIconResourceId() {
        return Integer.MIN_VALUE;
    }

    @Override
    protected boolean getSelectedFlag(ProgramAvailability pa) {
        // Selection is read per instance name, so one channel can be selected in one module
        // instance and not in another.
        return pa.isEntitled(instanceName);
    }

    @Override
    protected void setSelectedFlag(ProgramAvailability pa, boolean selected) {
        if (pa != null) {
            pa.setEntitlement(instanceName, selected);
        }
    } 
}
