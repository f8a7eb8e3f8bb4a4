/*
 * Turns one ContentItem into a list holding a single SimpleScheduleData for its channel's current
 * schedule, or an empty list when the item has no channel, and wraps the channel in a
 * ProgramAvailability. Both are computed once in the constructor, so the getters return results
 * fixed at that point. toSimpleSchedule merges schedule fields with the item's image, titles,
 * service and channel data, and fills only the side whose argument is non-null.
 */
package com.callevo.commercialcommon.net.pgws3.data;

import com.callevo.commercialcommon.genelib.domain.data.DateFormats;
import com.callevo.commercialcommon.lib.domain.ContentItem;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.net.pgws3.model.AuthorizationData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ScheduleData;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleConverter {

	private List schedules;
	private ProgramAvailability channelData;

	public ScheduleConverter(ContentItem ci) {
		super();
		this.schedules = buildSchedules(ci);
		// Built from whatever getChannel returns, null included.
		this.channelData = new ProgramAvailability(ci.getChannel());
	}

	private List buildSchedules(ContentItem item) {
		List schedules = new ArrayList();
		if(item.getChannel() != null) {
			// A channel with no current schedule still adds an entry, carrying only the item's
			// fields.
			schedules.add(toSimpleSchedule(item.getChannel().getCurrentSchedule(), item));
		}
		return schedules;
	}
	
	public SimpleScheduleData toSimpleSchedule(ScheduleData sd, ContentItem c) {
		SimpleScheduleData s = new SimpleScheduleData();
		Calendar cal = Calendar.getInstance();
		// The parse uses the default time zone, which is set on a copy of DateFormats.isoDateTime.
		DateFormat dateFormat = (DateFormat) DateFormats.isoDateTime.clone();
		dateFormat.setTimeZone(cal.getTimeZone());
		if(sd != null) {
			try {
				// The remaining fields are still copied when this parse fails, as the catch covers
				// this call only.
				s.setAirTime(dateFormat.parse(sd.getStartTime()));
			} catch (ParseException e) {
				// air time stays unset when the start time can't be parsed
			}
			s.setDuration(sd.getDuration());
			s.setHd(sd.getHd());
			s.setProgramID(sd.getProgramId());
			s.setTmsID(sd.getTmsId());
			s.setVideoFormat(sd.getFormat());
			s.setReplay(sd.isReplay());
			s.setStartOver(sd.isSo());
			s.setStartOverGrace(sd.getSoGrace());
			s.setBroadBandReplay(sd.isBroadBandReplay());
			s.setBroadBandStartOver(sd.isBroadBandStartOver());
			AuthorizationData ad = sd.getAuthorization();
			// Only the auth code is read from the authorization block.
			if(ad != null) {
				s.setAuthCode(ad.getAuthCode());
			}
		}
		if(c != null) {
			s.setPrimaryImageURL(c.getPrimaryImageUrl());
			s.setProgramTitle(c.getTitle());
			s.setEpisodeTitle(c.getEpisodeTitle());
			if(c.getServiceData()!=null){
				s.setContentServiceData(c.getServiceData());
			}
			if(c.getChannel() != null && c.getChannel().getChannelData() != null){
				s.setChannelData(c.getChannel().getChannelData());
			}
		}	
		return s;
	}


	public ProgramAvailability getChannelData() {
		return channelData;
	}

	public List getSchedules() {
		return schedules;
	}
}
