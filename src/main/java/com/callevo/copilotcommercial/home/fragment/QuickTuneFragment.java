/*
 * Fills one numbered quick-tune module with channels. moduleIndex selects which stored channel
 * list and custom title it reads, and loadChannels fetches each channel's schedule for the next
 * hour. Tapping a row tunes to that channel with the current program's id. The base module class
 * drives these calls and supplies prefs and moduleIndex.
 */
package com.callevo.copilotcommercial.home.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.commercialcommon.lib.util.DebouncedItemClickListener;
import com.callevo.commercialcommon.lib.util.StringUtils;
import com.callevo.commercialcommon.net.pgws3.ChannelScheduleLoader;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.channel.lists.base.AbsChannelsListFragmentModule;
import com.callevo.copilotcommercial.channel.lists.base.AbsEditChannelsListActivity;
import com.callevo.copilotcommercial.channel.lists.base.GuideListAdapter;
import com.callevo.copilotcommercial.home.activity.EditQuickTuneActivity;
import com.callevo.copilotcommercial.util.ChannelTuner;

import java.util.Calendar;

public class QuickTuneFragment extends AbsChannelsListFragmentModule {

    private final String logTag = QuickTuneFragment.class.getSimpleName();

    /**
     * Full program id of the last tapped row, kept before it is trimmed at the first underscore.
     */
    private String lastProgramId;

    @Override
    protected void loadChannels(final ChannelScheduleLoader.ChannelsCallback callback) {
        // The window runs from the current minute, with seconds cleared, to one hour later, and
        // both ends are ISO formatted.
        final Calendar beginTime = Calendar.getInstance();
        beginTime.set(Calendar.SECOND, 0);
        beginTime.set(Calendar.MILLISECOND, 0);
        String startDate = DateUtils.isoDateFormat.format(beginTime.getTime());

        beginTime.add(Calendar.HOUR, 1);
        String endDate = DateUtils.isoDateFormat.format(beginTime.getTime());

        // Each module instance reads its own list, keyed by its index as a string. Codes are
        // separated by semicolons, and a list that splits to nothing, such as ";", goes to
        // onError.
        String channelCodes = prefs.getQuickTune(String.valueOf(moduleIndex));

        if (!StringUtils.isEmpty(channelCodes)) {
            String[] channelArray = channelCodes.split(";", 0);
            if (channelArray.length > 0) {

                ChannelScheduleLoader.getInstance(1, getActivity()
                        .getApplicationContext()).fetchChannelSchedules(channelArray, startDate, endDate,
                                prefs.getZipcode(), prefs
                                        .isParentalLocked(), false, false,
                        prefs.isShowChannelsIget(), callback);

            } else {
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
    protected void setHeaderText(final TextView tv) {
        String name = prefs.getQuickModuleCustomName(String.valueOf(moduleIndex));
        // The stored value "default" shows the localized quick tune title; any other stored name
        // is shown as it is.
        if (name.equals("default")) {
            tv.setText(getActivity().getResources().getString(R.string.quick_tune));
        } else {
            tv.setText(name);
        }
    }

    @Override
    protected String getChannelIds() {
        return prefs.getQuickTune(String.valueOf(moduleIndex));
    }

    @Override
    protected DebouncedItemClickListener createItemClickListener() {
        return new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(AdapterView parent, View view, int position, long id) {
                ImageView channelIconImage = (ImageView) view.findViewById(R.id.channelIcon);
                final TextView titleText = (TextView) view.findViewById(R.id.title);

                // Rows showing the blocked title are ignored, matched by their displayed text.
                if (titleText.getText().toString().equals(getActivity().getResources().getString(R.string.guide_blocked_title))) {
                    return;
                } else {
                    // Without a GuideListAdapter or a program in column 1 of the row, the literal
                    // "NULL" is sent as the program id.
                    String nowProgramId = "NULL";
                    SimpleScheduleData currentProgram = null;
                    if (parent.getAdapter() instanceof GuideListAdapter) {
                        GuideListAdapter adapter = (GuideListAdapter) parent.getAdapter();
                        Object[] data = adapter.getRowAt(position);
                        currentProgram = (SimpleScheduleData) data[1];

                    }
                    if (currentProgram != null) {
                        nowProgramId = currentProgram.getProgramID();
                        lastProgramId = nowProgramId;
                        // Keeps only the text before the first underscore, so "12345_2" becomes
                        // "12345"; an id with no underscore stays whole.
                        if (nowProgramId.split("_").length >= 1) {
                            nowProgramId = nowProgramId.split("_")[0];
                        }
                    }
                    ChannelTuner tuner = new ChannelTuner();
                    // The channel to tune comes from the icon view's tag, which must be non-null
                    // or toString throws.
                    tuner.tune(getActivity(),channelIconImage.getTag().toString(), nowProgramId, "", true);
                }
            }
        };
    }

    @Override
    protected AbsEditChannelsListActivity createEditActivity() {
        return new EditQuickTuneActivity();
    }

    @Override
    protected void setIcon(ImageView icon) {
        // The icon is hidden for quick-tune modules, while guide favorites shows one.
        icon.setVisibility(View.GONE);
    }
}
