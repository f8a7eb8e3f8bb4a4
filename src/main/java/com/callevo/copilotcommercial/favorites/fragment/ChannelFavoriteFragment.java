/*
 * Shows a module's favorite channels and their schedule for the next hour. The channel list is a
 * ";"-separated preference string kept per module index. loadChannels passes the ids and the time
 * window to a shared schedule loader, which reports back through the given callback. The header,
 * icon and edit screen are set up for this module, and the edit screen gets the fragment's
 * instance name.
 */
package com.callevo.copilotcommercial.favorites.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.util.StringUtils;
import com.callevo.commercialcommon.net.pgws3.ChannelScheduleLoader;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.channel.lists.base.AbsChannelsListFragmentModule;
import com.callevo.copilotcommercial.channel.lists.base.AbsEditChannelsListActivity;

import java.util.Calendar;

public class ChannelFavoriteFragment extends AbsChannelsListFragmentModule{

    @SuppressWarnings("unused")
    private final String tag = ChannelFavoriteFragment.class
            .getSimpleName();       
    
    @Override
    protected String getChannelIds(){
        return prefs.getFavoriteChannel(String.valueOf(moduleIndex));
    }
    @Override
    protected void loadChannels(ChannelScheduleLoader.ChannelsCallback l) {

        Calendar cal = Calendar.getInstance();

        // Zeroing seconds and milliseconds starts the window on a whole minute; for example
        // 14:37:22.500 gives a window from 14:37:00 to 15:37:00.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        String currentDateIsoTimeString = com.callevo.commercialcommon.lib.util.DateUtils.isoDateFormat.format(cal.getTime());
        cal.add(Calendar.HOUR, 1);
        String nextDateIsoTimeString = com.callevo.commercialcommon.lib.util.DateUtils.isoDateFormat.format(cal.getTime());

        String instanceName = mInstanceName;
        String favoriteChannels = prefs.getFavoriteChannel(String.valueOf(moduleIndex));

        if(!StringUtils.isEmpty(favoriteChannels)) {
            // With limit 0, trailing empty strings are dropped, so "5;7;" gives two ids and ";"
            // gives none.
            String[] channelIds = favoriteChannels.split(";", 0);

            // An id list that splits to nothing, such as ";", is reported through onError just
            // like an empty preference.
            if(channelIds.length > 0) {
                ChannelScheduleLoader fetcher = ChannelScheduleLoader.getInstance(
                        1,
                        getActivity().getApplicationContext());
                fetcher.fetchChannelSchedules(channelIds, currentDateIsoTimeString,
                        nextDateIsoTimeString, prefs.getZipcode(), prefs.isParentalLocked(), false,
                        false, prefs.isShowChannelsIget(), l);
            } else {
                if (l != null)
                    l.onError(false, null);
            }

        } else {
            if (l != null)
                l.onError(false, null);
        }
    }
    
    @Override
    protected void setHeaderText(TextView headerBar) {        
        String activeHeaderName = prefs.getChannelFavModuleCustomName(String.valueOf(moduleIndex));
        
        // The stored name "default" stands for no custom name and is replaced by the localized
        // header string.
        if (activeHeaderName.equals("default")) {
            activeHeaderName = getActivity().getResources().getString(R.string.channel_favorites_header);
        }
        headerBar.setText(activeHeaderName);
    }

    @Override
    protected void setIcon(ImageView recordingButton) {
        recordingButton.setImageResource(android.R.color.transparent);
        // The icon is hidden and also removed from the layout.
        recordingButton.setVisibility(View.GONE);
    }

    @Override
    protected AbsEditChannelsListActivity createEditActivity() {
        AbsEditChannelsListActivity editActivity = new EditChannelFavoriteActivity();        
        editActivity.setInstanceName(mInstanceName);
        
        return editActivity;
    }

}
