package com.callevo.copilotcommercial.commondetail.util;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ProgramDetailData;
import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.copilotcommercial.commondetail.data.ProgramDetail;
import com.callevo.copilotcommercial.commondetail.data.VideoFormat;

/**
 * Conversion class for things related to program details
 */
public abstract class ProgramDetailConverter {

    /**
     * Converts the ProgramDetailData into this app's ProgramDetail data
     */
    public static ProgramDetail toProgramDetail(ProgramDetailData data, String channelName, boolean isAvailable) {

        // data must not be null.
        ProgramDetail detail = new ProgramDetail();
        detail.setMaterialId(data.getMaterialID());
        detail.setTmsId(data.getTmsID());
        detail.setAvailable(isAvailable);
        detail.setDuration(data.getDuration());
        detail.setProgramTitle(data.getProgramTitle());
        detail.setEpisodeTitle(data.getEpisodeTitle());
        detail.setImageUrl(data.getPrimaryImageUrl());
        // String.valueOf turns the numeric channel into text, e.g. 206 gives "206".
        detail.setMajorChannel(String.valueOf(data.getMajorChannelNumber()));
        detail.setChannelName(channelName);
        // An unrecognized format makes parse throw; it is then recorded as UNKNOWN.
        try {
            detail.setFormat(VideoFormat.parse(data.getFormat()));
        } catch(IllegalArgumentException e) {
            detail.setFormat(VideoFormat.UNKNOWN);
        }
        detail.setSdFormat(data.getFormat() != null && data.getFormat().equalsIgnoreCase(VideoFormat.SD.getLabel()));
        try {
            // A null date string lands in the same catch, because any Exception is caught.
            detail.setOriginalAirDate(DateUtils.isoDateFormat.parse(data.getOriginalAirDate()));
        } catch(Exception e) {
            // an unparseable air date is left unset
        }

        return detail;
    }
}
