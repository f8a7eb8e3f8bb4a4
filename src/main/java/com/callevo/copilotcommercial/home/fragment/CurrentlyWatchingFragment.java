/*
 * Shows what the selected receiver is tuned to right now, on the home screen. On resume a cursor
 * loader reads the selected device row, which starts a receiver request for the tuned program. The
 * receiver's status code then leads to an error view, a limited retry, or a content-service
 * request for the program's full details. The content callback binds the detail layout, or falls
 * back to the receiver's own program data when the reply cannot be mapped. A scheduler task
 * repeats the receiver request every five minutes while resumed, and every binding step reads
 * shared state (views, the tuned response, the parental flags), so views must be bound in
 * onActivityCreated before any loader result arrives.
 */
package com.callevo.copilotcommercial.home.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.callevo.commercialcommon.lib.net.pgws.domain.ContentDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.FutureAiringResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentDetailData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ScheduleChannelData;
import com.callevo.commercialcommon.lib.net.pgws.util.ScheduleComparator;
import com.callevo.commercialcommon.lib.net.pgws3.response.ContentServiceResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.Status;
import com.callevo.commercialcommon.lib.net.shef.domain.ProgramInfoResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.data.ProgramInfo2;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.commercialcommon.mappers.ContentDetailMapper;
import com.callevo.commercialcommon.mappers.FutureAiringMapper;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.commercialcommon.repositories.RepositoryCallback;
import com.callevo.commercialcommon.repositories.RepositoryFactory;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.commondetail.CommonDetail;
import com.callevo.copilotcommercial.commondetail.SpanUtils;
import com.callevo.copilotcommercial.commondetail.data.AiringListing;
import com.callevo.copilotcommercial.commondetail.data.ContentItem;
import com.callevo.copilotcommercial.commondetail.util.ContentSorter;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.home.util.CurrentlyWatchingRefresher;
import com.callevo.copilotcommercial.loader.ChainedResult;
import com.callevo.copilotcommercial.loader.ContentProjection;
import com.callevo.copilotcommercial.loader.ServerColumns;
import com.callevo.copilotcommercial.loader.ShefLoader;
import com.callevo.copilotcommercial.parental.ParentalControls;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.util.GenericInfoLauncher;
import com.callevo.copilotcommercial.util.LogoUtil;
import com.callevo.copilotcommercial.util.ProgramCodeFormatter;
import com.callevo.copilotcommercial.util.RefreshScheduler;
import com.callevo.copilotcommercial.util.TvRatingUtil;
import com.callevo.copilotcommercial.widget.SlideNavView;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the LoaderCallbacks for the receiver request only; the cursor loaders go through the
 * inner PlaylistCallbacks instance, and onClick handles taps on the header, description, more-info
 * button and poster.
 */
public class CurrentlyWatchingFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<ChainedResult>, View.OnClickListener {
    private final long refreshIntervalMs = 1000L;

    /**
     * Host activity captured in onActivityCreated; used for resources, assets, dialogs and loader
     * contexts, so methods that use it must not run before that callback.
     */
    private Activity activity3;
    private String clientAddr;
    private int tabHeight;
    /**
     * Latest receiver response, stored in handleTunedResponse before requestContentDetail is
     * called; the content callbacks later read its start time, HD, PPV and major channel number.
     */
    private ProgramInfoResponse tunedResponse;
    private String description;
    /**
     * Program length in seconds: taken from the receiver, replaced by the schedule's minutes times
     * 60 when a matching schedule is found, and shown divided by 60 as minutes.
     */
    private int duration;
    /**
     * Identifier used to open the detail screen; when it is empty, openDetails shows the no-info
     * dialog instead.
     */
    private String tmsId;
    private String channelNumber;
    private String programId;
    /** Log tag */
    private String logTag = CurrentlyWatchingFragment.class.getSimpleName();
    /**
     * One callbacks object serves both cursor loaders, so a single onLoadFinished handles both
     * ids.
     */
    private final PlaylistCallbacks playlistCallbacks = new PlaylistCallbacks();
    private String channelName;
    private String materialId;
    /**
     * Set from the selected device row; chooses which receiver request onCreateLoader builds.
     */
    private boolean hasClientAddr = false;
    private String deviceName;
    private String timeRange;
    private String currentTimeText;
    private Bitmap channelLogo;
    /**
     * Last channel-map entry visited by the logo and blocked lookups; after a loop with no match
     * it holds the last entry examined.
     */
    private ProgramAvailability selectedChannel;
    private Map channelMap;
    private String posterUrl;
    private String primaryImageUrl;
    /**
     * True when the matching channel-map entry is adult; it blocks the title only together with
     * parentallyLocked.
     */
    private boolean channelBlocked;
    /**
     * Copied from the hide-adult-titles preference each time the selected device loads on the home
     * tab.
     */
    private boolean parentallyLocked;
    private String receiverName;
    private String uniqueId;
    /**
     * Receives the content-service page requested for the tuned program; both mappers must produce
     * a result, or the receiver data are bound instead.
     */
    private RepositoryCallback contentListener = new RepositoryCallback() {
        public void handleResponse(ContentServiceResponse response) {
            // The fragment may have been detached while the request was in flight; touching views
            // or resources then would fail, so the result is dropped.
            if (!CurrentlyWatchingFragment.this.isAdded()) {
                return;
            }
            // A null response, a null data list or an empty list all take the receiver fallback
            // through onFailure.
            if (response != null && response.getContentServiceData() != null
                    && !response.getContentServiceData().isEmpty()) {
                ContentDetailResponse detailResponse = new ContentDetailMapper().mapResponse(response);
                if (!CurrentlyWatchingFragment.this.isAdded()) {
                    return;
                }
                // A mapper that returns null counts as a failed request.
                if (detailResponse == null) {
                    onFailure(null);
                    return;
                }
                FutureAiringResponse airingResponse = new FutureAiringMapper().mapFutureAiring(response);
                if (!CurrentlyWatchingFragment.this.isAdded()) {
                    return;
                }
                if (airingResponse == null) {
                    onFailure(null);
                    return;
                }
                // Order matters: onProgramDetailLoaded sets programDetail, tmsId, the logo and
                // channelBlocked before parseFutureAiring may replace duration. The blocked test
                // below reads the channelBlocked value just computed. onProgramDetailLoaded may
                // already have bound the layout once; the second binding redraws it with the
                // schedule-based duration.
                onProgramDetailLoaded(detailResponse);
                contentLoaded = true;
                parseFutureAiring(airingResponse);
                programLoaded = true;
                // Unlike the check inside onProgramDetailLoaded, this one does not consult the
                // parental-controls switch, so an adult channel with hide-adult-titles set ends on
                // the blocked view here.
                if (channelBlocked && parentallyLocked) {
                    showTitleBlocked();
                    dataValid = false;
                } else {
                    clearSimilarShows(response);
                    bindContentDetail();
                    dataValid = true;
                }
                CurrentlyWatchingFragment.this.isAdded();
                return;
            }
            onFailure(null);
        }

        @Override
        public void onFailure(Exception e) {
            if (!CurrentlyWatchingFragment.this.isAdded()) {
                return;
            }
            // fall back to the data reported by the receiver
            bindTunedChannel(tunedResponse.getProgramInfo());
        }

        @Override
        public void onSuccess(Object o) {
            // The result is cast to ContentServiceResponse, so the repository must deliver that
            // type to this listener.
            handleResponse((ContentServiceResponse) o);
        }
    };
    private String tinyUrl;
    private InetAddress deviceAddress;
    /**
     * Characters dropped from the collapsed description to leave room for the ellipsis and the
     * read-more link; onActivityCreated clamps it to descriptionLength.
     */
    private int descriptionOffset;
    /**
     * Starts collapsed; each tap on the description flips it.
     */
    private boolean descriptionCollapsed = true;
    /**
     * Built in onCreate, registered in onResume and removed in onPause; the register and
     * unregister methods do nothing while it is null.
     */
    private RefreshScheduler.Task refreshListener;
    private TextView titleView, timeView, releaseDateView, descriptionView, channelNameView,
            channelNumberView,
            posterTitleView, timeUpdatedView, moduleTitleView, progressTextView, errorTextView,
            errorHeaderView, episodeTitleView;
    private String seriesId;
    private String episodeTitle;
    private ImageView ratingIcon, hdIcon, ppvIcon, posterImage, channelIcon;
    private RatingBar ratingBar;
    private GridView similarShowsGrid;
    private int descriptionLength;
    private ScheduleChannelData scheduleChannelData;
    private ContentDetailData programDetail;
    private List similarShows;
    /**
     * Set false on paths that yield no usable program (errors, a recording without a material id,
     * no playable airing) and true when a tuned program or bound detail is accepted.
     */
    private boolean dataValid;
    /**
     * True when the tuned program carries a unique id; selects the recording launch in openDetails
     * and starts the playlist cursor query.
     */
    private boolean hasPlaylist;
    private String title;
    /**
     * Counts 501 responses; it is reset only in onActivityCreated, so the three retries are shared
     * by every refresh until the views are created again.
     */
    private int retryCount = 0;
    private ProgressBar progressBar;
    private View progressContainer, headerContainer, spaceView;
    private LinearLayout layoutContainer;
    private Button moreInfoButton;
    private AppPreferences userPrefs = DirectvApplication.getInstance2().getPrefs();
    private boolean contentLoaded = false, programLoaded = false;
    /**
     * Channel id resolved from the major number and HD flag; the schedule and airing filters treat
     * both 0 and Integer.MIN_VALUE as unknown.
     */
    private int channelId;
    /**
     * Reused by every recording launch, each of which overwrites its channel_id entry; program
     * launches build a fresh bundle.
     */
    private Bundle arguments = new Bundle();

