package com.callevo.copilotcommercial.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.shef.ShefClient;
import com.callevo.commercialcommon.lib.net.shef.domain.StatusWrapper;
import com.callevo.commercialcommon.lib.util.log.LogUtil2;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.home.util.CurrentlyWatchingRefresher;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.InetAddress;

/**
 * Tunes the selected receiver, or its selected client, to a major channel number over the
 * receiver protocol (/tv/tune). The request runs off the main thread. When there is no receiver
 * to tune, or the receiver refuses or cannot be reached, a {@link TunerDialog} says so.
 */
public class ChannelTuner {

    private static final String TAG = ChannelTuner.class.getSimpleName();

    public void tune(Activity activity, String majorChannel, String tmsId, String channelId) {
        tune(activity, majorChannel, tmsId, channelId, false);
    }

    /**
     * Only the major number is sent; without one, the major number of channelId in the loaded
     * lineup is. tmsId names the program for the log. With refreshCurrentlyWatching, a successful
     * tune schedules a refresh of the currently watching module of the activity, which then shows
     * the new program.
     */
    public void tune(Activity activity, String majorChannel, String tmsId, String channelId,
            boolean refreshCurrentlyWatching) {
        AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();
        InetAddress address = prefs.getReceiverAddress();
        LogUtil2.log(100, TAG, "tune " + majorChannel + " tmsId " + tmsId + " channelId " + channelId);
        if (TextUtils.isEmpty(majorChannel)) {
            majorChannel = findMajorChannel(channelId);
        }
        if (address == null) {
            new TunerDialog(activity, activity.getString(R.string.tuner_no_receiver)).show();
        } else if (TextUtils.isEmpty(majorChannel)) {
            new TunerDialog(activity, activity.getString(R.string.tuner_no_channel)).show();
        } else {
            // An empty client address means the receiver itself, which the protocol calls "0".
            String clientAddr = prefs.getSelectedReceiverClientAddr();
            AsyncTaskInstrumentation.execute(new TuneTask(activity, address, majorChannel,
                    TextUtils.isEmpty(clientAddr) ? "0" : clientAddr, refreshCurrentlyWatching));
        }
    }

    /**
     * The major number of a channel id of the loaded lineup, or null.
     */
    private static String findMajorChannel(String channelId) {
        try {
            ProgramAvailability channel = DirectvApplication.getChannelMap2().get(Integer.valueOf(channelId));
            return channel != null ? String.valueOf(channel.getMajorChannelNumber()) : null;
        } catch (NumberFormatException e) {
            // no channel id, or not a number
            return null;
        }
    }

    /**
     * Sends the tune command and, on the main thread, tells the user when it failed.
     */
    private static class TuneTask extends AsyncTask<Void, Void, Boolean> {
        private final Activity activity;
        private final InetAddress address;
        private final String majorChannel;
        private final String clientAddr;
        private final boolean refreshCurrentlyWatching;

        TuneTask(Activity activity, InetAddress address, String majorChannel, String clientAddr,
                boolean refreshCurrentlyWatching) {
            this.activity = activity;
            this.address = address;
            this.majorChannel = majorChannel;
            this.clientAddr = clientAddr;
            this.refreshCurrentlyWatching = refreshCurrentlyWatching;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                StatusWrapper result = ShefClient.getInstance(address).tuneChannel(majorChannel, clientAddr);
                return result.getStatus() != null && result.getStatus().process();
            } catch (Exception e) {
                // ShefClient throws its ShefException undeclared
                LogUtil2.log(100, TAG, "tune failed on " + address.getHostAddress() + ": " + e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean tuned) {
            if (activity.isFinishing()) {
                return;
            }
            if (!tuned) {
                new TunerDialog(activity, activity.getString(R.string.tuner_failed, majorChannel)).show();
            } else if (refreshCurrentlyWatching) {
                CurrentlyWatchingRefresher.scheduleRefresh(activity);
            }
        }
    }

    /**
     * A message with one button that closes it.
     */
    public static class TunerDialog extends Dialog {
        private final String message;

        public TunerDialog(Context context, String message) {
            super(context);
            this.message = message;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.tuner_dialog);
            ((TextView) findViewById(R.id.tuner_dialog_message)).setText(message);
            findViewById(R.id.tuner_dialog_ok).setOnClickListener(new DismissClickListener(this));
        }
    }
}
