/*
 * Builds and places a popup next to an anchor view, filling one of several layouts: program or
 * movie details, sports event details, fast-rewind and fast-forward option lists, or a sports
 * channel list. Callers construct it with a layout resource, bind data through bindGuideProgram,
 * bindSportsSchedule or setChannelList, which all reach updateContent and the binder for that
 * layout, and show it with showAnchored or showAtPosition. Each show call inflates a fresh copy of
 * the layout into the shared tracks container, measures the content, places the window above or
 * below the anchor, aims the arrow at the anchor and picks an animation style. The binders look up
 * views in the view made by the most recent show call, so a show call has to come first. Buttons
 * in the bound views launch detail screens, tune a channel or open the bulk-command dialog, and
 * then dismiss the popup.
 */
package com.callevo.copilotcommercial.popup;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.domain.models.ProgramTransition;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentBriefData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ProgramDetailData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ScheduleChannelData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodProgramData;
import com.callevo.commercialcommon.lib.net.s3.domain.data.Channel;
import com.callevo.commercialcommon.lib.net.s3.domain.data.Program;
import com.callevo.commercialcommon.lib.net.s3.domain.data.SportEvent;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.commercialcommon.lib.util.log.LogUtil2;
import com.callevo.commercialcommon.net.pgws3.ChannelScheduleLoader;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.commondetail.CommonDetail;
import com.callevo.copilotcommercial.commondetail.data.ProgramDetail;
import com.callevo.copilotcommercial.commondetail.util.ProgramDetailConverter;
import com.callevo.copilotcommercial.guide.fragment.util.BaseGuideAdapter;
import com.callevo.copilotcommercial.parental.ParentalControls;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.receiver.fragment.BulkCommandDialogFragment;
import com.callevo.copilotcommercial.remote.util.RemoteKeyListener;
import com.callevo.copilotcommercial.sports.util.WatchOnTvAdapter;
import com.callevo.copilotcommercial.util.ChannelTuner;
import com.callevo.copilotcommercial.util.DensityUtils;
import com.callevo.copilotcommercial.util.GenericInfoLauncher;
import com.callevo.copilotcommercial.util.LogoUtil;
import com.callevo.copilotcommercial.util.ResultListener;
import com.callevo.copilotcommercial.util.TvRatingUtil;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Popup anchored to a view; its content (movie details, sports details, remote
 * control options or a channel list) depends on the popup layout.
 */

public class ProgramPopup extends BasePopup
{
    /**
     * Simple class name, used as the log tag and passed to every detail launcher as the caller
     * tag.
     */
    private static final String TAG = ProgramPopup.class.getSimpleName();

    /**
     * Used for resources, strings, the fragment manager of the bulk-command dialog and as the
     * launch context for detail screens and channel tuning.
     */
    protected final Activity activity;
    /**
     * Preferences from the application singleton; they hold the fast-forward and skip-minute
     * choices, the HD-hidden setting and whether DVRs exist.
     */
    protected final AppPreferences prefs;

    /**
     * Fixed at construction; it decides both how the show methods position the window and which
     * binder updateContent runs.
     */
    private final int popupLayout;
    /**
     * The window is positioned against this view; if it is not on screen when a show method runs,
     * the popup is dismissed after a delay instead.
     */
    private final View anchorView;

    /**
     * Chooses the branch in applyAnimationStyle. It is private and set to 5 only in the
     * constructor, so the screen-quarter branch is the one used; the local of the same name in
     * showAnchored holds an arrow view id instead.
     */
    private int arrowPosition;
    private boolean futureService;
    /**
     * Passed to preparePopupWindow on each show; only the five-argument constructor sets it to
     * anything but false.
     */
    private boolean touchable;
    private LayoutInflater inflater;
    /**
     * Insertion index in tracksContainer for the next inflated popup view; each show call uses it
     * and then increments it, so later copies go after earlier ones.
     */
    private int childIndex;
    private String imageProdUrl;
    private int arrowHeight;
    /**
     * Guide row set by the six-argument constructor; its channel id, air time and scheduled
     * duration feed the availability lookup and the time texts in showMovieDetails.
     */
    private BaseGuideAdapter.ProgramInfo2 guideProgram;

    /**
     * Outer container inflated from R.layout.popup by inflateContent and set as the window's
     * content; measured by the show methods to size the popup.
     */
    private View contentView2;
    /**
     * The popupLayout copy inflated by the latest show call; every binder searches its views here.
     */
    private View popupView;
    private ImageView arrowUp;
    private ImageView arrowDown;
    /**
     * Child of contentView2 that receives each inflated popupLayout copy.
     */
    private ViewGroup tracksContainer;
    private RemoteKeyListener remoteControl;
    private FragmentManager fragmentManager;
    private ResultListener clickListener;
    /**
     * When true and scheduleChannel is set, the schedule's duration is added to the release text
     * and its air time drives a start-end time range.
     */
    private boolean showDuration;

    /**
     * Main data for the binders; rebuilt from scratch by bindGuideProgram and bindSportsSchedule,
     * so fields from an earlier bind do not carry over.
     */
    private ProgramDetailData programDetail;
    private String programId = null;
    private String channelId = null;
    /**
     * Compared case-insensitively with "future", "vod" and "theatrical"; showMovieDetails calls
     * equalsIgnoreCase on it without a null check in several places, so it must be set before
     * movie details are bound.
     */
    private String popupType = null;
    private ContentBriefData contentBrief = null;
    private ScheduleChannelData scheduleChannel = null;
    private VodProgramData vodProgram = null;
    /**
     * Set to true by the constructor when preferences report no DVRs.
     */
    boolean autoHide = false;
    /**
     * Read at the end of showMovieDetails to decide whether an authorized, on-air program shows
     * its watch button.
     */
    private boolean watchOnTvVisible = true;
    private SportEvent sportsSchedule = null;
    /**
     * Raw list of channel objects; setChannelList swaps in the caller's list itself, and
     * bindSportsDetails appends to whatever list is held here.
     */
    private List channelList = new ArrayList<>();

    /**
     * Inflates the given layout as the new outer container and picks up its tracks container and
     * both arrows; the layout must contain the ids tracks, arrow_down and arrow_up, because the
     * show methods and positionArrow use them without null checks.
     */
    public void inflateContent(int res)
    {
        contentView2 = inflater.inflate(res, null, false);
        tracksContainer = (ViewGroup) contentView2.findViewById(R.id.tracks);
        arrowDown = (ImageView) contentView2.findViewById(R.id.arrow_down);
        arrowUp = (ImageView) contentView2.findViewById(R.id.arrow_up);

        setContentView(contentView2);
    }