    private Resources resources;
    /**
     * Static, so every instance shares one value and it survives recreation of the fragment.
     */
    private static boolean tabletMode;
    /**
     * Spans are built once per process, on the first onActivityCreated, and reused, so later
     * instances keep the first instance's text and styling.
     */
    private static Spannable readMoreText;
    private static Spannable readLessText;

    /**
     * Needs a non-empty tmsId. Recordings (hasPlaylist) launch with the receiver name and unique
     * id; live programs launch with the material id.
     */
    private void openDetails() {
        if (!TextUtils.isEmpty(tmsId)) {
            if (hasPlaylist) {
                arguments.putString("channel_id",
                        String.valueOf(channelId));
                GenericInfoLauncher.launchRecording(CommonDetail.class, activity3, tmsId,
                        title, hasPlaylist, receiverName, uniqueId,
                        arguments, logTag);
            } else {
                Bundle b = new Bundle();
                b.putString("channel_id", String.valueOf(channelId));
                GenericInfoLauncher.launchProgram(CommonDetail.class, activity3, tmsId,
                        title, materialId, b, logTag);
            }
        } else {
            // No id to open, so a dialog says no detail is available; its single button only
            // dismisses it.
            final AlertDialog dialog = new AlertDialog.Builder(activity3,
                    R.style.Theme_DirecTV_Dialog).create();
            dialog.setTitle(
                    getResources().getString(
                            R.string.currently_watching_no_info_dialog_header));
            dialog.setMessage(getResources().getString(
                    R.string.currently_watching_no_info_dialog_message));
            dialog.setButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.setIcon(R.drawable.receiver_warning);
            dialog.show();
        }
    }

    /**
     * Keeps the schedules on the tuned channel, comparing ids as strings without regard to case.
     * Example: with channelId 42 and schedules on 42, 17 and 42, the two 42 entries are returned;
     * if none were on 42, all three come back unchanged, so a non-empty input never gives an empty
     * result.
     */
    private List filterByChannel(List schedules) {
        List filteredShows = new ArrayList();
        for (Iterator it = schedules.iterator(); it.hasNext();) {
            ScheduleChannelData scheduleChannelData = (ScheduleChannelData) it.next();
            // Concatenating with an empty string turns the numeric channel id into text for the
            // comparison below.
            String channelId = "" + scheduleChannelData.getChannelId();
            String currentChannelId = String.valueOf(this.channelId);
            if (currentChannelId != null && currentChannelId.equalsIgnoreCase(channelId)) {
                filteredShows.add(scheduleChannelData);
            }
            if (currentChannelId == null) {
                filteredShows.add(scheduleChannelData);
            }
        }
        if (filteredShows.size() != 0) {
            return filteredShows;
        } else {
            return schedules;
        }
    }

