/*
 * Shows one receiver's currently watching card in a RecyclerView and redraws it whenever its
 * presenter reports a new status. bind stores the presenter, wires the clicks, registers the
 * holder as the presenter's status listener and asks for a refresh. onStateChanged then switches
 * the card among three layouts: a progress spinner, an error message, or the program content.
 * Poster art is filled in by a later content-detail status. release unregisters the listener when
 * the card is recycled, and button taps open a remote-control dialog or a program detail screen.
 */
package com.callevo.copilotcommercial.home.fragment.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.callevo.commercialcommon.lib.net.shef.domain.data.ProgramInfo2;
import com.callevo.commercialcommon.lib.util.log.LogConfig;
import com.callevo.commercialcommon.lib.util.log.LogUtil2;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.commondetail.CommonDetail;
import com.callevo.copilotcommercial.receiver.util.CurrentlyWatchingPresenter;
import com.callevo.copilotcommercial.remote.fragment.RemoteFragment;
import com.callevo.copilotcommercial.util.GenericInfoLauncher;
import com.callevo.copilotcommercial.util.TvRatingUtil;

public class ReceiverCardViewHolder extends RecyclerView.ViewHolder implements ReceiverEventListener,
        View.OnClickListener {
    private static final String TAG = "c";
    TextView receiverName;
    LinearLayout headerContainer;
    ProgressBar progressBar;
    View progressContainer;
    LinearLayout contentContainer;

    TextView errorText;
    TextView errorHeader;

    TextView progressText;
    TextView timeUpdated;
    TextView channelNumber;
    TextView channelName;

    TextView title;

    TextView time;
    ImageView hdIcon;
    ImageView ppvIcon;
    ImageView ratingIcon;
    ImageView channelIcon;

    ImageView poster;
    TextView posterName;

    Button remoteButton;
    Button moreInfoButton;

    /**
     * Debug views are looked up only when LogConfig.verbose is on, and every use of them sits
     * behind the same flag, so with verbose off they stay null.
     */
    LinearLayout debugLayout;
    TextView debugText;

    /**
     * Presenter for the bound receiver, set by bind and read by the content handlers, the logging
     * in the layout helpers and the click handlers, so none of those may run before bind.
     */
    CurrentlyWatchingPresenter item;
    /**
     * Status texts resolved in bind for the current receiver; onStateChanged shows the first for
     * NOT_ACCESSIBLE and the second for NOT_FOUND.
     */
    String externalDeviceMessage;
    String noReceiverMessage;
    String stbOffMessage;

    Activity activity;

    public ReceiverCardViewHolder(View v, Activity activity) {
        super(v);
        this.activity = activity;
        receiverName = (TextView) v.findViewById(R.id.receiver_control_item_name);
        headerContainer = (LinearLayout) v
                .findViewById(R.id.currently_watching_container_header);
        progressBar = (ProgressBar) v.findViewById(R.id.currently_watching_progressBar);
        progressContainer = v
                .findViewById(R.id.currently_watching_progressbar_container);
        contentContainer = (LinearLayout) v
                .findViewById(R.id.currently_watching_layout_container);
        errorText = (TextView) v.findViewById(R.id.currentlywatching_error_text);

        errorHeader = (TextView) v.findViewById(R.id.currentlywatching_error_text_header);

        progressText = (TextView) v.findViewById(R.id.progressText);
        timeUpdated = (TextView) v.findViewById(R.id.time_updated_currentlywatching);
        channelNumber = (TextView) v
                .findViewById(R.id.currently_watching_channel_number);
        channelName = (TextView) v.findViewById(R.id.currently_watching_channel_name);
        // Cast to ImageButton though stored as ImageView, so the layout must declare an
        // ImageButton or a subclass under this id, or the cast throws.
        channelIcon = (ImageButton) v
                .findViewById(R.id.currently_watching_channel_icon);
        title = (TextView) v.findViewById(R.id.currentlywatching_title);
        time = (TextView) v.findViewById(R.id.currentlywatching_time);
        hdIcon = (ImageView) v.findViewById(R.id.currentlywatching_ishd);
        ppvIcon = (ImageView) v.findViewById(R.id.currentlywatching_isppv);
        ratingIcon = (ImageView) v.findViewById(R.id.currentlywatching_rating);
        poster = (ImageView) v.findViewById(R.id.currentlywatching_poster);
        posterName = (TextView) v
                .findViewById(R.id.currentlywatching_poster_itemname);
        remoteButton = (Button) v.findViewById(R.id.currentlywatching_remote_button);
        moreInfoButton = (Button) v.findViewById(R.id.currentlywatching_moreinfo_button);

        if (LogConfig.verbose) {
            debugLayout = (LinearLayout) v.findViewById(R.id.ll_receiver_control_debugLayout);
            debugText = (TextView) v.findViewById(R.id.tv_receiver_control_debug_text);
            debugText.setVisibility(View.GONE);
        }
    }

    /**
     * Fills in the poster once program detail has arrived. A poster URL containing "default" gets
     * the local placeholder drawable with the title shown in posterName. Any other URL is fetched
     * through the shared Volley ImageLoader, and the title label is hidden. When programDetail is
     * null, only the switch to the content layout happens.
     */
    private void showContentDetail() {
        hideProgressBar2();
        if (item.programDetail != null) {
            ImageLoader photoLoader = DirectvApplication.getInstance2().getImageLoader();
            String posterUrl = item.posterUrl;
            if (posterUrl.contains("default")) {
                poster.setBackgroundResource(R.drawable.poster_module);
                posterName.setText(item.title);
                posterName.setVisibility(View.VISIBLE);
            } else {
                // Zero resource ids mean the listener sets nothing while loading and nothing on
                // error, so the card keeps the background it already had, for example the
                // placeholder set by showReceiverInfo.
                photoLoader.get(posterUrl, new PosterImageListener(poster, 0, 0));
                posterName.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fills the content views from the presenter's tuned program after a RECEIVER_OK status. Any
     * exception, for instance a null tune response, is caught and logged with the receiver name.
     * The views set before the failure stay as they are, and the progress views are already hidden
     * by then.
     */
    private void showReceiverInfo() {
        try {
            hideProgressBar2();
            ProgramInfo2 programInfo = item.tuneResponse.getProgramInfo();
            title.setText(item.title);
            channelNumber.setText(item.channelNumber);
            ratingIcon.setImageResource(TvRatingUtil.getRatingIconRes(programInfo.getRating()));
            channelIcon.setImageBitmap(item.channelLogo);
            channelName.setText(item.channelName);
            timeUpdated.setText(item.currentTime);
            // Example: start "8:00", end "8:30" and 30 minutes give "8:00 - 8:30 | 30 min".
            time.setText(String.format("%s - %s | %s min",
                    item.startTime, item.endTime, item.durationMinutes));

            // The badges are shown or hidden here on every receiver update.
            hdIcon.setVisibility(programInfo.isHd() ? View.VISIBLE : View.GONE);

            ppvIcon.setVisibility(programInfo.isPpv() ? View.VISIBLE : View.GONE);

            // The poster is reset to the placeholder with the title on every receiver update; real
            // art replaces it only when a CONTENT_DETAIL_SUCCESS status follows.
            poster.setBackgroundResource(R.drawable.poster_module);
            posterName.setText(item.title);
            posterName.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            LogUtil2.log(100, TAG,
                    "ReceiverName " + item.receiverItem.getName()
                            + " populateView EXCEPTION");
        }
    }

    /**
     * Each handled status leads to one of three layouts. A status not listed in the switch leaves
     * the card as it was, though verbose mode still writes it to the debug text.
     */
    @Override
    public void onStateChanged(CurrentlyWatchingPresenter.ReceiverStatus state) {
        switch (state) {
            // OUT_OF_HOME and NOT_IMPLEMENTED show fixed English texts, while NOT_FOUND and
            // NOT_ACCESSIBLE use the localized strings resolved in bind.
            case OUT_OF_HOME:
                showError("Out of home");
                break;
            case NOT_FOUND:
                showError(noReceiverMessage);
                break;
            case NOT_ACCESSIBLE:
                showError(externalDeviceMessage);
                break;
            case NOT_IMPLEMENTED:
                showError("Receiver is resetting or not tuned");
                break;
            case SEARCHING_FOR_RECEIVERS:
                showProgressBar();
                break;
            case RECEIVER_OK:
                showReceiverInfo();
                break;
            case CONTENT_DETAIL_SUCCESS:
                showContentDetail();
                break;
        }
        if (LogConfig.verbose) {
            debugText.setText(state.toString());
        }
    }


    /**
     * Attaches a presenter to this possibly recycled card. The holder itself is the listener for
     * all three clickable views, and onClick tells them apart by id.
     */
    public void bind(CurrentlyWatchingPresenter item) {
        // Stored first because the status callbacks and logging helpers triggered further down
        // read it.
        this.item = item;

        receiverName.setText(item.receiverItem.getName());
        remoteButton.setOnClickListener(this);
        moreInfoButton.setOnClickListener(this);
        headerContainer.setOnClickListener(this);

        // Resolved before the listener is registered, so a status delivered as soon as
        // refreshContent runs already finds the texts set. The external-device text is formatted
        // with the receiver name.
        externalDeviceMessage = activity.getString(
                R.string.currently_watching_externaldevice_block_message_header, item.receiverItem.getName());
        noReceiverMessage = activity.getString(
                R.string.currently_watching_module_no_receiver_message);
        stbOffMessage = activity.getString(
                R.string.currently_watching_module_stb_off_message);

        // Registration must come before refreshContent so the status changes it causes reach this
        // card; release undoes it.
        item.setStatusListener(this);
        item.refreshContent();

        if (LogConfig.verbose) {
            debugLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Content layout: the spinner area is hidden, and the header and content are shown. Both
     * content handlers call this first, and it logs the receiver name, so a presenter must be
     * bound.
     */
    public void hideProgressBar2() {
        LogUtil2.log(
                100,
                TAG,
                "ReceiverName " + item.receiverItem.getName()
                        + "hideProgressBar()");

        progressContainer.setVisibility(View.GONE);
        headerContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Error layout: progressContainer stays visible while the spinner and its label are hidden,
     * errorText shows msg, and the header row, error header and content are hidden. Unlike the
     * other two layout switches, it does not read the presenter.
     */
    public void showError(String msg) {
        progressContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        errorHeader.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        headerContainer.setVisibility(View.GONE);
        errorText.setText(msg);
    }

    /**
     * Loading layout used for SEARCHING_FOR_RECEIVERS: the spinner and its label are visible, and
     * the header, content and both error texts are hidden.
     */
    public void showProgressBar() {
        LogUtil2.log(
                100,
                TAG,
                "ReceiverName " + item.receiverItem.getName()
                        + " showProgressBar");
        progressContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        headerContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        errorHeader.setVisibility(View.GONE);
    }

    /**
     * Handles the three views given this holder as listener in bind, choosing by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.currentlywatching_remote_button:
                FragmentTransaction ft = activity.getFragmentManager()
                        .beginTransaction();
                RemoteFragment dialogFragment = new RemoteFragment();
                Bundle arguments = new Bundle();
                // The remote dialog gets the receiver's client flag, a fixed client address of
                // "0", the address text from getHostAddress, the name and the device id. It is
                // shown under the tag "maxRemote".
                arguments.putBoolean("is_client",
                        item.receiverItem.isClient());
                arguments.putString(
                        "client_address", "0");
                arguments.putString("receiver_ip",
                        item.receiverItem.getAddress().getHostAddress());
                arguments.putString("receiver_name",
                        item.receiverItem.getName());
                arguments.putString(
                        "receiver_id",
                        item.receiverItem.getDeviceId());
                dialogFragment.setArguments(arguments);
                dialogFragment.show(ft, "maxRemote");
                break;

            case R.id.currentlywatching_moreinfo_button:
                // A program with a non-empty tmsId opens the detail screen with the channel id as
                // a string extra. With a null or empty tmsId, the no-info warning dialog is shown
                // instead.
                if (!TextUtils.isEmpty(item.tmsId)) {
                    Bundle extras = new Bundle();
                    extras.putString("channel_id",
                            String.valueOf(item.channelId));
                    GenericInfoLauncher.launchProgram(
                            CommonDetail.class, activity,
                            item.tmsId,
                            item.title, item.materialId, extras,
                            "Cu");
                } else {
                    AlertDialog noInfoDialog = new AlertDialog.Builder(
                            activity, R.style.Theme_DirecTV_Dialog).create();
                    noInfoDialog.setTitle(activity.getResources()
                            .getString(
                                    R.string.currently_watching_no_info_dialog_header));
                    noInfoDialog.setMessage(activity.getResources()
                            .getString(
                                    R.string.currently_watching_no_info_dialog_message));
                    // The OK button only dismisses the dialog.
                    noInfoDialog.setButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialogInterface,
                                        int which) {
                                    noInfoDialog.dismiss();
                                }
                            });
                    noInfoDialog.setIcon(R.drawable.receiver_warning);
                    noInfoDialog.show();
                }
                break;
            // Tapping the header asks the presenter to reload; the result comes back through
            // onStateChanged.
            case R.id.currently_watching_container_header:
                item.refreshContent();
                break;
        }
    }

    /**
     * Called when the card is recycled so the old presenter stops driving views that may soon show
     * another receiver.
     */
    public void release() {
        item.clearStatusListener();
    }

    /**
     * Volley callback that paints a fetched bitmap as the target view's background. A resource id
     * of 0 turns off the matching fallback: defaultResId applies when a response carries no
     * bitmap, errorResId when the request fails.
     */
    private class PosterImageListener implements ImageLoader.ImageListener {
        private int defaultResId;
        private int errorResId;
        private ImageView imageView;

        private PosterImageListener(ImageView imageView, int defaultResId, int errorResId) {
            this.imageView = imageView;
            this.defaultResId = defaultResId;
            this.errorResId = errorResId;
        }


        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (errorResId != 0) {
                imageView.setBackgroundResource(errorResId);
            }
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Volley's ImageLoader can call back at once with a null bitmap while the request is
            // still running, so a null here is not a failure.
            Bitmap b = response.getBitmap();
            if (b != null) {
                // Set as the background rather than the image content, the same slot the
                // placeholder drawable uses elsewhere on the card.
                imageView.setBackground(new BitmapDrawable(activity.getResources(), b));
            } else {
                if (defaultResId != 0) {
                    imageView.setBackgroundResource(defaultResId);
                }
            }
        }
    }
}
