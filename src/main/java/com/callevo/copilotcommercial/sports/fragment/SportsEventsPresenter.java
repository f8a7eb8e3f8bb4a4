/*
 * Loads the sports schedule through S3 loaders, sorts the events into ScheduleSections, and fills
 * the events grid with a flat list in which String headers sit between SportEvent items, grouped
 * by the stored sort option and filtered by the selected category. Preference changes arrive
 * through the listener callbacks: a sort change re-renders, a filter change reselects the
 * category, and a show-scores change updates the adapter. Reloads come from the refresh button,
 * from onRelease, and from a one-shot Timer task at each quarter hour that messages
 * refreshHandler, so handleMessage restarts the loader on the main thread and onEventsLoaded
 * queues the next task. onAttach creates the handler and first task, onPrepare binds the views
 * that rendering needs, and stopTimers tears the timing down.
 */
package com.callevo.copilotcommercial.sports.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.s3.constants.S3Constants;
import com.callevo.commercialcommon.lib.net.s3.domain.EventsData;
import com.callevo.commercialcommon.lib.net.s3.domain.SportsData;
import com.callevo.commercialcommon.lib.net.s3.domain.data.SportEvent;
import com.callevo.commercialcommon.lib.net.s3.util.DateComparator;
import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.commercialcommon.lib.util.DebouncedClickListener;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.ActivityCallback;
import com.callevo.copilotcommercial.activity.BaseActivity;
import com.callevo.copilotcommercial.loader.ChainedResult;
import com.callevo.copilotcommercial.loader.S3Loader;
import com.callevo.copilotcommercial.popup.ProgramPopup;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.sports.SportsPreferences;
import com.callevo.copilotcommercial.sports.SportsPreferences.SortOption;
import com.callevo.copilotcommercial.sports.SportsPreferences.SportsPreferencesListener;
import com.callevo.copilotcommercial.sports.activity.MyTeamActivity;
import com.callevo.copilotcommercial.sports.util.ScheduleSections;
import com.callevo.copilotcommercial.sports.util.SportsGridAdapter;
import com.callevo.copilotcommercial.sports.util.WatchOnTvHelper;
import com.callevo.copilotcommercial.widget.SectionedGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