    /**
     * Requests the first page for the formatted program id, using the stored environment and
     * credentials. The field-selection string decides which parts of the content record come back,
     * and the reply arrives in contentListener.
     */
    private void requestContentDetail(String programId) {
        RepositoryFactory.getContentRepository()
                .fetchContentPage(userPrefs.getEnvironment(), userPrefs.getCredentials(),
                        programId,
                        1,
                        "content:FFFFF3FFDFFFFBFF9{contentImage:FFE,review:E{flixsterData:2D,csmData:FFFFFFFC,csm2Data:FEFFFFFC{industryRating:0,slider:FC,contentGrids:E,alternatives:0}},credit:FF8{celebrity:004{image:FFE}},trailer:FE,channel:FDF8ABC{logo:FC,linear:F8377E8{authorization:FFF,schedules:F6F3FBC7FC{authorization:FFF,availabilityInfo:FE{policyAuthorization:FF{licensingInfo:C}},replayMaterials:FF,policyAttrInfo:FC}},nonLinear:C7AFA{material:9BFDF77{authorization:FFF,right:E,availabilityInfo:FF{policyAuthorization:FFF{licensingInfo:E}},subAssets:C,carousel:0,deviceUrl:C},groupInfo:0},vodProviderCategory:0,mdAdditionalChannelInfo:0},similarShow:FFFE73FC1FFFF07F9,socialData:E,program:C39{category:E},fac:FE,authorization:FFF}",
                        null, contentListener, true, null
                );
    }

    /**
     * Returns the schedule that matches both the tuned channel and the program id, otherwise the
     * first element, which after the sort in parseFutureAiring is the first in sorted order. The
     * list must not be empty; parseFutureAiring calls this only after checking the listings, and
     * filterByChannel falls back to the full list.
     */
    private ScheduleChannelData findChannelData(List schedules, String programId) {
        if (channelId != 0 && channelId != Integer.MIN_VALUE) {
            for (Iterator it = schedules.iterator(); it.hasNext();) {
                ScheduleChannelData scheduleChannelData = (ScheduleChannelData) it.next();
                if (scheduleChannelData.getChannelId() == channelId
                        && scheduleChannelData.getProgramId().equalsIgnoreCase(programId))
                    return scheduleChannelData;
            }

        }

        // An empty list would throw here; the caller's surrounding catch would then leave
        // scheduleChannelData and duration unchanged.
        return (ScheduleChannelData) schedules.get(0);
    }

    /**
     * Fills the full layout from programDetail plus fields taken earlier from the receiver:
     * channel number and name, title, time range, timestamp and description. With no programDetail
     * it restarts the whole load through startLoading instead of binding.
     */
    private void bindContentDetail() {
        showLoadedLayout();

        if (programDetail != null) {
            episodeTitle = programDetail.getEpisodeTitle();
            seriesId = programDetail.getSeriesID();
            tinyUrl = programDetail.getTinyUrl();
            String releaseYear = programDetail.getReleaseYear();
            String originalAirDate = programDetail.getOriginalAirDate();
            int ratingRes = TvRatingUtil.getRatingIconRes(programDetail.getRating());
            ImageLoader imageLoader = DirectvApplication.getInstance2().getImageLoader();

            primaryImageUrl = programDetail.getPrimaryImageUrl();
            // The poster location is the configured image host prefix joined to the program's
            // relative image path.
            posterUrl = getPrefs().getImageProdUrl() + primaryImageUrl;
            // The detail object scales the rating to the bar's maximum; the result is truncated to
            // an int progress.
            float rating = programDetail.getNormalizedRating(ratingBar
                    .getMax());
            spaceView.setVisibility(View.VISIBLE);
            releaseDateView.setVisibility(View.VISIBLE);
            // With no rating, both the bar and the spacer beside it are hidden.
            if (rating > 0.0f) {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setProgress((int) rating);
            } else {
                spaceView.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
            }

            // set releaseDate
            if (!TextUtils.isEmpty(originalAirDate)
                    && !originalAirDate.trim().equalsIgnoreCase("NA")) {
                // The original air date wins over the release year. A value of NA, in any case,
                // counts as missing; with both missing, the date and the spacer are hidden.
                releaseDateView.setText(originalAirDate);
            } else if (!TextUtils.isEmpty(releaseYear)
                    && !releaseYear.trim().equalsIgnoreCase("NA")) {
                releaseDateView.setText(releaseYear);
            } else {
                releaseDateView.setVisibility(View.GONE);
                spaceView.setVisibility(View.GONE);
            }
            // set poster_img
            if (posterUrl.contains("default")) {
                // A poster path containing "default" marks a generic image, so a local placeholder
                // with the title over it is shown and nothing is fetched.
                posterImage
                        .setBackgroundResource(R.drawable.poster_module);
                posterTitleView.setText(title);
                posterTitleView.setVisibility(View.VISIBLE);

            } else {
                // Fetched asynchronously; placeholder and error resources of 0 leave the current
                // background in place until a bitmap arrives, and on failure.
                imageLoader.get(posterUrl, new PosterImageListener(
                        posterImage, 0, 0));
                posterTitleView.setVisibility(View.GONE);

            }

            // set channelIcon from logo
            channelIcon.setImageBitmap(channelLogo);

            // set channelNumber
            channelNumberView.setText(channelNumber);
            timeUpdatedView.setText(currentTimeText);
            // set channelName
            channelNameView.setText(channelName);
            // set title
            titleView.setText(title);
            if (TextUtils.isEmpty(episodeTitle)) {
                episodeTitleView.setVisibility(View.GONE);
            } else {
                episodeTitleView.setVisibility(View.VISIBLE);
                episodeTitleView.setText(episodeTitle);
            }
            // set description
            updateDescription();

            // set start & end time
            String end = formatTime(
                    tunedResponse.getProgramInfo().getStartTime() + duration,
                    "hour");
            // The end time is the start in seconds plus the duration in seconds. Example: with
            // timeRange "8:00p" and a duration of 1800, the text reads "8:00p - 8:30p | 30 min".
            timeView.setText(timeRange + " - " + end + " | " + duration / 60
                    + " min");
            // set rating_icon
            if (ratingRes != 0) {
                ratingIcon.setVisibility(View.VISIBLE);
                ratingIcon.setImageResource(ratingRes);
            } else {
                ratingIcon.setVisibility(View.INVISIBLE);
            }
            // set hd_icon and ppv_icon

            hdIcon.setVisibility(View.VISIBLE);
            // Both icons are made visible first so an earlier binding cannot leave one hidden;
            // each is then hidden if its flag is false.
            ppvIcon.setVisibility(View.VISIBLE);
            if (!tunedResponse.getProgramInfo().isHd()) {
                hdIcon.setVisibility(View.GONE);
            }
            if (!tunedResponse.getProgramInfo().isPpv()) {
                ppvIcon.setVisibility(View.GONE);
            }
        } else {
            // No detail to show, so the selected device is reloaded, which restarts the receiver
            // request.
            startLoading();
        }
        // set more_info_button
        moreInfoButton.setOnClickListener(this);
    }

