/*
 * Sets up the shared channel-list editor for a quick tune icon module. Saved channel ids and the
 * custom header name go to preference keys built from instanceNumber. Each channel's selection is
 * the permission flag on ProgramAvailability named by instanceName, kept separate from the
 * override and feature flags used by the other two editors.
 */
package com.callevo.copilotcommercial.home.activity;

import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.channel.lists.base.AbsEditChannelsListActivity;

public class EditQuickTuneIconActivity extends AbsEditChannelsListActivity {
    @Override
    protected String getContentChannelIds() {
        return mPreferences.getQuickTuneIcon(String.valueOf(instanceNumber));
    }

    @Override
    protected int getEditGuideHeaderTextResourceId() {
        return R.string.edit_quick_tune_icon_header;
    }

    @Override
    protected int getMainTabNameResourceId() {
        return R.string.tab_my_channel;
    }

    @Override
    protected boolean getSelectedFlag(ProgramAvailability pa){
        // Reads the permission flag under the same instanceName key that setSelectedFlag writes,
        // so reads and writes stay in step.
        return pa.hasPermission(instanceName);
    }

    @Override
    protected int getTabIconResourceId() {
        return Integer.MIN_VALUE;
    }

    @Override
    protected void setContentChannelIds(String value) {
        mPreferences.setQuickTuneIcon(String.valueOf(instanceNumber), value);
    }

    @Override
    protected void setCustomHeaderName(String value) {
        mPreferences.setQuickIconModuleCustomName(String.valueOf(instanceNumber), value);
    }

    @Override
    protected void setSelectedFlag(ProgramAvailability pa, boolean isSelected) {
        // A null entry is skipped instead of being flagged.
        if(pa != null) {
            pa.setPermission(instanceName, isSelected);
        }
    }
}