    /**
     * Keeps the given list and rebinds through reset; any exception from binding, such as a lookup
     * before a show call has created the popup view, is printed and swallowed, so the call itself
     * never throws.
     */
    public void setChannelList(List channels, boolean watch)
    {
        channelList = channels;
        try
        {
            reset();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same as setChannelList with the second flag false.
     */
    public void setSportsChannels(List channels)
    {
        setChannelList(channels, false);
    }

    /**
     * Must be set before an option list item is clicked, because the fast-rewind and fast-forward
     * handlers call it without a null check.
     */
    public void setRemoteControl(RemoteKeyListener remoteControl)
    {
        this.remoteControl = remoteControl;
    }

    public void setFragmentManager(FragmentManager fragmentManager)
    {
        this.fragmentManager = fragmentManager;
    }

    private void bindWatchNow()
    {
    }

    /**
     * Rebinds the current data through updateContent with both the authorized and on-air flags
     * false, so watch buttons stay hidden.
     */
    public void reset()
    {
        updateContent(false, false);
    }

    /**
     * Shows the popup next to the anchor. The two remote-control layouts use fixed dp positions;
     * every other layout is placed from the anchor's screen rectangle and the measured content
     * size.
     */
    public void showAnchored()
    {
        // An anchor that is not on screen has no usable location, so the popup is closed after a
        // delay instead of shown.
        if (!anchorView.isShown())
        {
            dismissDelayed();
        }
        else
        {

            preparePopupWindow(touchable);

            // A new copy is inflated on every show, so views bound by an earlier call are not
            // reused; binders run after this call read the new copy.
            setPopupView(inflater.inflate(popupLayout, null, false));
            getPopupView().setFocusable(true);
            getPopupView().setClickable(true);

            tracksContainer.addView(getPopupView(), childIndex);
            childIndex++;

            // The full display size bounds the horizontal overflow check and the space above and
            // below the anchor.
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int windowWidth = size.x;
            int windowHeight = size.y;

            int[] location = new int[2];

            switch (popupLayout)
            {
                // Fast-rewind list: the arrow margins are cleared, its centre is put at 143 dp,
                // and the window is shown at a fixed 160 dp by 160 dp point. Passing 0 as the x to
                // applyAnimationStyle gives a negative arrow position, which picks the
                // left-aligned style.
                case R.layout.nav_remote_control_ff_popup_window:
                    ViewGroup.MarginLayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) arrowUp.getLayoutParams();
                    arrowLayoutParams.setMargins(0, 0, 0, 0);
                    arrowUp.setLayoutParams(arrowLayoutParams);

                    positionArrow(R.id.arrow_up, DensityUtils.dpToPx(143));
                    applyAnimationStyle(windowWidth, 0, false);
                    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, DensityUtils.dpToPx(160),
                            DensityUtils.dpToPx(160));
                    break;

                // Fast-forward list: same as above but with a 7 dp top margin on the arrow, the
                // arrow centred at 130 dp and the window shown at 80 dp across, 160 dp down.
                case R.layout.nav_remote_control_ffwd_popup_window:
                    ViewGroup.MarginLayoutParams arrowLayoutParam2 = (RelativeLayout.LayoutParams) arrowUp.getLayoutParams();
                    arrowLayoutParam2.setMargins(0, DensityUtils.dpToPx(7), 0, 0);
                    arrowUp.setLayoutParams(arrowLayoutParam2);

                    positionArrow(R.id.arrow_up, DensityUtils.dpToPx(130));
                    applyAnimationStyle(windowWidth, 0, false);
                    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, DensityUtils.dpToPx(80),
                            DensityUtils.dpToPx(160));

                    break;

                default:
                    // Screen rectangle of the anchor, built from its on-screen top-left corner
                    // plus its width and height.
                    anchorView.getLocationOnScreen(location);
                    Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1]
                            + anchorView.getHeight());

                    // Measure the content view to get its size
                    contentView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The content is measured before it is shown so its width and height can be
                    // used to place it.
                    contentView2.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    int rootWidth = contentView2.getMeasuredWidth();
                    int rootHeight = contentView2.getMeasuredHeight();

                    int xPos = 0;
                    // If the popup would run past the right edge, its right edge is lined up with
                    // the anchor's right edge. Example: window 1080 wide, anchor left 900 and
                    // width 100, content 300 wide; 900 + 300 > 1080, so x = 900 - (300 - 100) =
                    // 700 and the popup ends at 1000 with the anchor. Otherwise a wider anchor
                    // centres the popup and a narrower one aligns their left edges.
                    if ((anchorRect.left + rootWidth) > windowWidth)
                    {
                        xPos = anchorRect.left - (rootWidth - anchorView.getWidth());
                    }
                    else
                    {
                        if (anchorView.getWidth() > rootWidth)
                        {
                            xPos = anchorRect.centerX() - (rootWidth / 2);
                        }
                        else
                        {
                            xPos = anchorRect.left;
                        }
                    }

                    // The receivers popup ignores the anchor-based x and is pinned to the right
                    // edge, inset by the width_percent_3 dimension.
                    if (popupLayout == R.layout.receivers_popup)
                    {
                        xPos = windowWidth
                                - (rootWidth + (int) activity.getResources().getDimension(R.dimen.width_percent_3));
                    }

                    int arrowPosition;

                    int dyTop = anchorRect.top;
                    int dyBottom = windowHeight - anchorRect.bottom;

                    // The popup goes on whichever side of the anchor has more room; a tie puts it
                    // below.
                    boolean onTop = dyTop > dyBottom;

                    if (onTop)
                    {
                        // Above the anchor: if the content is taller than the space above, it is
                        // pinned at arrowHeight from the top; otherwise its bottom meets the
                        // anchor's top. Example: anchor top 1200, content 400 tall, so y = 800.
                        if (rootHeight > dyTop)
                        {
                            location[1] = arrowHeight;
                        }
                        else
                        {
                            location[1] = anchorRect.top - rootHeight;
                        }
                    }
                    else
                    {
                        // Below the anchor: the top starts at the anchor's bottom and moves up by
                        // any overflow. Example: window 1800 high, anchor bottom 1500, content
                        // 400; the space below is 300, so y = 1500 - 100 = 1400.
                        location[1] = anchorRect.bottom;

                        if (rootHeight > dyBottom)
                        {
                            location[1] -= rootHeight - dyBottom;
                        }
                    }

                    // A popup below the anchor points up with the up arrow, and a popup above it
                    // points down with the down arrow.
                    if (!onTop)
                    {
                        arrowPosition = R.id.arrow_up;
                    }
                    else
                    {
                        arrowPosition = R.id.arrow_down;
                    }

                    // The arrow position is relative to the popup's left edge; for example, anchor
                    // centre 1000 and popup x 700 put the arrow centre at 300.
                    int arrowPos = anchorRect.centerX() - xPos;