final class SportsEventsPresenter implements ActivityCallback, LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, SportsPreferencesListener, Handler.Callback {
    /**
     * Shared by every instance; its time zone is set to the selected zone before each formatting
     * loop.
     */
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE, MM/dd");
    private GridView eventsGrid;
    private View progressView;
    private LinearLayout buttonsLayout;
    /**
     * A team value for My Teams, a sport id for a single sport, or null for All; passed to the
     * ScheduleSections filters.
     */
    private String teamFilter;
    public String sportCategory;
    private TextView messageView;
    private ImageView refreshImage;
    private TextView lastUpdateText;
    private SportsGridAdapter eventsAdapter;
    private Button editTeamButton;
    private ProgramPopup chipPopup;
    /**
     * Read on the Timer thread by RefreshTask and written on the main thread, so it is volatile;
     * it is null before onAttach and after stopTimers.
     */
    private volatile Handler refreshHandler;
    private Timer refreshTimer;
    private Date lastRefreshDate;
    /**
     * Raw list mixing String headers and SportEvent items in display order; showEvents clears and
     * rebuilds it.
     */
    private List listItems = new ArrayList();
    /**
     * True until the first onRelease; while true, timer messages do not reload.
     */
    private boolean firstLoad = true;
    /**
     * Set when a quarter-hour task is scheduled and cleared when handleMessage reloads for it;
     * onEventsLoaded queues a new task only when it is false.
     */
    private boolean refreshPending = false;
    /**
     * True while refreshTimeoutRunnable is posted on refreshHandler.
     */
    private boolean refreshScheduled = false;
    private Runnable clickReenableRunnable = new Runnable() {
        @Override
        public void run() {
            itemClickEnabled = true;
        }
    };
    private boolean itemClickEnabled = true;
    /**
     * Shared by the refresh layout and the edit-team button and dispatched by view id. A refresh
     * tap records lastRefreshDate so that onEventsLoaded can tell whether the result arrived
     * within the same minute.
     */
    View.OnClickListener buttonClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()) {
                case R.id.buttons:
                    lastRefreshDate = new Date();
                    showRefreshing();
                    messageView.setVisibility(View.GONE);
                    refreshEvents();
                    break;
                case R.id.editMyTeam:
                    sportsFragment.startActivity(new Intent(sportsFragment.getActivity(), MyTeamActivity.class));
                    break;
            }
        }
    };
    /**
     * Ends the dimmed refresh state at the minute boundary set by scheduleMinuteRefresh.
     */
    private Runnable refreshTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (refreshScheduled) {
                refreshScheduled = false;
            }
            hideRefreshing();
        }
    };
    private final SportsFragment sportsFragment;
    private final SportsPreferences sportsPreferences;
    private TimeZone timeZone;

    /**
     * Runs on the Timer's own thread. Copying the handler into a local means that a concurrent
     * stopTimers nulling the field cannot make the send dereference null. Message 1 is the only
     * code handleMessage acts on.
     */
    private class RefreshTask extends TimerTask {
        private RefreshTask() {
        }

        @Override
        public void run() {
            Handler handler = refreshHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    public SportsEventsPresenter(SportsFragment sportsFragment) {
        this.sportsFragment = sportsFragment;
        this.sportsPreferences = SportsPreferences.getInstance(sportsFragment.getPrefs());
        // Snapshot of the selected zone, which the first onRelease compares against to decide
        // whether cached events must be re-categorized.
        this.timeZone = TimeZoneDateFormat.getSelectedTimeZone();
    }

    private void scheduleMinuteRefresh() {
        if (this.refreshHandler != null) {
            // At 10:15:42 the delay is 60 - 42 = 18 s, so the timeout fires at 10:16:00.
            int timeoutSeconds = 60 - Calendar.getInstance().get(Calendar.SECOND);
            this.refreshScheduled = true;
            this.refreshHandler.postDelayed(this.refreshTimeoutRunnable, (long) (timeoutSeconds * 1000));
        }
    }

    /**
     * One-shot task. onEventsLoaded schedules the next one after each load. The Timer
     * is created lazily because stopTimers cancels and drops it, and a cancelled Timer cannot take
     * new tasks.
     */
    private void scheduleQuarterHourTimer() {
        if (this.refreshTimer == null) {
            this.refreshTimer = new Timer();
        }
        Calendar now = Calendar.getInstance();
        // Minutes past the last quarter hour. Example: at 10:07:30.250 this is 7, so the delay is
        // 900000 - (420000 + 30000 + 250) = 449750 ms, which lands on 10:15:00.
        int offsetAfterNext = now.get(Calendar.MINUTE) % 15;
        // Fire at the next quarter hour
        this.refreshTimer.schedule(new RefreshTask(), (long) (900000 - ((((offsetAfterNext * 60) * 1000) + (now.get(Calendar.SECOND) * 1000)) + now.get(Calendar.MILLISECOND))));
    }

    /**
     * An index past the end is clamped by writing the last index back and returning. Example: with
     * 6 names and index 8, the index becomes 5; if the preferences notify listeners, the category
     * is chosen when that change returns through onFilterIndexChanged.
     */
    private void selectSportCategory(int filterIndex) {
        String[] categoryNames = WatchOnTvHelper.getSportNames();
        if (filterIndex >= categoryNames.length) {
            this.sportsPreferences.setFilterIndex(categoryNames.length - 1);
            return;
        }
        String selectedCategory = categoryNames[filterIndex];
        String filterId = null;
        // All has no filter id; My Teams uses the stored team value; any other name is looked up
        // as a sport id.
        if (!selectedCategory.equalsIgnoreCase("All")) {
            if (selectedCategory.equalsIgnoreCase("My Teams")) {
                filterId = sportsFragment.getPrefs().getMyTeam();
            } else {
                filterId = WatchOnTvHelper.findSportIdByName(selectedCategory);
            }
        }
        setCategory(selectedCategory, filterId);
    }

    private void cancelRefreshTimeout() {
        if (this.refreshHandler != null) {
            this.refreshScheduled = false;
            this.refreshHandler.removeCallbacks(this.refreshTimeoutRunnable);
        }
    }

    /**
     * The half-transparent icon and disabled layout block further refresh taps until
     * hideRefreshing undoes both.
     */
    private void showRefreshing() {
        this.refreshImage.setAlpha(0.5f);
        this.buttonsLayout.setEnabled(false);
    }

    private void dismissChipPopup() {
        if (this.chipPopup != null) {
            this.chipPopup.dismiss();
        }
        WatchOnTvHelper.dismissPopup();
    }

    private void hideRefreshing() {
        this.refreshImage.setAlpha(1.0f);
        this.buttonsLayout.setEnabled(true);
    }

    /**
     * Compares the 12-hour HOUR and the MINUTE. Date and AM/PM are not compared.
     */
    private boolean isSameMinute(Date lastRefresh, Date currentDate) {
        Calendar last = Calendar.getInstance();
        last.setTime(lastRefresh);
        Calendar current = Calendar.getInstance();
        current.setTime(currentDate);
        return last.get(Calendar.HOUR) == current.get(Calendar.HOUR) && last.get(Calendar.MINUTE) == current.get(Calendar.MINUTE);
    }

    /**
     * A cancelled Timer cannot take new tasks, so the field is nulled and scheduleQuarterHourTimer
     * makes a new one. With the handler null, RefreshTask, scheduleMinuteRefresh and
     * cancelRefreshTimeout do nothing until onAttach sets a new one.
     */
    public void stopTimers() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        if (this.refreshHandler != null) {
            if (this.refreshScheduled) {
                this.refreshHandler.removeCallbacks(this.refreshTimeoutRunnable);
            }
            this.refreshHandler = null;
        }
    }

    /**
     * Rebuilds listItems from fixed event groups for the given option and swaps in a new adapter.
     * A group that comes back empty adds neither header nor rows. If nothing is added, the grid
     * gets the empty list, the message view shows the no-schedule or no-result text, and the
     * refresh layout is hidden.
     */
    public void showEvents(SortOption sortOption) {
        String errorMessage = null;
        boolean empty = false;
        String lastUpdated = ScheduleSections.getLastUpdated();
        if (lastUpdated != null) {
            this.lastUpdateText.setText(lastUpdated);
        }
        this.listItems.clear();
        this.eventsGrid.setVisibility(View.VISIBLE);
        List<SportEvent> todays;
        List<SportEvent> upcomming;
        List<SportEvent> tomorrowsGames;
        List<SportEvent> completedGames;
        Calendar headerDay;
        Calendar compared;
        // loadEvents chooses its sources from the stored sort type, not from this argument, so the
        // two must agree.
        switch (sortOption) {
            case Upcoming:
                tomorrowsGames = loadEvents(201);
                if (tomorrowsGames.size() > 0) {
                    this.listItems.add("Tomorrow");
                    this.listItems.addAll(tomorrowsGames);
                }
                // Later events get a new header at each change of day, and events dated today get
                // none.
                addDateHeaders(loadEvents(202), this.listItems);
                if (this.listItems.isEmpty()) {
                    errorMessage = this.sportsFragment.getString(R.string.sport_no_schedule);
                    empty = true;
                    break;
                }
                break;
            case Completed:
                todays = loadEvents(301);
                if (!todays.isEmpty()) {
                    this.listItems.add("Yesterday");
                    // Yesterday, On Now, Completed Today and older completed events are marked
                    // ready; Tomorrow, later and On Later events are left as they are.
                    for (SportEvent event : todays) {
                        event.setReady(true);
                    }
                    this.listItems.addAll(todays);
                }
                completedGames = loadEvents(302);
                if (!completedGames.isEmpty()) {
                    // Newest first, so headers step back in time: events on days D-1, D-1 and D-3
                    // give header D-1, two events, header D-3, one event.
                    Collections.sort(completedGames, new DateComparator().setDescending(true));
                    headerDay = Calendar.getInstance(TimeZoneDateFormat.getSelectedTimeZone());
                    compared = (Calendar) headerDay.clone();
                    dayFormat.setTimeZone(headerDay.getTimeZone());
                    for (SportEvent event : completedGames) {
                        compared.setTime(DateUtils.parseDate(event.getStart()));
                        // The reference starts at today, so rows dated today get no header.
                        if (headerDay.get(Calendar.DAY_OF_YEAR) != compared.get(Calendar.DAY_OF_YEAR)) {
                            this.listItems.add(dayFormat.format(compared.getTime()));
                            headerDay = (Calendar) compared.clone();
                        }
                        event.setReady(true);
                        this.listItems.add(event);
                    }
                }
                if (this.listItems.isEmpty()) {
                    errorMessage = this.sportsFragment.getString(R.string.sport_no_result);
                    empty = true;
                    break;
                }
                break;
            case Now:
                todays = loadEvents(101);
                int todaysCount = todays.size();
                if (todaysCount > 0) {
                    this.listItems.add("On Now");
                    for (SportEvent event : todays) {
                        event.setReady(true);
                    }
                    this.listItems.addAll(todays);
                }
                upcomming = loadEvents(102);
                int upcomingCount = upcomming.size();
                if (upcomingCount > 0) {
                    this.listItems.add("On Later");
                    this.listItems.addAll(upcomming);
                }
                completedGames = loadEvents(103);
                int finalCount = completedGames.size();
                if (finalCount > 0) {
                    this.listItems.add("Completed Today");
                    for (SportEvent event : completedGames) {
                        event.setReady(true);
                    }
                    this.listItems.addAll(completedGames);
                }
                // This option counts groups instead of checking listItems; the result is the same,
                // because each non-empty group adds a header.
                if (todaysCount == 0 && upcomingCount == 0 && finalCount == 0) {
                    errorMessage = this.sportsFragment.getString(R.string.sport_no_schedule);
                    empty = true;
                    break;
                }
        }
        ((SectionedGridView) this.eventsGrid).resetColumnCount();
        // The adapter takes the current show-scores value; onShowScoresChanged updates it later
        // without a rebuild.
        this.eventsAdapter = new SportsGridAdapter(this.sportsFragment.getActivity(), this.listItems, this.sportsPreferences.isShowScores());
        this.eventsGrid.setAdapter(this.eventsAdapter);
        this.progressView.setVisibility(View.GONE);
        if (empty) {
            this.messageView.setVisibility(View.VISIBLE);
            this.buttonsLayout.setVisibility(View.GONE);
            this.messageView.setText(errorMessage);
            return;
        }
        this.messageView.setVisibility(View.GONE);
        this.buttonsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Cached events are reused when present; with none cached, the loader runs and showEvents is
     * reached through onEventsLoaded.
     */
    public void setCategory(String name, String teamId) {
        this.teamFilter = teamId;
        this.sportCategory = name;
        if (name.equalsIgnoreCase("My Teams")) {
            this.editTeamButton.setVisibility(View.VISIBLE);
        } else {
            this.editTeamButton.setVisibility(View.GONE);
        }
        if (ScheduleSections.getAllEvents() == null) {
            refreshEvents();
        } else {
            showEvents(this.sportsPreferences.getSortType());
        }
    }

    @Override
    public void onPrepare() {
        // Registered here and removed in onRefresh.
        this.sportsPreferences.addListener(this);
        View sportsLayout = this.sportsFragment.getView().findViewById(R.id.sports_content);
        this.progressView = sportsLayout.findViewById(R.id.progressLayout);
        this.buttonsLayout = (LinearLayout) sportsLayout.findViewById(R.id.buttons);
        this.eventsGrid = (GridView) sportsLayout.findViewById(R.id.sportsGrid);
        this.eventsGrid.setOnItemClickListener(this);
        this.buttonsLayout.setOnClickListener(this.buttonClickListener);
        this.refreshImage = (ImageView) sportsLayout.findViewById(R.id.sport_refresh_image);
        this.lastUpdateText = (TextView) sportsLayout.findViewById(R.id.sports_refresh_lastupdate);
        this.messageView = (TextView) sportsLayout.findViewById(R.id.sportMessage);
        this.editTeamButton = (Button) sportsLayout.findViewById(R.id.editMyTeam);
        this.editTeamButton.setOnClickListener(this.buttonClickListener);
        // The sport list names the categories and is kept by the application, so it is loaded
        // once, when the first sports screen opens.
        if (DirectvApplication.getSportList().isEmpty()) {
            this.sportsFragment.getLoaderManager().restartLoader(R.id.loader_s3_get_sports, null, this);
        }
    }

    /**
     * The first call starts no load of its own: if the selected zone changed since construction,
     * the cached events are re-categorized and redrawn, then the category is selected, which draws
     * from the cache or loads when nothing is cached. showEvents is skipped while sportCategory is
     * null, because loadEvents compares against it. Each later call closes any popup, reselects
     * the category and always reloads.
     */
    @Override
    public void onRelease() {
        if (this.firstLoad) {
            TimeZone zone = TimeZoneDateFormat.getSelectedTimeZone();
            if (!this.timeZone.equals(zone)) {
                if (ScheduleSections.getAllEvents() != null) {
                    ScheduleSections.clearAll();
                    ScheduleSections.categorize(ScheduleSections.getAllEvents());
                }
                if (this.sportCategory != null) {
                    showEvents(this.sportsPreferences.getSortType());
                }
                this.timeZone = zone;
            }
            selectSportCategory(this.sportsPreferences.getFilterIndex());
            this.firstLoad = false;
            return;
        }
        dismissChipPopup();
        selectSportCategory(this.sportsPreferences.getFilterIndex());
        refreshEvents();
    }

    @Override
    public void onShowScoresChanged(boolean showScores) {
        if (this.eventsAdapter != null) {
            this.eventsAdapter.setShowScores(showScores);
        }
    }

    /**
     * Other codes return false. Before the first onRelease the popup is still dismissed but no
     * reload starts; otherwise refreshPending is cleared, so the load that follows can queue the
     * next quarter-hour task.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 1) {
            return false;
        }
        dismissChipPopup();
        if (!this.firstLoad) {
            if (this.refreshPending) {
                this.refreshPending = false;
            }
            refreshEvents();
        }
        return true;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        AppPreferences prefs = this.sportsFragment.getPrefs();
        if (id == R.id.loader_s3_get_sports) {
            // An empty source asks for every sport.
            return S3Loader.newSportsLoader(this.sportsFragment.getActivity(), prefs.getS3Url(), prefs.getS3ClientId(), prefs.getS3Key(), prefs.getS3Config().bucket, "");
        }
        // Any id other than the two loaders throws.
        if (id != R.id.loader_s3_get_events) {
            throw new IllegalArgumentException("Unknown loader id " + id);
        }
        // Calendar.set with these fields leaves the milliseconds as they were.
        Calendar cal = Calendar.getInstance(TimeZoneDateFormat.getSelectedTimeZone());
        // This sets midnight today in the selected zone.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Steps back S3Constants.pastDays days. The count passed below is that same number
        // plus S3Constants.pageSize.
        cal.add(Calendar.DAY_OF_MONTH, -S3Constants.pastDays);
        return S3Loader.newEventsLoader(this.sportsFragment.getActivity(), prefs.getS3Url(), prefs.getS3ClientId(), prefs.getS3Key(), prefs.getS3Config().bucket, cal.getTime(), S3Constants.pastDays + S3Constants.pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Ignore clicks until the previous one has been handled
        if (this.itemClickEnabled) {
            this.itemClickEnabled = false;
            // Header rows are Strings and open nothing, but they still start the 500 ms lockout.
            Object item = adapterView.getAdapter().getItem(position);
            if (item instanceof SportEvent) {
                SportEvent event = (SportEvent) item;
                BaseActivity activity = (BaseActivity) this.sportsFragment.getActivity();
                // An event whose isSelected is true gets the completed-event message, and one with
                // no programs gets a no-data message; only the rest open a popup anchored to the
                // cell's sports_chip view.
                if (event.isSelected()) {
                    activity.showErrorPopup(null, activity.getResources().getString(R.string.event_completed));
                } else if (event.getPrograms().isEmpty()) {
                    activity.showErrorPopup("Brightwave Message", "No Data Found");
                } else {
                    this.chipPopup = new ProgramPopup(false, activity, view.findViewById(R.id.sports_chip), R.layout.sport_popup_window, false);
                    this.chipPopup.showAnchored();
                    // Clearing the field on dismiss keeps dismissChipPopup from dismissing a popup
                    // that is already closed.
                    this.chipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            chipPopup = null;
                        }
                    });
                    this.chipPopup.bindSportsSchedule(event);
                }
            }
            // Re-enables clicks after 500 ms, whichever branch ran.
            new Handler().postDelayed(this.clickReenableRunnable, 500);
        }
    }

    /**
     * Adds a day header each time the event's day of year differs from the last header's. The
     * reference starts at today in the selected zone, so today's events get none. Expects the
     * order loadEvents returns. Example: today, today, then two events tomorrow give two events,
     * one header for tomorrow, then two events.
     */
    public void addDateHeaders(List<SportEvent> events, List<Object> listItems) {
        Calendar headerDay = Calendar.getInstance(TimeZoneDateFormat.getSelectedTimeZone());
        Calendar compared = (Calendar) headerDay.clone();
        dayFormat.setTimeZone(headerDay.getTimeZone());
        for (SportEvent event : events) {
            compared.setTime(DateUtils.parseDate(event.getStart()));
            if (headerDay.get(Calendar.DAY_OF_YEAR) != compared.get(Calendar.DAY_OF_YEAR)) {
                listItems.add(dayFormat.format(compared.getTime()));
                headerDay = (Calendar) compared.clone();
            }
            listItems.add(event);
        }
    }

    /**
     * For All, eventType selects one ScheduleSections getter, and a code not listed under the
     * stored sort type leaves the list null. For My Teams or a single sport, the code is passed to
     * the filter with teamFilter. All results are also narrowed to the selected sports, then
     * sorted by DateComparator's default order.
     */
    public List loadEvents(int eventType) {
        List<SportEvent> eventList = null;
        switch (this.sportsPreferences.getSortType()) {
            case Upcoming:
                if (this.sportCategory.equalsIgnoreCase("All")) {
                    switch (eventType) {
                        case 201:
                            eventList = ScheduleSections.getNextTwoDayEvents();
                            break;
                        case 202:
                            eventList = ScheduleSections.getLaterEvents();
                            break;
                    }
                } else if (this.sportCategory.equalsIgnoreCase("My Teams")) {
                    eventList = ScheduleSections.filterSectionByTeams(eventType, this.teamFilter);
                } else {
                    eventList = ScheduleSections.filterSectionBySportIds(eventType, this.teamFilter);
                }
                break;
            case Completed:
                if (this.sportCategory.equalsIgnoreCase("All")) {
                    switch (eventType) {
                        case 301:
                            eventList = ScheduleSections.getYesterdayEvents();
                            break;
                        case 302:
                            eventList = ScheduleSections.getOlderEvents();
                            break;
                    }
                } else if (this.sportCategory.equalsIgnoreCase("My Teams")) {
                    eventList = ScheduleSections.filterSectionByTeams(eventType, this.teamFilter);
                } else {
                    eventList = ScheduleSections.filterSectionBySportIds(eventType, this.teamFilter);
                }
                break;
            case Now:
                if (this.sportCategory.equalsIgnoreCase("All")) {
                    switch (eventType) {
                        case 101:
                            eventList = ScheduleSections.getLiveEvents();
                            break;
                        case 102:
                            eventList = ScheduleSections.getPreGameEvents();
                            break;
                        case 103:
                            eventList = ScheduleSections.getFinalEvents();
                            break;
                    }
                } else if (this.sportCategory.equalsIgnoreCase("My Teams")) {
                    eventList = ScheduleSections.filterSectionByTeams(eventType, this.teamFilter);
                } else {
                    eventList = ScheduleSections.filterSectionBySportIds(eventType, this.teamFilter);
                }
                break;
        }
        if (this.sportCategory.equalsIgnoreCase("All")) {
            eventList = ScheduleSections.filterBySelectedSports(eventList);
        }
        // Any exception from the sort is caught, and the list is returned as it stands.
        try {
            Collections.sort(eventList, new DateComparator());
        } catch (Exception e) {
            if (DirectvApplication.isInitialized()) {
                e.getMessage();
            }
        }
        return eventList;
    }

    /**
     * The handler runs on the activity's main looper with this presenter as callback, so
     * Timer-thread messages are handled on the UI thread. The first quarter-hour task is queued
     * here, and refreshPending marks it.
     */
    public void onAttach(Activity activity) {
        this.refreshHandler = new Handler(activity.getMainLooper(), this);
        scheduleQuarterHourTimer();
        this.refreshPending = true;
    }

    /**
     * Shows only the progress view until onEventsLoaded runs.
     */
    public void refreshEvents() {
        this.progressView.setVisibility(View.VISIBLE);
        this.buttonsLayout.setVisibility(View.GONE);
        this.messageView.setVisibility(View.GONE);
        this.eventsGrid.setVisibility(View.GONE);
        // restartLoader discards any running load with the same id; it is only issued while the
        // fragment is added, and any exception is ignored.
        try {
            if (this.sportsFragment.isAdded()) {
                this.sportsFragment.getLoaderManager().restartLoader(R.id.loader_s3_get_events, null, this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * On success, the sections are rebuilt from the new events and redrawn. lastRefreshDate is
     * never cleared, so after the first tap each later load compares against it. Example: a tap at
     * 10:15:20 with results at 10:15:50 is the same minute, so the icon stays dimmed until
     * 10:16:00; results at 10:16:05 restore it at once.
     */
    public void onEventsLoaded(Loader loader, ChainedResult result) {
        if (loader.getId() != R.id.loader_s3_get_events) {
            throw new IllegalStateException("Unknown loader " + loader.getId());
        } else if (result.isSuccess()) {
            ScheduleSections.clearAll();
            ScheduleSections.categorize(((EventsData) result.getValue()).getEvents());
            showEvents(this.sportsPreferences.getSortType());
            if (this.lastRefreshDate != null) {
                Date now = new Date();
                if (isSameMinute(this.lastRefreshDate, now)) {
                    if (this.refreshScheduled) {
                        cancelRefreshTimeout();
                    }
                    scheduleMinuteRefresh();
                } else {
                    hideRefreshing();
                }
            }
            // Queues the next task only once handleMessage has consumed the previous one and while
            // a handler exists.
            if (this.refreshHandler != null && !this.refreshPending) {
                scheduleQuarterHourTimer();
                this.refreshPending = true;
            }
        } else {
            // On failure, the cached sections and grid stay as they were and are shown again, and
            // the refresh state ends at once.
            this.progressView.setVisibility(View.GONE);
            this.eventsGrid.setVisibility(View.VISIBLE);
            this.buttonsLayout.setVisibility(View.VISIBLE);
            hideRefreshing();
            if (this.refreshHandler != null && !this.refreshPending) {
                scheduleQuarterHourTimer();
                this.refreshPending = true;
            }
        }
    }

    public void onHide() {
        dismissChipPopup();
    }

    @Override
    public void onSortTypeChanged(SortOption sortType) {
        showEvents(sortType);
    }

    @Override
    public void onFilterIndexChanged(int index) {
        selectSportCategory(index);
    }

    @Override
    public void onRefresh() {
        this.sportsPreferences.removeListener(this);
    }

    /**
     * Every id other than the sports loader goes to onEventsLoaded, which throws for an unknown
     * id.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        if (loader.getId() == R.id.loader_s3_get_sports) {
            onSportsLoaded((ChainedResult) data);
            return;
        }
        onEventsLoaded(loader, (ChainedResult) data);
    }

    /**
     * Keeps the sport list in the application. Re-setting the current filter index makes the
     * category strip and this presenter rebuild from it.
     */
    private void onSportsLoaded(ChainedResult result) {
        if (result.isSuccess()) {
            DirectvApplication.setSportList(((SportsData) result.getValue()).getSports());
            this.sportsPreferences.setFilterIndex(this.sportsPreferences.getFilterIndex());
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
