/*
 * Shows one channel's schedule in a home module. onActivityCreated sets up the header, the logo
 * and the edit button from the arguments. Each onResume fetches the schedules for the argument
 * time window, lets the subclass filter them, and binds what is left through a ScheduleAdapter.
 * The loader's answer only reaches the views while the fragment is still added. Row selection
 * lives in scheduleAdapter.selectedPosition, and updateSlidingNavState and clearSelection keep the
 * overlay's click handling and the application's selection view in step with it. Subclasses pick
 * the editor activity, the filtering, and whether the header and the row dividers show.
 */
package com.callevo.copilotcommercial.channel.schedule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.commercialcommon.net.pgws3.ChannelScheduleLoader;
import com.callevo.commercialcommon.net.pgws3.domain.SimpleScheduleResponse;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.channel.schedule.util.ScheduleAdapter;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.home.fragment.HomeContentFragment;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.util.LogoUtil;

import java.util.Date;
import java.util.List;

/**
 * Base of the channel guide module: the schedule of one channel, from the arguments
 * HomeContentFragment gives it (ChannelId, ChannelScheduleTitle, LogoId, ChannelScheduleShowLogo,
 * ChannelScheduleStartTime, ChannelScheduleEndTime, instanceName). Without a ChannelId the module
 * shows its empty message. The edit button opens the guide editor, and a changed channel makes
 * the host rebuild its pages.
 */
public abstract class AbsChannelSchedulePanelFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, DirectvApplication.SelectionListener {

    /**
     * Tags the editor launch, so onActivityResult reacts only to that activity's result.
     */
    private static final int EDIT_REQUEST = 1;

    protected ListView listContainer;
    protected ScheduleAdapter scheduleAdapter;
    /**
     * The first schedule of the list, the one on now.
     */
    protected SimpleScheduleData channelData;
    protected AppPreferences parentalControl = DirectvApplication.getInstance2().getPrefs();
    /**
     * Covers the panel; it takes clicks while a row's buttons are open.
     */
    protected View overlayView;
    /**
     * Copied from the preferences in onActivityCreated, so a later change there shows only once
     * the view is built again.
     */
    protected boolean hideHd;

    /**
     * The three listeners stay null until the matching setter is called; the getters below hand
     * back whatever was set.
     */
    private View.OnClickListener detailClickListener;
    private View.OnClickListener noOpClickListener;
    private View.OnClickListener scheduleClickListener;
    private HomeContentFragment host;
    private View progressBar;
    private View emptyView;

    protected abstract Class getGuideActivityClass();

    protected abstract List<SimpleScheduleData> filterSchedules(List<SimpleScheduleData> schedules);

    protected abstract boolean shouldShowHeader();

    protected abstract boolean shouldShowDivider();

    public void setHost(HomeContentFragment host) {
        this.host = host;
    }

    public void setDetailClickListener(View.OnClickListener listener) {
        detailClickListener = listener;
    }

    public void setNoOpClickListener(View.OnClickListener listener) {
        noOpClickListener = listener;
    }

    public void setScheduleClickListener(View.OnClickListener listener) {
        scheduleClickListener = listener;
    }

    public View.OnClickListener getProgramInfoClickListener() {
        return detailClickListener;
    }

    public View.OnClickListener getWatchOnTvClickListener() {
        return scheduleClickListener;
    }

    /**
     * The channel id, the key of the application channel map.
     */
    protected int getChannelPosition() {
        // Bundle.getInt gives 0 when the key is absent; loadSchedules checks containsKey before it
        // uses this for a fetch.
        return getArguments().getInt("ChannelId");
    }

    public int getChannel() {
        return getChannelPosition();
    }

    public ListAdapter getListAdapter() {
        return scheduleAdapter;
    }

    public boolean isWatchOnTvAllowed() {
        return true;
    }

    /**
     * Called for every row bound. While a row's buttons are open, the list holds the selection, so
     * a tap in another list closes them.
     */
    public void updateSlidingNavState() {
        // A selectedPosition of -1 means no row has its buttons open, and then the overlay is left
        // alone. Setting a click listener also makes the overlay clickable, so it takes taps.
        if (scheduleAdapter != null && scheduleAdapter.selectedPosition != -1) {
            overlayView.setOnClickListener(noOpClickListener);
            DirectvApplication.attachSelectionView(listContainer, this);
        }
    }

    public void clearSelection(ViewGroup selectedElem) {
        if (scheduleAdapter != null) {
            scheduleAdapter.selectedPosition = -1;
        }
        // Removing the listener does not reset clickable, so it is cleared as well; otherwise the
        // overlay would keep taking taps after the row closes.
        overlayView.setOnClickListener(null);
        overlayView.setClickable(false);
        // May be null when no row view is showing; then only the selection state is reset.
        if (selectedElem != null) {
            selectedElem.setVisibility(View.GONE);
        }
    }