    /**
     * Fallback binding from the receiver's own data when content detail is unavailable. The first
     * channel map entry whose getMajorChannelNumber equals the major number and whose isHd equals the HD
     * flag supplies the logo and the blocked flag. If no entry matches, channelLogo and
     * channelBlocked keep their previous values.
     */
    private void bindTunedChannel(ProgramInfo2 programInfo2) {
        DirectvApplication.getInstance2();
        channelMap = DirectvApplication.getChannelMap2();
        Set set = channelMap.entrySet();
        Iterator itr = set.iterator();
        while (itr.hasNext()) {
            Map.Entry me = (Map.Entry) itr.next();
            selectedChannel = (ProgramAvailability) me.getValue();
            if (selectedChannel.getMajorChannelNumber() == tunedResponse.getProgramInfo().getMajor()
                    && selectedChannel.isHd() == tunedResponse
                            .getProgramInfo().isHd()) {

                channelLogo = LogoUtil.decodeLogoForEntry(null,
                        activity3.getAssets(),
                        LogoUtil.Background.DARK_BACKGROUND, selectedChannel);
                channelBlocked = selectedChannel.isAdult();
                break;
            }
        }
        showLoadedLayout();
        title = programInfo2.getTitle();
        String episodeTitle = programInfo2.getEpisodeTitle();
        channelNumber = String.valueOf(programInfo2.getMajor());
        channelName = programInfo2.getCallsign();
        description = programInfo2.getDescription();
        // A receiver duration of zero or less becomes 0, giving an end time equal to the start and
        // "0 min".
        duration = programInfo2.getDuration() > 0 ? programInfo2.getDuration()
                : 0;
        // In this fallback the detail id comes from the receiver's unique id, not from content
        // detail.
        tmsId = ProgramCodeFormatter.formatCode(programInfo2.getUniqueId());
        int ratingRes = TvRatingUtil.getRatingIconRes(programInfo2
                .getRating());
        float rating = 0.0f;
        // The receiver rating is parsed as a number; text that is not numeric leaves 0, which
        // hides the bar below.
        try {
            rating = Float.valueOf(programInfo2.getRating());
        } catch (NumberFormatException e) {
        }
        // The rating is treated as out of 5 and scaled to the bar. Example: "4" on a bar with
        // maximum 10 gives 4 * 10 / 5 = 8 progress.
        rating = (rating * ratingBar.getMax()) / 5;
        if (rating > 0.0f) {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setProgress((int) rating);
        } else {
            spaceView.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
        }
        // This fallback has no release date or poster image, so the date and spacer are hidden and
        // the placeholder poster shows the title over it.
        releaseDateView.setVisibility(View.GONE);
        spaceView.setVisibility(View.GONE);
        posterImage.setBackgroundResource(R.drawable.poster_module);
        posterTitleView.setVisibility(View.VISIBLE);

        // set channelIcon from logo
        channelIcon.setImageBitmap(channelLogo);

        // set channelNumber
        channelNumberView.setText(channelNumber);
        timeUpdatedView.setText(currentTimeText);
        // set channelName
        channelNameView.setText(channelName);
        // set title
        if (parentallyLocked && channelBlocked) {
            // With hide-adult-titles on and an adult channel, both title views show the blocked
            // text instead of the program name, while the description and times are still bound.
            posterTitleView.setText(activity3.getResources().getString(
                    R.string.guide_blocked_title));
            titleView.setText(activity3.getResources().getString(
                    R.string.guide_blocked_title));
        } else {
            titleView.setText(title);
            posterTitleView.setText(title);
        }
        if (TextUtils.isEmpty(episodeTitle)) {
            episodeTitleView.setVisibility(View.GONE);
        } else {
            episodeTitleView.setVisibility(View.VISIBLE);
            episodeTitleView.setText(episodeTitle);
        }
        // set description
        updateDescription();

        // set start & end time
        String end = formatTime(programInfo2.getStartTime() + duration, "hour");
        timeView.setText(timeRange + " - " + end + " | " + duration / 60
                + " min");
        // set rating_icon
        if (ratingRes != 0) {
            ratingIcon.setVisibility(View.VISIBLE);
            ratingIcon.setImageResource(ratingRes);
        } else {
            ratingIcon.setVisibility(View.INVISIBLE);
        }
        // set hd_icon and ppv_icon
        hdIcon.setVisibility(View.VISIBLE);
        ppvIcon.setVisibility(View.VISIBLE);
        if (!programInfo2.isHd()) {
            hdIcon.setVisibility(View.GONE);
        }
        if (!programInfo2.isPpv()) {
            ppvIcon.setVisibility(View.GONE);
        }
        // set more_info_button
        moreInfoButton.setOnClickListener(this);
        getLoaderManager().restartLoader(
                R.id.loader_pgws3_get_content_service, null, this);
    }

    /**
     * Volley image listener that paints a fetched bitmap as the poster background; resource ids of
     * 0 mean there is no placeholder or error image.
     */
    private class PosterImageListener implements ImageLoader.ImageListener {

        private ImageView posterImage;

        private int placeholderRes;

        private int errorRes;

