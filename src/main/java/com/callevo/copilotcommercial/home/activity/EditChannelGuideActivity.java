/*
 * Sets up the shared channel-list editor for a channel guide module. An instance initializer turns
 * on singleSelectionMode and hideMyChannels. The overrides send the saved channel ids and custom
 * header name to preference keys built from instanceNumber. Each channel's selection maps to the
 * feature flag on ProgramAvailability named by instanceName.
 */
package com.callevo.copilotcommercial.home.activity;

import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.channel.lists.base.AbsEditChannelsListActivity;

public class EditChannelGuideActivity extends AbsEditChannelsListActivity {
    {
        singleSelectionMode = true;
        hideMyChannels = true;
    }

    @Override
    protected String getContentChannelIds() {
        return mPreferences.getChannelGuide(String.valueOf(instanceNumber));
    }

    @Override
    protected int getEditGuideHeaderTextResourceId() {
        return R.string.edit_channel_guide;
    }

    @Override
    protected int getMainTabNameResourceId() {
        return R.string.tab_my_channel;
    }

    @Override
    protected boolean getSelectedFlag(ProgramAvailability pa){
        return pa.isFeatureEnabled(instanceName);
    }

    @Override
    protected int getTabIconResourceId() {
        return Integer.MIN_VALUE;
    }

    @Override
    protected void setContentChannelIds(String value) {
        mPreferences.setChannelGuide(String.valueOf(instanceNumber), value);
    }

    @Override
    protected void setCustomHeaderName(String value) {
        mPreferences.setChannelGuideCustomName(String.valueOf(instanceNumber), value);
    }

    @Override
    protected void setSelectedFlag(ProgramAvailability pa, boolean isSelected) {
        // A null entry is skipped instead of being flagged.
        if(pa != null) {
            pa.setFeature(instanceName, isSelected);
        }
    }
}
