package com.callevo.copilotcommercial.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ScheduleChannelData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodProgramData;
import com.callevo.commercialcommon.lib.util.log.LogUtil2;
import com.callevo.copilotcommercial.DirectvApplication;

/**
 * Opens a program detail screen (CommonDetail) for what the caller has at hand: a program id, an
 * airing, a VOD program or a recording. Each launcher names itself in the
 * "generic_info_launch_method" extra; the caller's tag goes in "title", which the detail screen
 * hands to its loader as the request's source.
 */
public class GenericInfoLauncher {

    public static final int METHOD_LAUNCH = 0;
    public static final int METHOD_PROGRAM = 1;
    public static final int METHOD_SCHEDULE_CHANNEL = 2;
    public static final int METHOD_SIMPLE_SCHEDULE = 3;
    public static final int METHOD_VOD = 4;
    public static final int METHOD_RECORDING = 7;

    private static final String TAG = GenericInfoLauncher.class.getSimpleName();

    private GenericInfoLauncher() {
    }

    public static void launch(Class<?> cls, Activity activity, String tmsId, String title, String materialId,
            Bundle extra, String tag) {
        activity.startActivity(newIntent(cls, activity, METHOD_LAUNCH, tmsId, title, materialId, extra, tag));
    }

    public static void launchProgram(Class<?> cls, Activity activity, String tmsId, String title,
            String materialId, Bundle extra, String tag) {
        activity.startActivity(newIntent(cls, activity, METHOD_PROGRAM, tmsId, title, materialId, extra, tag));
    }

    /**
     * An airing of a program on a channel: the channel number and air time come with it.
     */
    public static void launchScheduleChannel(Class<?> cls, Activity activity, String tmsId,
            ScheduleChannelData schedule, String materialId, Bundle extra, String tag) {
        Intent intent = newIntent(cls, activity, METHOD_SCHEDULE_CHANNEL, tmsId,
                schedule != null ? schedule.getProgramTitle() : null, materialId, extra, tag);
        // A guide cell's popup has no airing at hand (null); the program is known by its id.
        if (schedule != null) {
            intent.putExtra("program_id", schedule.getProgramId());
            putMajorChannelNumber(intent, schedule.getMajorChannelNumber());
            if (schedule.getAirTime() != null) {
                intent.putExtra("airtime", schedule.getAirTime().getTime());
            }
        }
        activity.startActivity(intent);
    }

    public static void launchSimpleSchedule(Class<?> cls, Activity activity, SimpleScheduleData schedule,
            Bundle extra, String tag) {
        Intent intent = newIntent(cls, activity, METHOD_SIMPLE_SCHEDULE, schedule.getTmsID(),
                schedule.getProgramTitle(), null, extra, tag);
        intent.putExtra("program_id", schedule.getProgramID());
        if (schedule.getAirTime() != null) {
            intent.putExtra("airtime", schedule.getAirTime().getTime());
        }
        activity.startActivity(intent);
    }

    public static void launchVod(Class<?> cls, Activity activity, VodProgramData vodProgram, Bundle extra,
            String tag) {
        Intent intent = newIntent(cls, activity, METHOD_VOD, vodProgram.getTmsID(), vodProgram.getProgramTitle(),
                vodProgram.getMaterialID(), extra, tag);
        intent.putExtra("program_id", vodProgram.getProgramID());
        activity.startActivity(intent);
    }

    /**
     * A theatrical program is opened as a program, by its tms id. The format is not passed on: the
     * detail screen takes it from the content service.
     */
    public static void launchTheatrical(Class<?> cls, Activity activity, String tmsId, String title,
            String format, Bundle extra, String tag) {
        activity.startActivity(newIntent(cls, activity, METHOD_PROGRAM, tmsId, title, null, extra, tag));
    }

    /**
     * A non-linear program is opened as a VOD program, with its material id. The PPV flag is not
     * passed on: the detail screen takes it from the content service.
     */
    public static void launchNonLinear(Class<?> cls, Activity activity, String tmsId, String title,
            String materialId, int majorChannelNumber, boolean ppv, Bundle extra, String tag) {
        Intent intent = newIntent(cls, activity, METHOD_VOD, tmsId, title, materialId, extra, tag);
        intent.putExtra("major_channel_number_int", majorChannelNumber);
        activity.startActivity(intent);
    }

    /**
     * A recording on the selected receiver: its address ("ip") and the recording's unique id let
     * the detail screen play it on the TV.
     */
    public static void launchRecording(Class<?> cls, Activity activity, String tmsId, String title,
            boolean hasPlaylist, String receiverName, String uniqueId, Bundle extra, String tag) {
        LogUtil2.log(100, TAG, "launchRecording " + uniqueId + " on " + receiverName);
        Intent intent = newIntent(cls, activity, METHOD_RECORDING, tmsId, title, null, extra, tag);
        intent.putExtra("ip", DirectvApplication.getInstance2().getPrefs().getReceiverAddress());
        intent.putExtra("unique_id", uniqueId);
        activity.startActivity(intent);
    }

    private static Intent newIntent(Class<?> cls, Activity activity, int method, String tmsId, String title,
            String materialId, Bundle extra, String tag) {
        LogUtil2.log(100, TAG, "launch method " + method + " tmsId " + tmsId + " from " + tag);
        Intent intent = new Intent(activity, cls);
        intent.putExtra("generic_info_launch_method", method);
        intent.putExtra("tms_id", tmsId);
        intent.putExtra("program_title", title);
        intent.putExtra("material_id", materialId);
        intent.putExtra("title", tag);
        if (extra != null) {
            intent.putExtra("extra_bundle", extra);
        }
        return intent;
    }

    /**
     * A missing or non-numeric number is left out, which the detail screen reads as unknown.
     */
    private static void putMajorChannelNumber(Intent intent, String majorChannelNumber) {
        try {
            intent.putExtra("major_channel_number_int", Integer.parseInt(majorChannelNumber));
        } catch (NumberFormatException e) {
        }
    }
}
