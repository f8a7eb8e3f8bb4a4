/*
 * Fills a channel-list module with the user's guide favorites. It reads the semicolon-separated
 * channel codes stored in preferences and asks the shared schedule loader for each channel's
 * programs over the next hour. When no codes are stored, it reports an error to the callback
 * instead. The base module class drives these calls, and this subclass supplies the channel
 * source, header text, icon and edit screen.
 */
package com.callevo.copilotcommercial.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.commercialcommon.lib.util.StringUtils;
import com.callevo.commercialcommon.net.pgws3.ChannelScheduleLoader;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.channel.lists.base.AbsChannelsListFragmentModule;
import com.callevo.copilotcommercial.channel.lists.base.AbsEditChannelsListActivity;
import com.callevo.copilotcommercial.favorites.fragment.EditGuideFavoriteActivity;

import java.util.Calendar;

public class GuideFavoriteFragment extends AbsChannelsListFragmentModule {

    private final String logTag = GuideFavoriteFragment.class.getSimpleName();

    @Override
    protected void loadChannels(final ChannelScheduleLoader.ChannelsCallback callback) {

        // The window starts at the current minute with seconds and milliseconds cleared, so
        // 10:42:37 becomes 10:42:00 and the end becomes 11:42:00.
        final Calendar beginTime = Calendar.getInstance();
        beginTime.set(Calendar.SECOND, 0);
        beginTime.set(Calendar.MILLISECOND, 0);
        String startDate = DateUtils.isoDateFormat.format(beginTime.getTime());

        beginTime.add(Calendar.HOUR, 1);
        String endDate = DateUtils.isoDateFormat.format(beginTime.getTime());

        String channelCodes = prefs.getGuideFavorites();
        if (!StringUtils.isEmpty(channelCodes)) {
            // A limit of 0 drops trailing empty strings, so a stored value of ";" splits into zero
            // codes and reaches the error branch below, while "A;B" gives two codes.
            String[] channelArray = channelCodes.split(";", 0);
            if (channelArray.length > 0) {
                ChannelScheduleLoader.getInstance(1, getActivity()
                        .getApplicationContext()).fetchChannelSchedules(channelArray, startDate, endDate,
                                prefs.getZipcode(), prefs
                                        .isParentalLocked(), false, false,
                        prefs.isShowChannelsIget(), callback);
            } else {
                // Both failure branches call onError(false, null) only when a callback was given;
                // a null callback gets no notice.
                if(callback!=null)
                {
                    callback.onError(false,null);
                }
            }
        } else {
            if(callback!=null)
            {
                callback.onError(false,null);
            }
        }

    }

    @Override
    protected void setIcon(final ImageView icon) {
        icon.setImageResource(R.drawable.nav_favorite_icon_on);
        icon.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getChannelIds() {
        return prefs.getGuideFavorites();
    }

    @Override
    protected AbsEditChannelsListActivity createEditActivity() {
        return new EditGuideFavoriteActivity();
    }

    @Override
    protected void setHeaderText(final TextView tv) {
        tv.setText(R.string.guide_favorites_header);
    }

}