        private PosterImageListener(ImageView posterImage,
                int placeholderRes, int errorRes) {
            super();
            this.posterImage = posterImage;
            this.placeholderRes = placeholderRes;
            this.errorRes = errorRes;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (errorRes != 0) {
                posterImage.setBackgroundResource(errorRes);
            }
        }
        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Volley calls onResponse right away with a null bitmap when the image is not cached,
            // and again once it loads; in the null case the placeholder is applied if one was
            // given.
            Bitmap b = response.getBitmap();
            if (posterImage != null && b != null) {
                posterImage.setBackground(new BitmapDrawable(posterImage.getResources(), b));

            } else if (placeholderRes != 0) {
                posterImage.setBackgroundResource(placeholderRes);
            }
        }
    }

    /**
     * Stores the mapped detail and its tmsId, resolves the logo, and recomputes channelBlocked
     * from the first channel-map entry that matches the tuned major number and HD flag; if none
     * matches, the value is unchanged. The layout is bound here unless the channel is blocked,
     * hiding is on, and parental controls are enabled.
     */
    private void onProgramDetailLoaded(ContentDetailResponse response) {
        this.programDetail = response.getProgramDetail();
        this.tmsId = programDetail.getTmsID();
        DirectvApplication.getInstance2();
        channelMap = DirectvApplication.getChannelMap2();
        Set set = channelMap.entrySet();
        Iterator itr = set.iterator();
        // The logo comes directly from the major number and HD flag, not from the matched entry.
        channelLogo = LogoUtil.getLogoForChannel(getActivity(),
                tunedResponse.getProgramInfo().getMajor(), tunedResponse
                        .getProgramInfo().isHd());
        while (itr.hasNext()) {
            Map.Entry me = (Map.Entry) itr.next();
            selectedChannel = (ProgramAvailability) me.getValue();
            if (selectedChannel.getMajorChannelNumber() == tunedResponse.getProgramInfo().getMajor()
                    && selectedChannel.isHd() == tunedResponse
                            .getProgramInfo().isHd()) {

                channelBlocked = selectedChannel.isAdult();
                break;
            }
        }
        if (channelBlocked && parentallyLocked
                && ParentalControls.getInstance().isParentalEnabled()) {
            showTitleBlocked();
            dataValid = false;

        } else {
            bindContentDetail();
        }

    }

    /**
     * Reads the future-airing reply. It picks the first authorized airing that is VOD or, when the
     * tuned channel id is known, carries a numeric channel id. It then finds the schedule for the
     * tuned channel and program to refine duration. Any exception inside is swallowed, which
     * leaves earlier values in place.
     */
    private void parseFutureAiring(Object resObj) {
        FutureAiringResponse res = (FutureAiringResponse) resObj;
        if (res != null) {
            try {
                // Only a success status with at least one schedule listing is processed; anything
                // else changes nothing.
                if (res.getStatusResponse().getStatus()
                        .equalsIgnoreCase("success")
                        && res.getScheduleListings().size() > 0) {
                    AiringListing listing = new AiringListing(res);

                    List airings = (ArrayList) listing.getPlayableItems();
                    if (airings != null && airings.size() > 0) {
                        // ContentSorter reorders the airings before the scan, so its order decides
                        // which one is picked; a null sorted list marks the data invalid.
                        airings = (new ContentSorter(
                                (ArrayList) airings)).getItems();
                        if (airings == null) {
                            dataValid = false;
                        }
                    } else {
                        dataValid = false;
                    }
                    ContentItem selectedItem = null;
                    // A null list is scanned as empty, so the code still reaches the checks below.
                    for (Iterator it = airings != null ? airings.iterator()
                            : new ArrayList().iterator(); it.hasNext();) {

                        ContentItem item = (ContentItem) it.next();
                        // Airings with neither subscription nor purchase authorization are
                        // skipped.
                        if (!item.isAuthorizedSubscription() && !item.isAuthorizedPurchase()) {
                            continue;
                        }
                        if (item.isVod()) {
                            selectedItem = item;
                            break;
                        }

                        // Linear airings qualify only when the tuned channel id is known; an
                        // airing whose id is 0 or fails to parse is skipped.
                        if (channelId != 0
                                && channelId != Integer.MIN_VALUE) {
                            int itemChannelId = 0;
                            try {
                                itemChannelId = new Integer(
                                        item.getChannelId());
                            } catch (NumberFormatException nfe) {
                            }
                            if (itemChannelId != 0) {
                                selectedItem = item;
                                break;
                            }
                        }

                    }

                    // No qualifying airing marks the data invalid, but the schedule lookup below
                    // still runs.
                    if (selectedItem == null) {
                        dataValid = false;
                    }

                    // Schedules are narrowed to the tuned channel and sorted before the match, so
                    // the fallback in findChannelData is the first sorted entry.
                    List scheduleChannels = filterByChannel(res.getScheduleListings());
                    Collections.sort(scheduleChannels, new ScheduleComparator());
                    scheduleChannelData = findChannelData(scheduleChannels, programId);
                    if (scheduleChannelData != null && scheduleChannelData.getDuration() > 0) {
                        // Schedule duration is in minutes; multiplying by 60 gives the seconds
                        // used elsewhere. Example: 30 becomes 1800. A schedule duration of zero or
                        // less keeps the receiver's value.
                        duration = scheduleChannelData.getDuration() * 60;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Resets the similar-shows list, then empties and hides the grid and its title.
     */
    private void clearSimilarShows(ContentServiceResponse contentServiceResponse) {
        similarShows = new ArrayList();
        if (contentServiceResponse != null && contentServiceResponse.getContentServiceData() != null) {
            contentServiceResponse.getContentServiceData().get(0);
        }
        similarShowsGrid.setAdapter(null);
        // hide similar show module when there are no similar shows
        moduleTitleView.setVisibility(View.GONE);
        similarShowsGrid.setVisibility(View.GONE);

    }

    /**
     * Acts on the receiver status. A null status or 403 shows the device-blocked view. 200 with a
     * content id fills the fields and requests content detail. 501 retries through the refresher,
     * up to three times, before the no-device view. Any other code shows the no-device view.
     */
    private void handleTunedResponse(
            final ProgramInfoResponse tunedResponse) {
        this.tunedResponse = tunedResponse;
        Status status = this.tunedResponse.getStatus();

        if (status == null) {
            showDeviceBlocked();
        } else {

            switch (status.getCode()) {
                case 200:
                {
                    // The content id is the key for the content-service request; without it there
                    // is nothing to look up, so the no-device view is shown.
                    String scheduleId = null;
                    if (this.tunedResponse != null
                            && this.tunedResponse.getProgramInfo() != null) {
                        scheduleId = this.tunedResponse.getProgramInfo()
                                .getContentId();
                    }
                    if (scheduleId != null) {
                        dataValid = true;
                        channelNumber = Integer
                                .toString(this.tunedResponse.getProgramInfo().getMajor());


                        // Later used to filter schedules and airings, and passed to the detail
                        // screen.
                        channelId = LogoUtil.findChannelId(tunedResponse
                                .getProgramInfo().getMajor(), tunedResponse
                                .getProgramInfo().isHd());
                        materialId = this.tunedResponse.getProgramInfo().getMaterialId();

                        description = this.tunedResponse.getProgramInfo().getDescription();
                        title = this.tunedResponse.getProgramInfo().getTitle();
                        episodeTitle = this.tunedResponse.getProgramInfo().getEpisodeTitle();

                        // The start time becomes the first half of the time range, for example
                        // "8:00p".
                        timeRange = formatTime(this.tunedResponse.getProgramInfo()
                                .getStartTime(), "hour");
                        // A unique id marks a recorded program; a recording that lacks a material
                        // id is flagged invalid but still loaded.
                        hasPlaylist = (this.tunedResponse.getProgramInfo().getUniqueId() != null);

                        if (hasPlaylist && materialId == null) {
                            dataValid = false;
                        }
                        if (hasPlaylist) {
                            uniqueId = this.tunedResponse.getProgramInfo().getUniqueId();
                            // Queries the local playlist rows for this unique id; its callback
                            // only moves the cursor.
                            getLoaderManager().restartLoader(
                                    R.id.loader_cursor_playlist_all, null, playlistCallbacks);
                        }
                        // set channelName
                        String cName = tunedResponse.getProgramInfo().getCallsign();
                        // The first "HD" in the callsign gets a leading space for display.
                        // Example: "ABCHD" becomes "ABC HD".
                        if (cName.contains("HD")) {
                            channelName = cName.replaceFirst("HD", " HD");
                        } else {
                            channelName = cName;
                        }
                        duration = this.tunedResponse.getProgramInfo().getDuration();
                        // The schedule id is formatted into the program id used for the content
                        // request and the schedule match.
                        programId = ProgramCodeFormatter.formatCode(scheduleId);
                        requestContentDetail(programId);
                    } else {
                        dataValid = false;
                        showNoDevice(true);
                    }
                }
                break;
                case 501:
                    // While fewer than three retries have been used, a 501 posts a refresh through
                    // the refresher; after that, a 501 shows the no-device view.
                    if (retryCount < 3) {
                        CurrentlyWatchingRefresher.postRefresh(this);
                        retryCount++;
                    } else {
                        dataValid = false;
                        showNoDevice(true);

                    }
                    break;
                case 403:
                    dataValid = false;
                    showDeviceBlocked();
                    break;
                default:
                    showNoDevice(true);
                    break;
            }

        }
    }

    /**
     * Register the task for periodic refresh
     */
    private void registerRefresh() {
        if (refreshListener == null) {
            return;
        }
        RefreshScheduler scheduler = RefreshScheduler.getInstance();
        scheduler.register(refreshListener);
    }

    /**
     * Unregister the task for periodic refresh.
     */
    private void unregisterRefresh() {
        if (refreshListener == null) {
            return;
        }
        RefreshScheduler scheduler = RefreshScheduler.getInstance();
        scheduler.unregister(refreshListener);
    }

    /**
     * Updates the timestamp describing when the data were last refreshed
     */
    private void updateTimestamp() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
        cal.setTime(date);
        String am_pm;
        // Calendar.AM_PM is 1 for PM, which chooses the p or a suffix appended below.
        int hour = cal.get(Calendar.AM_PM);
        if (hour == 1)
            am_pm = "p";
        else
            am_pm = "a";

        // The pattern has a leading space and no AM/PM field, so the suffix is added by hand.
        // Example: 3:07 in the afternoon ends in "3:07p".
        DateFormat formatter2 = new SimpleDateFormat(" MM/dd h:mm");
        formatter2.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
        currentTimeText = formatter2.format(date) + am_pm;
        timeUpdatedView.setText(currentTimeText);

    }

    /**
     * Formats a time given in epoch seconds in the user's selected time zone: "hour" gives h:mm
     * plus a or p, and any other value gives month/day/year.
     */
    public String formatTime(int timeInSeconds, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
        // Multiplying by 1000L makes the product a long, so large second counts do not overflow
        // int arithmetic.
        calendar.setTime(new Date(timeInSeconds * 1000L));
        int amOrPm = calendar.get(Calendar.AM_PM);
        String am_pm = "";
        if (amOrPm == 0)
            am_pm = "a";
        else
            am_pm = "p";
        if (format.equalsIgnoreCase("hour")) {
            String date = new TimeZoneDateFormat("h:mm").format(calendar.getTime())+ am_pm;
            return date;
        } else {
            String date = new TimeZoneDateFormat("MMM/d/yyyy").format(calendar.getTime());
            return date;
        }
    }

    @Override
    public void onLoadFinished(Loader loader, ChainedResult data) {
        // Only the receiver loader reports here; any other id is treated as a programming error.
        switch (loader.getId()) {
            case R.id.loader_shef_get_tuned_private:
                // A failed receiver request is shown as the receiver being off, with the header
                // kept visible.
                if (data.isSuccess()) {
                    handleTunedResponse((ProgramInfoResponse) data.getValue());
                } else {
                    showNoDevice(true);
                    dataValid = false;
                }
                break;

            default:
                throw new IllegalStateException("Unable to handle unknown loader callback");
        }

    }

    public void showLoadedLayout() {
        progressContainer.setVisibility(View.GONE);
        headerContainer.setVisibility(View.VISIBLE);
        layoutContainer.setVisibility(View.VISIBLE);
    }

    /**
     * True means a receiver exists but gave no tuned data: the header stays and the message names
     * the receiver. False means there is no usable device: the header is hidden and the
     * no-receiver message is shown.
     */
    public void showNoDevice(boolean tunedChannelError) {
        progressContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        progressTextView.setVisibility(View.GONE);
        if (tunedChannelError) {
            headerContainer.setVisibility(View.VISIBLE);
        } else {
            headerContainer.setVisibility(View.GONE);
        }
        layoutContainer.setVisibility(View.GONE);
        errorHeaderView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.VISIBLE);
        if (tunedChannelError) {
            errorTextView.setText(getResources().getString(
                    R.string.currently_watching_module_stb_off_message,
                    receiverName));
        } else {
            headerContainer.setVisibility(View.GONE);
            errorTextView.setText(getResources().getString(
                    R.string.currently_watching_module_no_receiver_message));
        }
    }

    /**
     * Shows the error header and text, both naming the device from the selected row, and hides the
     * body but keeps the header.
     */
    public void showDeviceBlocked() {
        progressBar.setVisibility(View.GONE);
        progressTextView.setVisibility(View.GONE);
        headerContainer.setVisibility(View.VISIBLE);
        layoutContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
        errorHeaderView.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.VISIBLE);
        String headerText = this.activity3
                .getResources()
                .getString(
                        R.string.currently_watching_externaldevice_block_message_header,
                        deviceName);
        errorHeaderView.setText(headerText);
        errorTextView
                .setText(this.activity3.getResources().getString(
                        R.string.currently_watching_externaldevice_block_message, deviceName));
    }

    /**
     * Replaces the body with the title-blocked message in a bold style; the header stays visible,
     * and tapping it reloads.
     */
    public void showTitleBlocked() {
        progressContainer.setVisibility(View.VISIBLE);
        errorHeaderView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView
                .setTextAppearance(this.activity3, R.style.sans20greybold);
        errorTextView.setText(getResources()
                .getString(R.string.currently_watching_module_title_blocked_message));
        progressBar.setVisibility(View.GONE);
        progressTextView.setVisibility(View.GONE);
        headerContainer.setVisibility(View.VISIBLE);
        layoutContainer.setVisibility(View.GONE);
    }

    /**
     * Loading state: only the spinner and loading text show, while the header, body and both error
     * texts are hidden.
     */
    public void showLoading() {
        progressContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressTextView.setVisibility(View.VISIBLE);
        headerContainer.setVisibility(View.GONE);
        layoutContainer.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        errorHeaderView.setVisibility(View.GONE);
    }

    /**
     * Collapsed text longer than descriptionLength is cut to descriptionLength minus
     * descriptionOffset characters, followed by an ellipsis and the read-more span. Example: 300
     * characters with a length of 200 and an offset of 20 show 180 characters, "... " and read
     * more. Expanded text is shown whole, with read less only when it would otherwise be cut.
     */
    protected void updateDescription() {
        if (TextUtils.isEmpty(description)) {
            descriptionView.setText("");
            return;
        }
        if (descriptionCollapsed) {
            if (description.length() > descriptionLength) {
                // The clamp in onActivityCreated keeps this end index at or below
                // descriptionLength, which is shorter than the text here.
                String substringLong = description.substring(0, (descriptionLength - descriptionOffset)) + "... ";

                descriptionView.setText(substringLong);
                descriptionView.append(readMoreText);
            } else {
                descriptionView.setText(description);
            }

        } else {
            descriptionView.setText(description);
            if (description.length() > descriptionLength) {
                descriptionView.append(readLessText);
            }

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tabletMode = DirectvApplication.isInitialized();
        activity3 = getActivity();
        progressTextView = (TextView) getView().findViewById(R.id.progressText);
        errorTextView = (TextView) getView().findViewById(
                R.id.currentlywatching_error_text);
        errorHeaderView = (TextView) getView().findViewById(
                R.id.currentlywatching_error_text_header);
        progressBar = (ProgressBar) getView().findViewById(
                R.id.currently_watching_progressBar);
        progressContainer = getView().findViewById(
                R.id.currently_watching_progressbar_container);
        headerContainer = getView().findViewById(
                R.id.currently_watching_container_header);
        layoutContainer = (LinearLayout) getView().findViewById(
                R.id.currently_watching_layout_container);
        moduleTitleView = (TextView) getView().findViewById(
                R.id.currentlywatching_module_title);
        channelIcon = (ImageButton) getView().findViewById(R.id.currently_watching_channel_icon);
        channelNumberView = (TextView) getView().findViewById(R.id.currently_watching_channel_number);
        channelNameView = (TextView) getView().findViewById(R.id.currently_watching_channel_name);
        posterImage = (ImageView) getView().findViewById(
                R.id.currentlywatching_poster);

        posterTitleView = (TextView) getView().findViewById(
                R.id.currentlywatching_poster_itemname);
        descriptionView = (TextView) getView().findViewById(
                R.id.currentlywatching_description);
        if (descriptionView != null) {
            descriptionView.setOnClickListener(this);
        }
        // The collapse length and the trim offset come from integer resources, so they can differ
        // by screen configuration.
        descriptionLength = getResources().getInteger(R.integer.currently_watching_description_text_number);
        descriptionOffset = getResources().getInteger(R.integer.currently_watching_description_text_offset);
        titleView = (TextView) getView().findViewById(R.id.currentlywatching_title);
        episodeTitleView = (TextView) getView().findViewById(
                R.id.currentlywatching_episode_title);
        timeView = (TextView) getView().findViewById(R.id.currentlywatching_time);
        releaseDateView = (TextView) getView().findViewById(
                R.id.currentlywatching_releaseDate);
        ratingIcon = (ImageView) getView().findViewById(R.id.currentlywatching_rating);
        hdIcon = (ImageView) getView().findViewById(R.id.currentlywatching_ishd);
        ppvIcon = (ImageView) getView().findViewById(R.id.currentlywatching_isppv);
        timeUpdatedView = (TextView) getView().findViewById(
                R.id.time_updated_currentlywatching);

        similarShowsGrid = (GridView) getView().findViewById(
                R.id.currentlywatching_similarshows_grid);
        moreInfoButton = (Button) getView().findViewById(
                R.id.currentlywatching_moreinfo_button);
        ratingBar = (RatingBar) getView().findViewById(R.id.nv_star_rating);
        spaceView = getView().findViewById(R.id.currentlywatching_nv_space);
        // Tapping the header reloads the selected device and the tuned program.
        headerContainer.setOnClickListener(this);
        // Retries start over each time the views are created.
        retryCount = 0;
        StyleSpan boldStyle = new StyleSpan(android.graphics.Typeface.BOLD);
        // Built only if no earlier instance has done so; the bold span runs from the first
        // character up to, but not including, the last.
        if (readMoreText == null)
        {
            String readMoreText = getResources().getString(R.string.common_detail_read_more);
            Spannable text =
                    SpanUtils.createStyledText(
                            this.activity3,
                            readMoreText,
                            R.color.common_detail_show_detail_readmore,
                            R.style.currently_watching_readless,
                            true);
            CurrentlyWatchingFragment.readMoreText = text;
            text.setSpan(boldStyle, 0, text.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (readLessText == null)
        {
            String readLessTextString = getResources().getString(R.string.common_detail_read_less);
            Spannable text =
                    SpanUtils.createStyledText(
                            this.activity3,
                            readLessTextString,
                            R.color.common_detail_show_detail_readmore,
                            R.style.currently_watching_readless,
                            true);
            CurrentlyWatchingFragment.readLessText = text;
            text.setSpan(boldStyle, 0, text.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Keeps descriptionLength minus descriptionOffset at zero or above, so the substring in
        // updateDescription has a valid end.
        if (descriptionOffset > descriptionLength) {
            descriptionOffset = descriptionLength;
        }

        resources = activity3.getResources();

        loadDimensions();
        showLoading();

    }

    @Override
    public void onClick(View v) {
        // A description tap only flips the collapsed state and redraws; the more-info and poster
        // taps both lead to openDetails.
        switch (v.getId()) {
            case R.id.currently_watching_container_header:
                startLoading();
                break;
            case R.id.currentlywatching_description:
                descriptionCollapsed = !descriptionCollapsed;
                updateDescription();
                break;
            case R.id.currentlywatching_moreinfo_button:
                openDetails();
                break;
            case R.id.currentlywatching_poster:
                openDetails();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Refresh task: every five minutes the scheduler calls execute, which posts to the UI
        // thread because loaders and views must be used there, restarts the receiver request and
        // stamps the update time.
        refreshListener = new RefreshScheduler.Task() {
            @Override
            public RefreshScheduler.Interval getInterval() {
                return RefreshScheduler.Interval.FIVE_MINUTES;
            }

            @Override
            public void execute() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoaderManager().restartLoader(
                                R.id.loader_shef_get_tuned_private, null,
                                CurrentlyWatchingFragment.this);
                        updateTimestamp();
                    }
                });
            }
        };
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        getPrefs();
        // Only the receiver loader is built here; PlaylistCallbacks creates the cursor loaders.
        switch (id) {
            case R.id.loader_shef_get_tuned_private:
                // When the selected device row carries a client address, the "primary" config
                // request is used with that code; otherwise the plain device request is used. Both
                // are sent to deviceAddress from the selected-device cursor.
                if (hasClientAddr) {
                    return ShefLoader.getCurrentChannelInfo(activity3, deviceAddress,
                            true, clientAddr, "primary");
                } else {
                    return ShefLoader.getCurrentChannel(activity3, deviceAddress);
                }
            default:
                throw new IllegalArgumentException("Unknown loader id " + id);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onPause() {

        // Stops the periodic refresh while the fragment is not visible; onResume registers it
        // again.
        super.onPause();
        unregisterRefresh();

    }

    @Override
    public void onResume() {
        // Each resume registers the refresh task again and reloads the selected device from the
        // start.
        super.onResume();
        registerRefresh();
        startLoading();

    }

    private void loadDimensions() {
        tabHeight = resources.getDimensionPixelSize(R.dimen.common_detail_celeb_detail_tab_widget_height);
    }

    public void startLoading() {
        // initLoader would reuse a loader that already finished, but the device callback destroys
        // it after each result, so every call queries the device table again, and then the
        // receiver.
        getLoaderManager().initLoader(R.id.loader_cursor_selected_device, null, playlistCallbacks);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.currently_watching_module_layout, container,
                false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Cursor columns are read by position: 0 device name, 1 receiver name, 2 raw address bytes, 3
     * client address, where null means there is no client address. These indexes depend on the order
     * of ServerColumns.projection.
     */
    private final class PlaylistCallbacks implements LoaderManager.LoaderCallbacks {
        /**
         * Handles both cursors: the playlist query only positions its cursor, while the
         * selected-device row drives the receiver request.
         */
        public void onCursorLoaded(Loader loader, Cursor cursor) {
            switch (loader.getId()) {
                case R.id.loader_cursor_playlist_all:
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                    }
                    break;
                case R.id.loader_cursor_selected_device:
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        try {
                            // Column 2 holds the raw IP bytes; bytes of an invalid length leave
                            // the previous deviceAddress in place.
                            deviceAddress = InetAddress.getByAddress(cursor
                                    .getBlob(2));
                        } catch (UnknownHostException e) {
                        }
                        deviceName = cursor.getString(0);
                        receiverName = cursor.getString(1);
                        // A null client-address column selects the plain device request; a
                        // non-null value is kept for the primary request.
                        hasClientAddr = cursor.getString(3) == null ? false
                                : true;
                        if (hasClientAddr) {
                            clientAddr = cursor.getString(3);
                        }
                        // The receiver is queried only while the home tab is selected; on other
                        // tabs the row is read but the view is left as it was.
                        if (getPrefs().getNavigatorSelectedTabIndex() == (SlideNavView.NavItem.HOME.getId())) {
                            if (deviceAddress != null) {
                                // Hide-adult-titles is read again here, so a preference change
                                // applies on the next load.
                                parentallyLocked = getPrefs().isHideAdultTitles();
                                String startDesc = getResources()
                                        .getString(
                                                R.string.currently_watching_module_loading_data_message);
                                progressTextView.setText(startDesc);
                                showLoading();
                                getLoaderManager().restartLoader(
                                        R.id.loader_shef_get_tuned_private, null,
                                        CurrentlyWatchingFragment.this);
                                updateTimestamp();
                            } else {
                                showNoDevice(false);

                            }
                        }
                    } else {
                        showNoDevice(false);
                    }
                    // Destroying the loader after one delivery makes the next initLoader run a
                    // fresh query instead of handing back this cursor.
                    getLoaderManager().destroyLoader(R.id.loader_cursor_selected_device);
                    break;
                default:
                    break;
            }
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            CursorLoader loader = null;
            switch (id) {
                case R.id.loader_cursor_playlist_all:
                    loader = new CursorLoader(getActivity(),
                            ContentProjection.contentUri, ContentProjection.projection,
                            String.format("%s = ?", "unique_id"),
                            new String[] { String.valueOf(uniqueId) }, null);
                    break;
                case R.id.loader_cursor_selected_device:
                    loader = new CursorLoader(activity3,
                            ServerColumns.contentUri, ServerColumns.projection, null, null,
                            null);
                    break;

                default:
                    throw new IllegalArgumentException("Unable to create loader with id "
                            + id);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onCursorLoaded(loader, (Cursor) data);

        }

        @Override
        public void onLoaderReset(Loader loader) {
            // no op
        }
    }

}
