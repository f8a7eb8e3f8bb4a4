/*
 * Sets up the shared channel-list editor for a quick tune module. Saved channel ids and the custom
 * header name go to preference keys built from instanceNumber. Each channel's selection is the
 * override flag on ProgramAvailability named by instanceName. Unlike the channel guide editor,
 * this class sets neither singleSelectionMode nor hideMyChannels.
 */
package com.callevo.copilotcommercial.home.activity;

import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.channel.lists.base.AbsEditChannelsListActivity;

public class EditQuickTuneActivity extends AbsEditChannelsListActivity {
    @Override
    protected String getContentChannelIds() {
        // instanceNumber is turned into a String to form the preference key, the same key that
        // setContentChannelIds writes.
        return mPreferences.getQuickTune(String.valueOf(instanceNumber));
    }

    @Override
    protected int getEditGuideHeaderTextResourceId() {
        return R.string.edit_quick_tune_header;
    }

    @Override
    protected int getMainTabNameResourceId() {
        return R.string.tab_my_channel;
    }

    @Override
    protected boolean getSelectedFlag(ProgramAvailability pa){
        return pa.isOverride(instanceName);
    }

    @Override
    protected int getTabIconResourceId() {
        return Integer.MIN_VALUE;
    }

    @Override
    protected void setContentChannelIds(String value) {
        mPreferences.setQuickTune(String.valueOf(instanceNumber), value);
    }

    @Override
    protected void setCustomHeaderName(String value) {
        mPreferences.setQuickModuleCustomName(String.valueOf(instanceNumber), value);
    }

    @Override
    protected void setSelectedFlag(ProgramAvailability pa, boolean isSelected) {
        // A null entry is skipped instead of being flagged.
        if(pa != null) {
            pa.setOverride(instanceName, isSelected);
        }
    }
}
