/*
 * Shows one channel's schedule and reacts to taps on rows, the schedule action, the detail action
 * and the header. Every handler except the header one looks the channel up in the application
 * channel map by getChannelPosition(), then shows the blocked dialog or, for allowed channels,
 * tunes to it or opens CommonDetail for a schedule. selectedSchedule links the two detail paths:
 * onItemClick stores it and detailClickListener reuses it. The schedule, detail and header
 * handlers collapse the row tagged "selected$$$", and handlers leave the adapter's
 * selectedPosition at -1.
 */
package com.callevo.copilotcommercial.channel.schedule.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.commondetail.CommonDetail;
import com.callevo.copilotcommercial.home.activity.EditChannelGuideActivity;
import com.callevo.copilotcommercial.util.ChannelTuner;
import com.callevo.copilotcommercial.util.GenericInfoLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Schedule panel for one channel. Every action first checks parental control and shows the blocked
 * dialog instead when the channel is adult and the lock is on.
 */
public class ChannelSchedulePanelFragment extends AbsChannelSchedulePanelFragment {
    /**
     * Passed as the caller tag when launching the detail screen.
     */
    private static final String TAG =  ChannelSchedulePanelFragment.class.getSimpleName();
    private ViewGroup detailOverlay = null;
    /**
     * Set by onItemClick and reused by detailClickListener; null until a row has been tapped.
     */
    private SimpleScheduleData selectedSchedule = null;

    /**
     * Field initializers run before the constructor body, so the listeners passed to the base
     * class here are already non-null.
     */
    public ChannelSchedulePanelFragment() {
        super();
        setDetailClickListener(detailClickListener);
        setNoOpClickListener(noOpClickListener);
        setScheduleClickListener(scheduleClickListener);
    }

    /**
     * For an allowed channel, collapses the selected row, tells the application the list is
     * detached, then tunes using the channel's major number, the schedule's TMS id and the channel
     * id. The selection index is reset whichever branch runs.
     */
    private OnClickListener scheduleClickListener = new OnClickListener() {
        public void onClick(View v) {

            DirectvApplication.getInstance2();
            // The map is keyed by getChannelPosition(). A channel missing from the map gives null,
            // and isAdult() then throws NullPointerException.
            ProgramAvailability channel = DirectvApplication.getChannelMap2().get(getChannelPosition());
            //parental control
            if(channel.isAdult() && parentalControl.isParentalLocked()) {
                    // Blocked path: the OK button only dismisses the dialog, and nothing is tuned
                    // or launched.
                    AlertDialog alertDialog1 = new AlertDialog.Builder(getActivity(),
                            R.style.Theme_DirecTV_Dialog)
                            .setMessage(R.string.blocked_title_popup_message)
                            .setTitle(R.string.blocked_title_popup_title)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();
                    alertDialog1.show();
            } else {

                ViewGroup selectedView = (ViewGroup) listContainer.findViewWithTag("selected$$$");
                collapseSelection(selectedView);

                DirectvApplication.onListViewDetached(listContainer);
                ChannelTuner channelTuner = new ChannelTuner();

                // The major number becomes a string by concatenation with an empty string; the TMS
                // id comes from channelData.
                channelTuner.tune(getActivity(), ""+channel.getMajorChannelNumber(),channelData.getTmsID(), String.valueOf(channel.getChannelId()), true);
            }
            // clear the selection
            scheduleAdapter.selectedPosition = -1;
            }
    };

    private OnClickListener noOpClickListener = new OnClickListener() {
        public void onClick(View v) {}
    };

    /**
     * For an allowed channel, collapses the selected row and opens CommonDetail for
     * selectedSchedule, with the channel id in the bundle under "channel_id", then hides
     * detailOverlay if it is set. selectedSchedule is null if no row has been tapped yet.
     */
    private OnClickListener detailClickListener = new OnClickListener() {
        public void onClick(View v) {
            DirectvApplication.getInstance2();
            ProgramAvailability channel = DirectvApplication.getChannelMap2().get(getChannelPosition());
            //parental control
            if(channel.isAdult() && parentalControl.isParentalLocked()) {
                    // Same blocked dialog as in the schedule handler.
                    AlertDialog alertDialog1 = new AlertDialog.Builder(getActivity(),
                            R.style.Theme_DirecTV_Dialog)
                            .setMessage(R.string.blocked_title_popup_message)
                            .setTitle(R.string.blocked_title_popup_title)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();
                    alertDialog1.show();
            } else {

                ViewGroup selectedView = (ViewGroup) listContainer.findViewWithTag("selected$$$");
                collapseSelection(selectedView);

                DirectvApplication.onListViewDetached(listContainer);
                Bundle bundle = new Bundle();
                bundle.putString("channel_id", String.valueOf(channel.getChannelId()));
                GenericInfoLauncher.launchSimpleSchedule(CommonDetail.class, getActivity(), selectedSchedule, bundle, TAG);
                if (detailOverlay != null) {
                    detailOverlay.setVisibility(View.GONE);
                }
            }
            // clear the selection
            scheduleAdapter.selectedPosition = -1;
        }
    };