                    positionArrow(arrowPosition, arrowPos);
                    // The style choice uses the anchor's screen centre, not the popup's x.
                    applyAnimationStyle(windowWidth, anchorRect.centerX(), onTop);

                    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, location[1]);

                    break;
            }
        }
    }

    /**
     * Posts dismiss on the anchor's message queue to run after 100 ms rather than dismissing
     * during the current call.
     */
    private void dismissDelayed()
    {
        anchorView.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                dismiss();
            }

        }, 100);
    }

    /**
     * Shows the popup for a guide cell that may be partly scrolled off the grid. The vertical side
     * and the basic x follow the same rules as showAnchored, but the arrow is aimed from the
     * passed coordinates: x is the cell's start, y is used as the grid's visible start and
     * currentX as the current scroll position.
     */
    public void showAtPosition(int x, int y, int currentX)
    {
        if (!anchorView.isShown())
        {
            dismissDelayed();
        }
        else
        {

            preparePopupWindow(touchable);

            setPopupView(inflater.inflate(popupLayout, null, false));
            getPopupView().setFocusable(true);
            getPopupView().setClickable(true);

            tracksContainer.addView(getPopupView(), childIndex);
            childIndex++;

            // Special case for device selector
            if (popupLayout != R.layout.receivers_popup)
            {
                // For the receivers popup the new view is inflated and added, but nothing is
                // positioned or shown by this method.
                int[] location = new int[2];

                anchorView.getLocationOnScreen(location);
                Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1]
                        + anchorView.getHeight());

                // Measure the content view to get its size
                contentView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                contentView2.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                int rootHeight = contentView2.getMeasuredHeight();
                int rootWidth = contentView2.getMeasuredWidth();

                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int windowWidth = size.x;
                int windowHeight = size.y;

                // Same horizontal fit as in showAnchored: right-align to the anchor on overflow,
                // otherwise centre under a wider anchor or align left edges.
                int xPos = 0;
                if ((anchorRect.left + rootWidth) > windowWidth)
                {
                    xPos = anchorRect.left - (rootWidth - anchorView.getWidth());
                }
                else
                {
                    if (anchorView.getWidth() > rootWidth)
                    {
                        xPos = anchorRect.centerX() - (rootWidth / 2);
                    }
                    else
                    {
                        xPos = anchorRect.left;
                    }
                }

                // Same side choice and vertical clamping as in showAnchored.
                int dyTop = anchorRect.top;
                int dyBottom = windowHeight - anchorRect.bottom;

                boolean onTop = dyTop > dyBottom;

                if (onTop)
                {
                    if (rootHeight > dyTop)
                    {
                        location[1] = arrowHeight;
                    }
                    else
                    {
                        location[1] = anchorRect.top - rootHeight;
                    }
                }
                else
                {
                    location[1] = anchorRect.bottom;

                    if (rootHeight > dyBottom)
                    {
                        location[1] -= rootHeight - dyBottom;
                    }
                }

                int arrowPosition = 0;
                if (!onTop)
                {
                    arrowPosition = R.id.arrow_up;
                }
                else
                {
                    arrowPosition = R.id.arrow_down;
                }

                // Calculate arrow position
                int arrowpos = 0;
                // guideEndX is the cell's right end, guideStartX the grid's start taken from y,
                // and gridX the scroll distance currentX - y; the arrow width is the measured
                // width of the up arrow.
                int guideEndX = x + anchorView.getWidth();
                int guideStartX = y;
                int gridX = currentX - y;
                int arrowWidth = arrowUp.getMeasuredWidth();

                // A cell starting at or left of zero aims the arrow at the middle of its visible
                // part plus the hidden width. Example: x = -40, anchor width 200 gives (160 / 2) +
                // 40 = 120.
                if (x <= 0)
                {
                    arrowpos = ((x + anchorView.getWidth()) / 2) + Math.abs(x);
                }
                else if (guideEndX > guideStartX)
                {
                    // Example: x = 100, anchor width 200, y = 150, arrow width 20, content width
                    // 400; the cell ends at 300, past 150, so the arrow goes to 10 + 400 - ((200 -
                    // 150) / 2) = 385 before the right-edge clamp below.
                    int markerStartPos = (arrowWidth / 2)
                            + (rootWidth - ((anchorView.getWidth() - (guideEndX - guideStartX)) / 2));
                    arrowpos = markerStartPos;
                }
                else
                {
                    // Otherwise the arrow aims at the cell's centre shifted by the scroll
                    // distance, measured from the popup's x.
                    int gridStartX = (gridX + x) + (anchorView.getWidth() / 2) - xPos;
                    arrowpos = gridStartX;
                }

                // An arrow at or inside its own width from the left edge makes the popup move left
                // by half an arrow width.
                if (arrowpos <= arrowWidth)
                {
                    xPos -= arrowWidth / 2;
                }

                // The arrow never sits closer than its width plus 10 pixels to the right edge.
                // Continuing the example above: the limit is 400 - 20 - 10 = 370, 385 reaches it,
                // so the popup moves right by 10 and the arrow is set to 370.
                int arrowRight = rootWidth - arrowWidth - 10;
                if (arrowpos >= arrowRight)
                {
                    xPos += arrowWidth / 2;
                    arrowpos = arrowRight;
                }

                positionArrow(arrowPosition, arrowpos);
                applyAnimationStyle(windowWidth, anchorRect.centerX(), onTop);

                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, location[1]);

            }
        }
    }

    /**
     * Same as reset: rebinds the current data with both flags false.
     */
    public void reload()
    {
        reset();
    }

    /**
     * Sets up the container and arrows before any show call, reads the image base URL from
     * preferences and caches the arrow height used when a popup above the anchor has to be pinned
     * to the top.
     */
    public ProgramPopup(boolean isWatchOnTvMode, Activity activity, View anchorView, int popupLayout)
    {
        super(activity);

        this.activity = activity;
        prefs = DirectvApplication.getInstance2().getPrefs();
        this.popupLayout = popupLayout;
        this.anchorView = anchorView;

        inflater = LayoutInflater.from(activity);

        // The outer container must exist before showAnchored or showAtPosition, which add into its
        // tracks container and position its arrows.
        inflateContent(R.layout.popup);
        arrowPosition = 5;

        childIndex = 0;
        imageProdUrl = prefs.getImageProdUrl();

        futureService = false;
        touchable = false;
        watchOnTvMode = isWatchOnTvMode;
        // Dimension in pixels; it becomes the top y when the popup goes above the anchor but does
        // not fit there.
        arrowHeight = (int) activity.getResources().getDimension(R.dimen.popup_arrow_height);

        // Without any DVRs in preferences the popup is marked to hide automatically.
        if (!prefs.hasDvrs())
        {
            setAutoHide(true);
        }
    }

    /**
     * Same as the four-argument form, but the window is made touchable when shown if isTouchable
     * is true.
     */
    public ProgramPopup(boolean isWatchOnTv, Activity activity, View anchorView, int popupLayout, boolean isTouchable)
    {
        this(isWatchOnTv, activity, anchorView, popupLayout);

        futureService = false;
        touchable = isTouchable;
    }

    /**
     * Also stores the guide row and the future-service flag, which showMovieDetails uses for the
     * channel lookup, the time range and the More Info target.
     */
    public ProgramPopup(boolean isWatchOnTv, Activity activity, View anchorView, BaseGuideAdapter.ProgramInfo2 program,
            int popupLayout, boolean isFutureService)
    {
        this(isWatchOnTv, activity, anchorView, popupLayout);
        this.guideProgram = program;

        futureService = isFutureService;
        imageProdUrl = prefs.getImageProdUrl();
    }

    // ////////////////////movie listing

    private void showMovieDetails(boolean isAuthorized, boolean isOnAir)
    {
        // Fills the movie or program layout from programDetail, overlaying data from the content
        // brief, schedule channel, VOD program and channel availability when they are set, then
        // decides which buttons show. When programDetail is null only the container and button
        // visibility are set.
        ViewGroup containerLayout = (ViewGroup) getPopupView().findViewById(
                R.id.nv_movie_popupwindow_layout_container);
        // Progress overlay; every authorization branch at the end hides it.
        RelativeLayout cpb = (RelativeLayout) getPopupView().findViewById(R.id.nv_progressbar_movie_popup_window);

        if (programDetail != null)
        {
            String programTitle = programDetail.getProgramTitle();
            String episodeTitle = programDetail.getEpisodeTitle();

            // prefer the content brief's episode title when it holds real data
            if ((contentBrief != null) && (contentBrief.getEpisodeTitle() != null)
                    && (contentBrief.getEpisodeTitle().length() > 0)
                    && (!contentBrief.getEpisodeTitle().equalsIgnoreCase("nodata")))
            {
                episodeTitle = contentBrief.getEpisodeTitle();
            }

            // A missing description falls back to the short summary; if both are null the
            // description view is hidden further down.
            String description = programDetail.getDescription() == null ? programDetail.getSummaryShort() : programDetail.getDescription();
            String releaseYear = programDetail.getReleaseYear();
            String originalAirDate = programDetail.getOriginalAirDate();
            int duration = programDetail.getDuration();
            int ratingResId = TvRatingUtil.getRatingIconRes(programDetail.getRating());

            // Looks up channel availability by the bound channel id; the id must be numeric when
            // non-empty, since Integer.valueOf throws otherwise.
            if (!TextUtils.isEmpty(channelId))
            {
                availability = DirectvApplication.getInstance2().getChannelMap2().get(Integer.valueOf(channelId));
            }

            // For a future-service listing with no match by channel id, the guide row's channel id
            // is tried; guideProgram must be set in this case.
            if ((availability == null) && popupType.equalsIgnoreCase("future") && futureService)
            {
                availability = DirectvApplication.getInstance2().getChannelMap2().get(guideProgram.channelId);
            }

            ((ImageView) getPopupView().findViewById(R.id.nv_rating)).setImageResource(ratingResId);
            ImageView ISHD = (ImageView) getPopupView().findViewById(R.id.nv_ishd);
            ImageView IS3D = (ImageView) getPopupView().findViewById(R.id.nv_is3d);
            ImageView POPPV = (ImageView) getPopupView().findViewById(R.id.nv_isppv);
            ImageView ISHD1080 = (ImageView) getPopupView().findViewById(R.id.nv_ishd1080);
            TextView resultTitle = (TextView) getPopupView().findViewById(R.id.nv_title);
            TextView firstAiredView = (TextView) getPopupView().findViewById(R.id.firstAired);
            TextView resultSubTitle = (TextView) getPopupView().findViewById(R.id.nv_sub_title);
            TextView releaseDateView = (TextView) getPopupView().findViewById(R.id.nv_releaseDate);
            TextView timeView = (TextView) getPopupView().findViewById(R.id.nv_time);
            TextView desc = (TextView) getPopupView().findViewById(R.id.nv_description);
            RatingBar userRating = (RatingBar) getPopupView().findViewById(R.id.rating);
            ImageView posterView = (ImageView) getPopupView().findViewById(R.id.nv_poster);
            ImageView flixterIcon = (ImageView) getPopupView().findViewById(R.id.nv_flixter_icon);
            TextView flixterscore = (TextView) getPopupView().findViewById(R.id.nv_flixter_score);
            ImageView rottenTomatoIcon = (ImageView) getPopupView().findViewById(R.id.nv_rottenTomatoe_icon);
            TextView rottenTomatoScore = (TextView) getPopupView().findViewById(R.id.nv_rottenTomatoe_score);
            TextView stationId = (TextView) getPopupView().findViewById(R.id.nv_channel_call_sign);
            TextView seriesLink = (TextView) getPopupView().findViewById(R.id.series_link);

            TextView channelNumber = (TextView) getPopupView().findViewById(R.id.showdetails_majorchannel);
            TextView channelShortName = (TextView) getPopupView().findViewById(R.id.showdetails_channel_shortname);
            channelNumber.setVisibility(View.VISIBLE);
            channelShortName.setVisibility(View.VISIBLE);

            programDetail.getPrimaryImageUrl();

            // Flixster stays hidden unless the rating block below finds a usable score for it.
            hideRatingPair(flixterIcon, flixterscore);

            posterView.setVisibility(View.INVISIBLE);

            if (availability != null)
            {
                stationId.setText(availability.getMajorChannelNumber() + " " + availability.getShortName());
            }

            // Channel number, name and logo code are filled in order of precedence, each later
            // source overwriting the earlier: availability, then schedule channel, then content
            // brief, whose provider short name wins over its channel name when present, then the
            // VOD program, which only sets the number.
            String majorChannelNumber = "";
            String fullChannelName = "";
            String channelCode = "";
            if (availability != null)
            {
                majorChannelNumber = Integer.toString(availability.getMajorChannelNumber());
                fullChannelName = availability.getShortName();
                channelCode = Integer.toString(availability.getChannelLogoId());
            }

            if (scheduleChannel != null)
            {
                majorChannelNumber = scheduleChannel.getMajorChannelNumber();
                fullChannelName = scheduleChannel.getShortName();
                channelCode = Integer.toString(scheduleChannel.getChannelLogoId());
            }
            if (contentBrief != null)
            {
                majorChannelNumber = Integer.toString(contentBrief.getMajorChannelNo());
                fullChannelName = contentBrief.getChannelName();
                channelCode = contentBrief.getChannelLogoId();
                if(!TextUtils.isEmpty(contentBrief.getProviderShortName())){

                    fullChannelName = contentBrief.getProviderShortName();
                }
            }

            if (vodProgram !=null){
                majorChannelNumber = Integer.toString(vodProgram.getMajorChannelNumber());
            }

            // The logo is decoded from app assets for a light background using the winning channel
            // code and name, and replaces the poster image.
            Bitmap logoBitmap = LogoUtil.decodeLogoById(null, context.getAssets(), LogoUtil.Background.LIGHT_BACKGROUND, channelCode, fullChannelName);
            channelNumber.setText(majorChannelNumber);
            channelShortName.setText(fullChannelName);
            posterView.setVisibility(View.VISIBLE);
            posterView.setBackgroundResource(0);
            posterView.setImageBitmap(logoBitmap);

            // The user rating is scaled to the bar's maximum; the program detail's value is used
            // when positive, otherwise the content brief's, and the bar is hidden when neither is
            // positive.
            int rating = (int) programDetail.getNormalizedRating(userRating.getMax());
            if (rating > 0)
            {
                userRating.setProgress(rating);
                userRating.setVisibility(View.VISIBLE);
            }
            else if (contentBrief != null)
            {
                rating = (int) contentBrief.getNormalizedRating(userRating.getMax());
                if (rating > 0)
                {
                    userRating.setProgress(rating);
                    userRating.setVisibility(View.VISIBLE);
                }
                else
                {
                    userRating.setVisibility(View.GONE);
                }
            }
            else
            {
                userRating.setVisibility(View.GONE);
            }

            // FLIXTER LOGO
            if (((contentBrief != null)
                    && (contentBrief.isTheatricalMovie() || contentBrief.isNonLinear())) || (vodProgram != null))
            {
                if (programDetail.getRottenTomatoesScore() > 0)
                {
                    if (!programDetail.getFlixterImage().equalsIgnoreCase("NA")
                            && (programDetail.getFlixterScore() > 0))
                    {
                        flixterscore.setText(programDetail.getFlixterScore() + "%");
                        if (programDetail.getFlixterImage().equalsIgnoreCase("popUpright"))
                        {
                            flixterIcon.setImageResource(R.drawable.icon_flixster_red);
                        }
                        else if (programDetail.getFlixterImage().equalsIgnoreCase("popKnockedOver"))
                        {
                            flixterIcon.setImageResource(R.drawable.icon_flixster_green);
                        }

                        showRatingPair(flixterIcon, flixterscore);
                    }
                    else
                    {
                        hideRatingPair(flixterIcon, flixterscore);
                    }
                    if (!programDetail.getRottenTomatoesImage().equalsIgnoreCase("NA")
                            && (programDetail.getRottenTomatoesScore() > 0))
                    {
                        rottenTomatoScore.setText(programDetail.getRottenTomatoesScore() + "%");
                        if (programDetail.getRottenTomatoesImage().equalsIgnoreCase("fresh"))
                        {
                            rottenTomatoIcon.setImageResource(R.drawable.icon_tomatoe_red);

                        }
                        else if (programDetail.getRottenTomatoesImage().equalsIgnoreCase("rotten"))
                        {
                            rottenTomatoIcon.setImageResource(R.drawable.icon_tomatoe_green);
                        }

                        showRatingPair(rottenTomatoIcon, rottenTomatoScore);
                    }
                    else
                    {
                        hideRatingPair(rottenTomatoIcon, rottenTomatoScore);

                    }
                }
            }
            else
            {
                hideRatingPair(flixterIcon, flixterscore);
                hideRatingPair(rottenTomatoIcon, rottenTomatoScore);
            }

            // When the bar and both score pairs are all GONE, the whole rating row is collapsed so
            // it takes no space.
            if (userRating.getVisibility() == View.GONE && flixterIcon.getVisibility() == View.GONE
                    && flixterscore.getVisibility() == View.GONE && rottenTomatoIcon.getVisibility() == View.GONE
                    && rottenTomatoScore.getVisibility() == View.GONE)
            {
                getPopupView().findViewById(R.id.rating_LL).setVisibility(View.GONE);
            }

            // Both buttons start hidden here; their final visibility is set after the flags and
            // texts, depending on authorization and air state.
            Button more = (Button) getPopupView().findViewById(R.id.movie_moreinfo_button_popup_window);
            more.setVisibility(View.GONE);

            ((Button) getPopupView().findViewById(R.id.movie_watch_on_tv_button_popup_window)).setVisibility(View.GONE);

            // For future-service HD programs where HD is hidden, More Info stays visible but
            // disabled.
            if (futureService && popupType.equalsIgnoreCase("future") )
            {
                AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();
                if (prefs.isHdHidden() && programDetail.isHd())
                {
                    more.setEnabled(false);
                }
            }

            // Opens the detail screen matching popupType: a linear schedule for "future", with a
            // program transition when futureService is on, a VOD or plain program screen for
            // "vod", or a theatrical screen. Any other type only dismisses.
            more.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if ((popupType.equalsIgnoreCase("future"))
                            && (futureService))
                    {
                        LogUtil2.log(100, TAG, "launchLinear WITH_FUTURE_SERVICE");
                        Bundle params = new Bundle();
                        // The channel id must parse as an integer here or the click throws
                        // NumberFormatException.
                        params.putParcelable("programtransition", new ProgramTransition(Integer.parseInt(channelId), false));
                        GenericInfoLauncher.launchScheduleChannel(CommonDetail.class, activity, programDetail.getTmsID(),
                                scheduleChannel, programDetail.getMaterialID(), params, TAG);
                    }
                    else if ((popupType.equalsIgnoreCase("future"))
                            && (!futureService))
                    {
                        LogUtil2.log(100, TAG, "launchLinear WITH_FUTURE_SERVICE");
                        GenericInfoLauncher.launchScheduleChannel(CommonDetail.class, activity, programDetail.getTmsID(),
                                scheduleChannel, programDetail.getMaterialID(), null, TAG);

                    }

                    else if ((popupType.equalsIgnoreCase("vod")))
                    {
                        if (vodProgram != null)
                        {
                            // Without a content brief the price sent to the VOD screen is
                            // Float.MIN_VALUE.
                            float programPrice = Float.MIN_VALUE;

                            if (contentBrief != null)
                            {
                                programPrice = contentBrief.getPrice();
                            }

                            Bundle params = new Bundle();
                            params.putFloat("price", programPrice);
                            GenericInfoLauncher.launchVod(CommonDetail.class, activity, vodProgram, params, TAG);
                            LogUtil2.log(100, TAG, " launchNonLinear WITH_VOD_SERVICE");
                        }
                        else
                        {
                            GenericInfoLauncher.launchProgram(CommonDetail.class, activity, programDetail.getTmsID(),
                                    programDetail.getProgramTitle(), programDetail.getMaterialID(), null, TAG);
                        }
                    }
                    else if ((popupType.equalsIgnoreCase("theatrical")))
                    {
                        GenericInfoLauncher.launchTheatrical(CommonDetail.class, activity, programDetail.getTmsID(),
                                programDetail.getProgramTitle(), programDetail.getFormat(), null, TAG);
                        LogUtil2.log(100, TAG, "launchTheatrical WITH_THEATRICAL_SERVICE");
                    }
                    dismiss();
                }
            });

            // Sets the label and click action of the watch button; whether it is visible is
            // decided at the end of this method.
            setupWatchButton(R.id.movie_watch_on_tv_button_popup_window);

            // Setting flags
            ISHD1080.setVisibility(View.GONE);
            // Both HD flags are cleared first; in each branch a 1080p match is checked before
            // plain HD, so at most one of the two badges is shown.
            ISHD.setVisibility(View.GONE);

            // Without a content brief, the format flags come from the program detail; with one,
            // its general 1080p and HD flags are tried first, then the non-linear or linear
            // variants.
            if (contentBrief == null)
            {
                if (programDetail.isTenEightyP())
                {
                    ISHD1080.setVisibility(View.VISIBLE);
                }
                else if (programDetail.isHd())
                {
                    ISHD.setVisibility(View.VISIBLE);
                }
                if (programDetail.is3D())
                {
                    IS3D.setVisibility(View.VISIBLE);
                }
                else
                {
                    IS3D.setVisibility(View.GONE);
                }
            }
            else
            {
                if (contentBrief.is1080p())
                {
                    ISHD1080.setVisibility(View.VISIBLE);
                }
                else if (contentBrief.isHD())
                {
                    ISHD.setVisibility(View.VISIBLE);
                }
                else if (contentBrief.isNonLinear())
                {
                    if (contentBrief.isNonLinear1080p())
                    {
                        ISHD1080.setVisibility(View.VISIBLE);
                    }
                    else if (contentBrief.isNonLinearHD())
                    {
                        ISHD.setVisibility(View.VISIBLE);
                    }
                }
                else if (contentBrief.isLinear())
                {
                    if (contentBrief.isLinear1080p())
                    {
                        ISHD1080.setVisibility(View.VISIBLE);
                    }
                    else if (contentBrief.isLinearHD())
                    {
                        ISHD.setVisibility(View.VISIBLE);
                    }

                }
                if (contentBrief.is3D())
                {
                    IS3D.setVisibility(View.VISIBLE);
                }
                else
                {
                    IS3D.setVisibility(View.GONE);
                }
            }

            if (programDetail.isPayPerView())
            {
                POPPV.setVisibility(View.VISIBLE);
            }
            else
            {
                POPPV.setVisibility(View.GONE);
            }

            if (description != null)
            {
                desc.setText(description);
            }
            else
            {
                desc.setVisibility(View.GONE);
            }

            // A guide row appends its scheduled length, for example "   |  30 min"; otherwise the
            // schedule's duration is used only when showDuration is on.
            String extraText = "";
            int imdbVisibilty = View.GONE;
            if (guideProgram != null)
            {
                extraText = "   |  " + guideProgram.scheduledDuration + " min";
            }
            else if (showDuration && scheduleChannel != null)
            {
                extraText = "   |  " + scheduleChannel.getDuration() + " min";
            }

            // A release year is preferred; without one the original air date is used, prefixed
            // with the first-aired label in future-service mode or with the firstAired view shown
            // otherwise. With neither, the text is empty and its view is hidden.
            if (!TextUtils.isEmpty(releaseYear))
            {
                releaseYear = releaseYear + extraText;

                imdbVisibilty = View.VISIBLE;
            }
            else if (!TextUtils.isEmpty(originalAirDate))
            {
                if (!futureService)
                {
                    firstAiredView.setVisibility(View.VISIBLE);
                    releaseYear = originalAirDate + extraText;
                }
                else
                {
                    releaseYear = activity.getString(R.string.popup_window_first_aired_tag) + " " + originalAirDate
                            + extraText;
                }
                imdbVisibilty = View.VISIBLE;
            }
            else
            {
                releaseYear = "";
            }
            // The two text views swap roles by mode: in future-service mode releaseDateView holds
            // the release text and timeView the time text, otherwise the reverse.
            if (futureService)
            {
                releaseDateView.setText(releaseYear + "  |  ");
                if (imdbVisibilty == View.GONE)
                {
                    releaseDateView.setVisibility(View.GONE);
                }
            }
            else
            {
                timeView.setText(releaseYear);
                if (imdbVisibilty == View.GONE)
                {
                    timeView.setVisibility(View.GONE);
                }
            }

            String timeText = "";
            // VOD with a known duration reads, for example, "On Demand | 95min". Future listings
            // show a start-end range when start time and duration are known; a guide row keeps the
            // program's own air time in endTime and its length in ratingLevel, not clipped to the grid.
            if ((popupType.equalsIgnoreCase("vod")) && duration != 0)
            {
                timeText = "On Demand | " + duration + "min";

            }
            else if ((popupType.equalsIgnoreCase("future"))
                    && (availability != null && guideProgram != null))
            {
                // The range is built in the selected time zone from the guide row's air time plus
                // its scheduled minutes. Example: an air time of 8:00 PM with 30 minutes gives
                // "8:00p - 8:30p".
                Date startTime = new Date(guideProgram.airTime);
                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
                cal.setTime(startTime);
                String time = formatTime(cal.getTime(), true);
                cal.add(Calendar.MINUTE, guideProgram.scheduledDuration);
                String time2 = formatTime(cal.getTime(), true);
                timeText = time + " - " + time2;

            }
            else if ((popupType.equalsIgnoreCase("future"))
                    && (scheduleChannel != null) && showDuration)
            {
                Date startTime = scheduleChannel.getAirTime();
                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
                cal.setTime(startTime);
                String time = formatTime(cal.getTime(), true);
                cal.add(Calendar.MINUTE, scheduleChannel.getDuration());
                String time2 = formatTime(cal.getTime(), true);
                timeText = time + " - " + time2;
            }
            else
            {
                // Other cases show only the schedule duration, such as "60min"; with no schedule
                // the time view is hidden.
                if (scheduleChannel != null)
                {
                    timeText = scheduleChannel.getDuration() + "min";
                }
                else
                {
                    timeView.setVisibility(View.GONE);
                }

                // A theatrical listing shows the time view again if it already holds text, for
                // example the release text put there above.
                if ((popupType != null) && (popupType.equalsIgnoreCase("theatrical")))
                {
                    if (!TextUtils.isEmpty(timeView.getText().toString()))
                    {
                        timeView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // A non-empty time text in the non-future layout ends with a separator, for example
            // "60min  |  ".
            if (futureService)
            {
                timeView.setText(timeText);
            }

            else
            {
                if (!TextUtils.isEmpty(timeText))
                {
                    releaseDateView.setText(timeText + "  |  ");
                }
            }

            if (programTitle != null)
            {
                resultTitle.setText(programTitle);
            }
            else
            {
                resultTitle.setVisibility(View.INVISIBLE);
            }

            // The episode subtitle is shown only for a non-empty title; an empty one leaves the
            // view as the layout set it.
            if (!TextUtils.isEmpty(episodeTitle))
            {
                resultSubTitle.setText(episodeTitle);
                resultSubTitle.setVisibility(View.VISIBLE);
            }
            seriesLink.setVisibility(View.GONE);
        }
        // The container is shown even when programDetail is null.
        containerLayout.setVisibility(View.VISIBLE);

        TextView notAuthorised = (TextView) getPopupView().findViewById(
                R.id.movie_not_authorised_textview_popup_window);

        // More Info is shown in every branch; the watch button appears only for an authorized
        // program that is on air and when watchOnTvVisible is true.
        if (isAuthorized)
        {
            if (isOnAir)
            {
                Button watchOnTv = (Button) getPopupView().findViewById(R.id.movie_watch_on_tv_button_popup_window);
                if (watchOnTvVisible)
                {
                    watchOnTv.setVisibility(View.VISIBLE);
                }
                else
                {
                    watchOnTv.setVisibility(View.GONE);
                }
                Button moreInfo = (Button) getPopupView().findViewById(R.id.movie_moreinfo_button_popup_window);
                moreInfo.setVisibility(View.VISIBLE);
                cpb.setVisibility(View.GONE);
                notAuthorised.setVisibility(View.GONE);

            }
            else
            {
                ((Button) getPopupView().findViewById(R.id.movie_watch_on_tv_button_popup_window))
                        .setVisibility(View.GONE);
                Button moreInfo = (Button) getPopupView().findViewById(R.id.movie_moreinfo_button_popup_window);
                moreInfo.setVisibility(View.VISIBLE);
                cpb.setVisibility(View.GONE);
            }
        }
        else
        {
            ((Button) getPopupView().findViewById(R.id.movie_watch_on_tv_button_popup_window))
                    .setVisibility(View.GONE);
            Button moreInfo = (Button) getPopupView().findViewById(R.id.movie_moreinfo_button_popup_window);
            moreInfo.setVisibility(View.VISIBLE);
            cpb.setVisibility(View.GONE);
        }
        // Drops the reference set by setFragmentManager once the movie view is bound.
        fragmentManager = null;
    }

    /**
     * Fills the fast-rewind option list from the ff_options_values array and preselects the saved
     * choice; the saved value is a list position, not a speed.
     */
    private void showFastRewindOptions()
    {
        ListView ffButton = (ListView) getPopupView().findViewById(R.id.nav_remote_control_ff_popup_window_listview);

        ArrayAdapter<CharSequence> be = ArrayAdapter.createFromResource(context, R.array.ff_options_values,
                R.layout.nav_remote_option_list_item_row);

        ffButton.setAdapter(be);

        ffButton.setItemChecked(prefs.getFastForwardSpeed(), true);
        ffButton.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView adapterview, View view, int position, long id)
            {

                // The chosen position is saved, sent to the remote control as a key-up and the
                // window is closed.
                prefs.setFastForwardSpeed(position);
                remoteControl.onKeyUp(position);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Same pattern as showFastRewindOptions for the skip-minute list, except the position is sent
     * as a key-down.
     */
    private void showFastForwardOptions()
    {
        ListView ffwdButton = (ListView) getPopupView().findViewById(
                R.id.nav_remote_control_ffwd_popup_window_listview);

        ArrayAdapter<CharSequence> ad = ArrayAdapter.createFromResource(context, R.array.ffwd_options_values,
                R.layout.nav_remote_option_list_item_row);

        ffwdButton.setAdapter(ad);

        ffwdButton.setItemChecked(prefs.getForwardTimeInMinutes(), true);

        ffwdButton.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView adapterview, View view, int position, long id)
            {
                prefs.setForwardTimeInMinutes(position);

                remoteControl.onKeyDown(position);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Picks the window's pop-up or pop-down animation from the arrowPosition field; onTop chooses
     * the pop-up variant.
     */
    private void applyAnimationStyle(int screenWidth, int xPos, boolean onTop)
    {
        int arrowWidth = arrowUp.getMeasuredWidth();
        switch (arrowPosition)
        {
            case 1: {
                popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                break;
            }
            case 2: {
                popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                break;
            }
            case 3: {
                popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                break;
            }
            case 4:
                popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
                break;
            case 5:
                // The screen is split into quarters: an arrow position up to one quarter uses the
                // left style, below three quarters the centre style, otherwise the right style.
                // Example: width 1080, x 500, arrow width 20 gives 490, between 270 and 810, so
                // the centre style is used.
                int arrowPos = xPos - (arrowWidth / 2);
                if (arrowPos <= screenWidth / 4) {
                    popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                } else if ((arrowPos > screenWidth / 4) && (arrowPos < (screenWidth / 4) * 3)) {
                    popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                } else {
                    popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                }
                break;
        }
    }

    /**
     * Labels the given button "Watch on TV" in watch-on-TV mode with program data, "Watch Now"
     * otherwise, and sets its click action: either the bulk-command dialog or direct tuning.
     */
    private void setupWatchButton(int id)
    {
        int buttonTextId = R.string.common_detail_watch_now;

        if (watchOnTvMode && programDetail != null)
        {
            buttonTextId = R.string.btn_watch_on_tv;
        }

        Button button = (Button) getPopupView().findViewById(id);
        button.setText(buttonTextId);
        // The converter gets the channel id as it was when the button was set up, while the tuner
        // reads the field when clicked.
        final String channelId = this.channelId;
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String majorChannel = null;
                boolean adultFlag = false;
                // For "future" listings the adult flag comes from the schedule channel first and
                // the program detail second, and the major channel number from the program detail
                // first. For VOD only the VOD adult flag is read, and the major channel stays
                // null.
                if (popupType!=null && popupType.equalsIgnoreCase("future"))
                {
                    if (scheduleChannel != null)
                    {
                        adultFlag = scheduleChannel.isAdultFlag();
                    }
                    else if (programDetail != null)
                    {
                        adultFlag = programDetail.isAdult();
                    }

                    if (programDetail != null){
                        majorChannel = programDetail.getMajorChannelNumber();
                    }
                    else if (scheduleChannel != null){
                        majorChannel = scheduleChannel.getMajorChannelNumber();
                    }
                    else{
                        majorChannel = "";
                    }

                }

                else if(popupType!=null && popupType.equalsIgnoreCase("vod") && vodProgram!=null){
                    adultFlag = vodProgram.isAdultFlag();
                }

                boolean isTheatrical = ((popupType!=null) ? popupType.equalsIgnoreCase("theatrical") : false);

                // Content counts as adult when its flag is set or when parental controls block any
                // of the program's categories.
                final boolean isAdultContent = (adultFlag || ((programDetail != null) ? ParentalControls
                        .getInstance().isCategoryBlocked(programDetail.getCategories(), null) : false));

                // The material id comes from the program detail, falling back to the VOD program's
                // when that is empty.
                String materialId = (programDetail!=null) ? programDetail.getMaterialID() : null;
                if(TextUtils.isEmpty(materialId) && vodProgram!=null){
                    materialId = vodProgram.getMaterialID();
                }

                prefs.getImageProdUrl();

                // Watch-on-TV mode opens the bulk-command dialog with converted program data, the
                // adult flag, the click listener and the VOD program; the dialog uses the
                // activity's fragment manager.
                if (watchOnTvMode && (programDetail != null))
                {
                    ProgramDetail data = ProgramDetailConverter.toProgramDetail(
                            programDetail, channelId, isTheatrical);
                    data.setMajorChannel(majorChannel);


                    new BulkCommandDialogFragment.Builder(programDetail.getTmsID(), materialId)
                            .setProgramDetail(data)
                            .setAdultContent(isAdultContent)
                            .setClickListener(clickListener)
                            .setVodPrgram(vodProgram)
                            .show(activity.getFragmentManager(), BulkCommandDialogFragment.class.getSimpleName());
                    dismiss();
                }
                else
                {
                    // Otherwise the channel is tuned directly; this path reads the program's TMS
                    // id, so programDetail must be non-null.
                    ChannelTuner tuner = new ChannelTuner();
                    tuner.tune(activity, majorChannel, programDetail.getTmsID(), ProgramPopup.this.channelId);
                    dismiss();
                }
            }
        });
    }

    /**
     * Shows the chosen arrow and sets its left margin so its centre lands on requestedX. Example:
     * requestedX 150 and arrow width 20 give a margin of 140. The up arrow's measured width is
     * used for both arrows.
     */
    private void positionArrow(int whichArrow, int requestedX)
    {
        View showArrow = (whichArrow == R.id.arrow_up) ? arrowUp : arrowDown;
        View hideArrow = (whichArrow == R.id.arrow_up) ? arrowDown : arrowUp;

        final int arrowWidth = arrowUp.getMeasuredWidth();

        showArrow.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();

        param.leftMargin = requestedX - arrowWidth / 2;

        // The other arrow becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
        hideArrow.setVisibility(View.INVISIBLE);
    }

    private void showRatingPair(ImageView icon, TextView rating)
    {
        icon.setVisibility(View.VISIBLE);
        rating.setVisibility(View.VISIBLE);
    }

    /**
     * GONE is used so the rating row can be collapsed once every member is hidden.
     */
    private void hideRatingPair(ImageView icon, TextView rating)
    {
        icon.setVisibility(View.GONE);
        rating.setVisibility(View.GONE);
    }

    /**
     * Fills the sports layout from programDetail and scheduleChannel, which bindSportsSchedule
     * prepares, and collects the event's channels into channelList.
     */
    private void bindSportsDetails(boolean isAuthorized, boolean isOnAir)
    {
        // Returns silently when no show call has inflated the popup view yet.
        if (getPopupView() == null)
            return;

        Button watchNow = (Button) getPopupView().findViewById(R.id.sp_watch_button_popup_window);

        LinearLayout containerLayout = (LinearLayout) getPopupView().findViewById(
                R.id.nv_sports_popupwindow_layout_container);
        RelativeLayout cpb = (RelativeLayout) getPopupView().findViewById(R.id.sportPopupProgress);

        // Channels of every program in the event are added to channelList, skipping ones already
        // present by equals, so rebinding the same event adds nothing new.
        if (sportsSchedule != null && sportsSchedule.getPrograms().size() > 0)
        {
            List<Program> programsList = sportsSchedule.getPrograms();
            if (programsList != null && programsList.size() > 0)
            {
                for (Program programs : programsList)
                {
                    List<Channel> listChannels = programs.getChannels();
                    for (Channel c : listChannels)
                    {
                        if (!channelList.contains(c))
                            channelList.add(c);
                    }
                }
            }

            TextView sportsName = (TextView) getPopupView().findViewById(R.id.sp_title);
            TextView sportsDate = (TextView) getPopupView().findViewById(R.id.sp_time);
            TextView chNo = (TextView) getPopupView().findViewById(R.id.ch_number);
            TextView chName = (TextView) getPopupView().findViewById(R.id.ch_name);
            TextView sportsDescription = (TextView) getPopupView().findViewById(R.id.sp_description);

            ImageView chPoster = (ImageView) getPopupView().findViewById(R.id.ch_poster);
            ImageView chIshd = (ImageView) getPopupView().findViewById(R.id.ch_ishd);

            // Hidden here and shown again by each authorization branch at the end.
            LinearLayout moreinfo = (LinearLayout) getPopupView().findViewById(R.id.sp_moreinfo_button_popup_window);
            moreinfo.setVisibility(View.GONE);

            moreinfo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    GenericInfoLauncher.launchProgram(CommonDetail.class, activity, programDetail.getTmsID(),
                            programDetail.getProgramTitle(), programDetail.getMaterialID(), null, TAG);
                    dismiss();
                }
            });

            watchNow.setVisibility(View.GONE);

            // The same watch action as the movie popup; this button is then hidden and shown again
            // only when authorized and on air.
            setupWatchButton(R.id.sp_watch_button_popup_window);
            sportsName.setText(programDetail.getProgramTitle());

            String gametime = null;
            String amPm = "";

            // Channel number, name, time range and logo need both the program detail and the
            // schedule channel.
            if (programDetail != null && scheduleChannel != null)
            {
                chNo.setText(programDetail.getMajorChannelNumber());
                chName.setText(scheduleChannel.getShortName());

                //Gametime date and Time
                Date airTime = scheduleChannel.getAirTime();
                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
                cal.setTime(airTime);

                // The duration is added in milliseconds, as bindSportsSchedule stores it. Example:
                // a 7:00 PM start with 10800000 ms gives "7:00PM - 10:00PM".
                gametime = formatTime(cal.getTime(), false);
                amPm = (cal.get(Calendar.AM_PM) == 1 ? "PM" : "AM");
                cal.add(Calendar.MILLISECOND, programDetail.getDuration());    // Duration for gametime

                String gaemtime2 = formatTime(cal.getTime(), false);
                String ampm2 = (cal.get(Calendar.AM_PM) == 1 ? "PM" : "AM");

                sportsDate.setText(gametime + amPm + " - " + gaemtime2 + ampm2);
                try
                {
                    // Logo ids are zero-padded to four digits: 5 becomes "0005", 42 "0042", 123
                    // "0123"; longer ids stay as they are.
                    String id = "" + scheduleChannel.getChannelLogoId();
                    if (id.length() == 1)
                    {
                        id = "000" + id;
                    }
                    else if (id.length() == 2)
                    {
                        id = "00" + id;
                    }
                    else if (id.length() == 3)
                    {
                        id = "0" + id;
                    }

                    InputStream is = context.getResources().getAssets().open("logos/lightbg/" + id + ".png");
                    chPoster.setImageBitmap(BitmapFactoryInstrumentation.decodeStream(is));
                    is.close();
                    chPoster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                }
                catch (Exception e)
                {
                    // Any failure loading the padded logo falls back to the 0000 logo; if that
                    // also fails the error is only logged.
                    try
                    {
                        InputStream is = context.getResources().getAssets()
                                .open("logos/lightbg/0000.png");
                        chPoster.setImageBitmap(BitmapFactoryInstrumentation.decodeStream(is));
                        is.close();
                        chPoster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                    catch (Exception e1)
                    {
                        Log.wtf(TAG, e1);
                    }
                }
            }

            // Example: title "Final" and game time 7:00 PM give "Sports. Final. Gametime 7:00PM";
            // each part is left out when its value is missing.
            sportsDescription
            .setText(((programDetail.getProgramTitle() != null) ? ("Sports" + ". " + programDetail
                    .getProgramTitle() + ". ") : "")
                    + ((gametime != null) ? ("Gametime" + " " + gametime + amPm) : ""));

            if (programDetail.isHd())
            {
                chIshd.setVisibility(View.VISIBLE);
            }
            else
            {
                chIshd.setVisibility(View.GONE);
            }

        }

        containerLayout.setVisibility(View.VISIBLE);

        TextView notAuthorised = (TextView) getPopupView().findViewById(
                R.id.movie_not_authorised_textview_popup_window);

        // More Info is shown in every branch; Watch Now only when authorized, on air and
        // programDetail is set.
        if (isAuthorized)
        {

            if (isOnAir)
            {
                final String majorNumber;

                // Read before the program detail check, so scheduleChannel must be set whenever
                // the event is authorized and on air.
                String channelIdString = String.valueOf(scheduleChannel.getChannelId());

                if (programDetail != null)
                {
                    majorNumber = programDetail.getMajorChannelNumber();
                    watchNow.setVisibility(View.VISIBLE);
                    watchNow.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ChannelTuner tuner = new ChannelTuner();
                            tuner.tune(activity, majorNumber, programDetail.getTmsID(), channelIdString);
                        }
                    });
                }
                else
                {
                    watchNow.setVisibility(View.GONE);
                }

                LinearLayout moreInfo = (LinearLayout) getPopupView().findViewById(
                        R.id.sp_moreinfo_button_popup_window);
                moreInfo.setVisibility(View.VISIBLE);
                cpb.setVisibility(View.GONE);
            }
            else
            {
                watchNow.setVisibility(View.GONE);
                LinearLayout moreInfo = (LinearLayout) getPopupView().findViewById(
                        R.id.sp_moreinfo_button_popup_window);
                moreInfo.setVisibility(View.VISIBLE);
                cpb.setVisibility(View.GONE);
            }
        }
        else
        {
            watchNow.setVisibility(View.GONE);
            LinearLayout moreInfo = (LinearLayout) getPopupView().findViewById(R.id.sp_moreinfo_button_popup_window);
            moreInfo.setVisibility(View.VISIBLE);
            cpb.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a date into a short time. The "a h:mm" pattern gives, for example, "PM 3:05"; dropping
     * the first three characters leaves "3:05", and the suffix adds "p" for "PM" or "a" otherwise,
     * giving "3:05p". It relies on the marker being two characters followed by a space.
     */
    private String formatTime(Date airtime, boolean hasSuffix)
    {
        String dateTime = timeFormat.format(airtime.getTime());
        String time = dateTime.substring(3) + (hasSuffix
                ? (dateTime.substring(0, 2).equals("PM") ? "p" : "a") : "");
        return time;
    }

    /**
     * Channel availability from the application's channel map; set by showMovieDetails and read
     * for the channel label and the future time range.
     */
    private ProgramAvailability availability;

    /**
     * Formats in the "a h:mm" pattern; formatTime depends on this marker-first order.
     */
    private SimpleDateFormat timeFormat = new TimeZoneDateFormat("a h:mm");

    /**
     * Set from the constructor's first argument; in watch-on-TV mode with program data, the watch
     * button opens the bulk-command dialog instead of tuning.
     */
    private boolean watchOnTvMode = false;


    /**
     * Lists channelList in the sports channel layout; a null list hides the list view and shows
     * the no-channel text.
     */
    private void showSportsChannelList()
    {
        ListView watchOntvListPick = (ListView) getPopupView().findViewById(R.id.sport_watch_on_tv_list_popup);
        TextView noChannelText = (TextView) getPopupView().findViewById(R.id.noChannel);
        if (channelList != null)
        {
            WatchOnTvAdapter adapter = new WatchOnTvAdapter(context, channelList);
            watchOntvListPick.setAdapter(adapter);
            watchOntvListPick.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView adapterview, View view, int position, long id)
                {
                    // A pick opens the bulk-command dialog with the row id as the TMS id, an empty
                    // material id and a program detail holding only the chosen channel's number.
                    ProgramDetail data = new ProgramDetail();
                    Channel channel = ((Channel) channelList.get(position));
                    data.setMajorChannel(channel.getChannelNumber());
                    new BulkCommandDialogFragment.Builder("" + id, "").setProgramDetail(data)
                            .show(activity.getFragmentManager(),
                                    BulkCommandDialogFragment.class.getSimpleName());
                    dismiss();
                }
            });
            // The adapter reports clicks back to this popup, which reaches onSportsItemClick and
            // the same list click handler.
            adapter.setItemClickListener(this);
        }
        else
        {
            watchOntvListPick.setVisibility(View.GONE);
            noChannelText.setVisibility(View.VISIBLE);
        }
    }

    public void setAutoHide(boolean autoHide)
    {
        this.autoHide = autoHide;
    }

    /**
     * Only read at the end of showMovieDetails, so it must be set before content is bound.
     */
    public void setWatchOnTvVisible(boolean watchOnTvVisible)
    {
        this.watchOnTvVisible = watchOnTvVisible;
    }

    private void setPopupView(View popupView)
    {
        this.popupView = popupView;
    }

    public View getPopupView()
    {
        return popupView;
    }

    /**
     * Changes only the up arrow's image.
     */
    protected void setArrowImage(int resourceId)
    {
        arrowUp.setImageResource(resourceId);
    }

    /**
     * Copies a guide row into a new program detail and binds it with the row's reminder and on-air
     * flags; other bound sources such as the content brief are kept. A null row only rebinds the
     * current data.
     */
    public void bindGuideProgram(BaseGuideAdapter.ProgramInfo2 program, String popupType)
    {
        if (program != null)
        {
            // As ProgramTimelineAdapter fills the row, hasReminder holds the authorization.
            programId = program.programId;
            channelId = String.valueOf(program.channelId);
            this.popupType = popupType;

            programDetail = new ProgramDetailData();
            programDetail.setTmsID(program.tmsId);
            programDetail.setProgramID(program.programId);
            programDetail.setProgramTitle(program.title);
            programDetail.setDescription(program.description);
            programDetail.setEpisodeTitle(program.episodeTitle);
            // The row's release date is stored as the release year, which showMovieDetails prefers
            // over the original air date.
            programDetail.setReleaseYear(program.releaseDate);
            programDetail.setOriginalAirDate(program.originalAirDate);
            programDetail.setRating(program.rating);
            programDetail.setMajorChannelNumber(program.majorChannelNumber);
            updateContent(program.hasReminder, program.isOnAir);
        }
        else
        {
            reset();
        }
    }

    /**
     * Turns a sports event into program and schedule data: it picks a program and channel, derives
     * the duration and air time, and binds the sport layout. The event must have at least one
     * program, and its first program at least one channel, for the fallbacks to work.
     */
    public void bindSportsSchedule(SportEvent sportEvent)
    {
        this.sportsSchedule = sportEvent;

        Channel useChannel = null;
        programId = null;

        for (Program p : (List<Program>) sportEvent.getPrograms())
        {
            // Use the first satellite channel found
            for (Channel c : (List<Channel>) p.getChannels())
            {
                // Only the first satellite channel found is taken; once programId is set, later
                // channels are skipped.
                if ((programId == null) && DirectvApplication.isSatelliteChannel(c.getContentChannelId()))
                {
                    programId = p.getProgRefId();
                    useChannel = c;
                }
            }
        }

        // Worst case. Just take first
        if (programId == null)
        {
            programId = ((Program) sportsSchedule.getPrograms().get(0)).getProgRefId();
        }

        programDetail = new ProgramDetailData();
        scheduleChannel = new ScheduleChannelData();
        programDetail.setTmsID(programId);

        // With no satellite channel, the first channel of the first program is used.
        if (useChannel == null)
        {
            useChannel = (Channel) ((Program) sportEvent.getPrograms().get(0)).getChannels().get(0);
        }

        programDetail.setProgramTitle(((Program) sportEvent.getPrograms().get(0)).getTitle());
        programDetail.setMajorChannelNumber(String.valueOf(ChannelScheduleLoader
                .getMajorChannelNumber(String.valueOf(useChannel.getContentChannelId()))));

        // HD is true only when the channel type equals "HD", ignoring case.
        programDetail.setHd(useChannel.getType().equalsIgnoreCase("HD"));
        // Duration is the broadcast end minus start in milliseconds, narrowed to int, which holds
        // spans up to about 24.8 days.
        programDetail.setDuration((int) (LogoUtil.parseDate(useChannel.getBcEnd()).getTime() - LogoUtil
                .parseDate(useChannel.getBcStart()).getTime()));
        scheduleChannel.setChannelLogoId(useChannel.getChannelLogoId());
        scheduleChannel.setShortName(ChannelScheduleLoader.getProviderName(useChannel.getContentChannelId()));
        scheduleChannel.setChannelId(useChannel.getContentChannelId());

        // The channel id is kept as a string for the watch buttons.
        channelId = String.valueOf(useChannel.getContentChannelId());
        scheduleChannel.setAirTime(LogoUtil.parseDate(sportEvent.getStart()));
        updateContent(sportEvent.isOnAir(), sportEvent.isAuthorized());
    }

    /**
     * Empty hook, reached from updateContent each time program data is present; it is
     * package-private, so a subclass in the same package can override it.
     */
    void onContentUpdated()
    {
    }

    /**
     * Runs the binder for popupLayout with the given flags. When program data is present it first
     * derives an id and a guide channel id and calls the onContentUpdated hook.
     */
    public void updateContent(boolean isAuthorized, boolean isOnAir)
    {
        if (programDetail != null)
        {
            boolean isTheatrical = (popupType != null) && popupType.equalsIgnoreCase("theatrical");
            String materialId = null;
            String refId = programDetail.getTmsID();
            // Without a TMS id, the material id is taken only when the program id is empty and a
            // material id exists; otherwise the program id is used. Example: program id "P1" and
            // material id "M1" give "P1".
            if ((refId == null) || (refId.isEmpty()))
            {
                if(TextUtils.isEmpty(programDetail.getProgramID())&& !TextUtils.isEmpty(programDetail.getMaterialID())){
                    materialId = programDetail.getMaterialID();
                }
                else{
                    materialId = programDetail.getProgramID();
                }

            }

            // The guide row's channel wins; otherwise a non-empty content brief channel id is
            // parsed, which throws if it is not numeric.
            int channelIdGuide = -1;

            if (guideProgram != null)
            {
                channelIdGuide = guideProgram.channelId;
            }
            else if ((contentBrief != null) && !TextUtils.isEmpty(contentBrief.getChannleId()))
            {
                channelIdGuide = Integer.parseInt(contentBrief.getChannleId());
            }
            onContentUpdated();
        }

        // Both movie layouts share showMovieDetails; layouts without a case bind nothing.
        switch (popupLayout)
        {
            case R.layout.movie_listing_popup_window:
            case R.layout.movie_listing_phone_popup_window:
                showMovieDetails(isAuthorized, isOnAir);
                break;
            case R.layout.sport_popup_window:
                bindSportsDetails(isAuthorized, isOnAir);
                break;

            case R.layout.nav_remote_control_ff_popup_window:
                showFastRewindOptions();
                break;
            case R.layout.nav_remote_control_ffwd_popup_window:
                showFastForwardOptions();
                break;

            case R.layout.watch_now_popup_layout:
                bindWatchNow();
                break;
            case R.layout.sport_watch_on_tv_listing_popup_window:
                showSportsChannelList();
                break;

            default:
                break;
        }
    }

    /**
     * Forwards an adapter click to the list's item click listener, so adapter clicks and list
     * clicks run the same handler; the sports channel list must already be bound.
     */
    public void onSportsItemClick(View view, int pos, long id)
    {
        ListView watchOntvListPick = (ListView) getPopupView().findViewById(R.id.sport_watch_on_tv_list_popup);
        watchOntvListPick.getOnItemClickListener().onItemClick(watchOntvListPick, view, pos, id);
    }
}