    @Override
    public void deselect(ViewGroup selected) {
        // Lets the application close this list's open row when another list takes the selection.
        clearSelection(selected);
    }

    protected void showEmptyMessage() {
        progressBar.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.channel_schedule_panel, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        Bundle arguments = getArguments();
        listContainer = (ListView) view.findViewById(R.id.channel_schedule_list);
        overlayView = view.findViewById(R.id.channel_schedule_overlay);
        progressBar = view.findViewById(R.id.channel_schedule_progress);
        emptyView = view.findViewById(R.id.tvEmptyGuideMessage);
        hideHd = getPrefs().isHideHd();

        // GONE rather than INVISIBLE, so the hidden header takes no space.
        view.findViewById(R.id.headerBar).setVisibility(shouldShowHeader() ? View.VISIBLE : View.GONE);
        if (!shouldShowDivider()) {
            // A null divider removes the separators between rows.
            listContainer.setDivider(null);
        }
        listContainer.setOnItemClickListener(this);

        // Final because the edit button's click handler reads its current text later.
        final TextView title = (TextView) view.findViewById(R.id.channel_schedule_title);
        title.setText(arguments.getString("ChannelScheduleTitle"));
        ImageView logo = (ImageView) view.findViewById(R.id.channel_schedule_logo);
        // getBoolean gives false for a missing key, so without ChannelScheduleShowLogo the logo
        // view is removed.
        if (arguments.getBoolean("ChannelScheduleShowLogo")) {
            logo.setImageBitmap(LogoUtil.decodeLogo(null, getActivity().getAssets(),
                    LogoUtil.Background.DARK_BACKGROUND, arguments.getInt("LogoId"),
                    arguments.getString("ChannelScheduleTitle")));
        } else {
            logo.setVisibility(View.GONE);
        }

        Button editButton = (Button) view.findViewById(R.id.channel_schedule_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), getGuideActivityClass());
                intent.putExtra("instanceName", getArguments().getString("instanceName"));
                // Sends the title as it is shown now, so the editor starts from the displayed
                // name.
                intent.putExtra("moduleCustomName", title.getText().toString());
                startActivityForResult(intent, EDIT_REQUEST);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the editor or from another screen fetches the
        // schedules again.
        loadSchedules();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the list as detached on every pause, whether or not a row was open.
        DirectvApplication.onListViewDetached(listContainer);
    }

    /**
     * A changed channel changes this module's arguments, which the host builds.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All five checks must hold. Cancelling the editor, a result without data, or dirtyFlag
        // false leaves the pages as they are, and so does a module with no host set.
        if (requestCode == EDIT_REQUEST && resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra("dirtyFlag", false) && host != null) {
            host.refreshPager();
        }
    }

    private void loadSchedules() {
        Bundle arguments = getArguments();
        // Without a ChannelId no request is sent and the empty message shows right away.
        if (!arguments.containsKey("ChannelId")) {
            showEmptyMessage();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The arguments hold times in epoch milliseconds; a missing key gives 0, which formats as
        // the start of the epoch.
        String startTime = DateUtils.isoDateFormat.format(new Date(arguments.getLong("ChannelScheduleStartTime")));
        String endTime = DateUtils.isoDateFormat.format(new Date(arguments.getLong("ChannelScheduleEndTime")));
        ChannelScheduleLoader.getInstance(1, getActivity().getApplicationContext()).fetchSimpleSchedule(
                String.valueOf(getChannelPosition()), startTime, endTime, false,
                new ChannelScheduleLoader.ScheduleCallback() {
                    @Override
                    public void onScheduleLoaded(SimpleScheduleResponse response) {
                        // showSchedules touches views and calls subclass code, so an answer that
                        // arrives after the fragment has left its activity is dropped.
                        if (isAdded()) {
                            showSchedules(response);
                        }
                    }
                });
    }

    private void showSchedules(SimpleScheduleResponse response) {
        List<SimpleScheduleData> schedules = null;
        // A null response or a null schedule list leaves schedules null, which the next check
        // turns into the empty message.
        if (response != null && response.getSchedules() != null) {
            schedules = filterSchedules(response.getSchedules());
        }
        // The filter may remove every schedule; an empty result shows the same message as no
        // result.
        if (schedules == null || schedules.isEmpty()) {
            showEmptyMessage();
            return;
        }
        // The first entry of the filtered list, so which schedule counts as on now depends on the
        // order filterSchedules returns.
        channelData = schedules.get(0);
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        // A new adapter on each load starts without the previous adapter's open row.
        scheduleAdapter = new ScheduleAdapter(this, schedules, false);
        listContainer.setAdapter(scheduleAdapter);
    }
}