    /**
     * Attached to the header bar and the data layout; it collapses any expanded row and notifies
     * the application, with no parental check because nothing is opened.
     */
    private OnClickListener headerClickListener = new OnClickListener() {
        public void onClick(View v) {
            ViewGroup selectedView = (ViewGroup)listContainer.findViewWithTag("selected$$$");
            clearSelection(selectedView);
            DirectvApplication.onListViewDetached(listContainer);
        }
    };


    /**
     * Returns true only when the row was non-null and visible and its slide-out started. The
     * overlay loses its click listener at once, but the row becomes GONE, enabled and untagged
     * only when the animation ends.
     */
    private boolean collapseSelection(final ViewGroup selectedView) {

        if (selectedView != null && selectedView.getVisibility() == View.VISIBLE) {
            final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_to_left);
            overlayView.setOnClickListener(null);
            animation.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {}

                public void onAnimationRepeat(Animation animation) {}

                public void onAnimationEnd(Animation animation) {
                    selectedView.setVisibility(View.GONE);
                    selectedView.setEnabled(true);
                    selectedView.setTag(null);
                }
            });
            selectedView.setVisibility(View.VISIBLE);
            selectedView.startAnimation(animation);
            return true;
        }
        return false;
    }


    @Override
    protected void showEmptyMessage() {
        super.showEmptyMessage();
        // Replaces the base empty text with the singular message; the null check covers layouts
        // without this view.
        TextView emptyView = (TextView) getView().findViewById(R.id.tvEmptyGuideMessage);
        if(emptyView != null) {
            emptyView.setText(R.string.empty_module_message_right_text_singular);
        }

    }

    @Override
    public void clearSelection(ViewGroup selectedElem) {
        // Returns early when the fragment has no activity or no view, so the overlay and view tree
        // are touched only while attached.
        if(getActivity() == null || getView() == null) {
            return;
        }

        // Clear the selection.
        overlayView.setOnClickListener(null);
        overlayView.setClickable(false);

        if (scheduleAdapter != null) {
            scheduleAdapter.selectedPosition = -1;
        }

        if (selectedElem != null) {

            // The tag is cleared here before collapsing, and collapseSelection clears it again
            // when its animation ends.
            selectedElem.setTag(null);

            collapseSelection(selectedElem);

        }
    }

    @Override
    protected List<SimpleScheduleData> filterSchedules(List<SimpleScheduleData> schedules) {
        List<SimpleScheduleData> list = new ArrayList<SimpleScheduleData>();
        for (SimpleScheduleData schedule : schedules) {
            if (hideHd && schedule.isHd()) {
                continue;
            }
            list.add(schedule);
        }
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both views share headerClickListener, so a tap on either collapses the selection.
        ViewGroup headerBar = (ViewGroup)getView().findViewById(R.id.headerBar);
        headerBar.setOnClickListener(headerClickListener);
        getView().findViewById(R.id.channel_schedule_datalayout).setOnClickListener(headerClickListener);
    }


    @Override
    protected boolean shouldShowHeader() {
        return true;
    }

    @Override
    protected boolean shouldShowDivider() {
        return true;
    }

    /**
     * Stores the tapped schedule and opens CommonDetail straight away with the channel id.
     * selectedPosition is set to the row and then reset to -1 after the launch, so it is -1
     * whenever this method returns.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        DirectvApplication.getInstance2();
        ProgramAvailability channel = DirectvApplication.getChannelMap2().get(getChannelPosition());
        //parental control
        if(channel.isAdult() && parentalControl.isParentalLocked()) {
                // Same blocked dialog as the other handlers; a blocked tap leaves selectedSchedule
                // unchanged.
                AlertDialog alertDialog1 = new AlertDialog.Builder(getActivity(),
                        R.style.Theme_DirecTV_Dialog)
                        .setMessage(R.string.blocked_title_popup_message)
                        .setTitle(R.string.blocked_title_popup_title)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                alertDialog1.show();
        }
        else {


            selectedSchedule = (SimpleScheduleData) getListAdapter().getItem(position);


            scheduleAdapter.selectedPosition = position;


            Bundle bundle = new Bundle();
            bundle.putString("channel_id", String.valueOf(channel.getChannelId()));
            GenericInfoLauncher.launchSimpleSchedule(CommonDetail.class, getActivity(), selectedSchedule, bundle, TAG);
        }
        scheduleAdapter.selectedPosition = -1;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the schedule listener again on every resume, after the base onResume has run.
        setScheduleClickListener(scheduleClickListener);
    }



    @Override
    protected Class getGuideActivityClass() {
        // Reports the channel edit guide activity as this panel's guide class.
        return EditChannelGuideActivity.class;
    }
}
