/*
 * Flattens a content-service record into one upcoming-airing entry for display. Title, episode
 * title, pay-per-view, streaming and air time come straight from the record. Channel name, number,
 * logos, start time, program id and format are gathered by walking each channel, its linear
 * entries and their schedules. Later visits overwrite the single-valued fields, while logos from
 * all channels accumulate in one list. A second constructor copies display fields from an existing
 * instance, and a shared static formatter parses start times under a lock.
 */
package com.callevo.commercialcommon.lib.domain.models;

import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LinearData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LogoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ScheduleData;
import com.callevo.commercialcommon.lib.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CelebrityUpcomingInstance {

	private String tmsId;
	private String title;
	private String episodeTitle;
	private boolean ppv;
	private boolean ppvAuth;
	private String mainCategory;
	private boolean streaming;
	private String airTime;
	private boolean vod;
	private Date startTime;
	private String programId;
	private boolean enabled;
	private String format;
	private String channelId;
	private String showTitle;
	private String channelNumber;
	private String channelName;
	/**
	 * date and hour are never filled from the content record; only the setters and the copy
	 * constructor assign them.
	 */
	private String date;
	private String hour;
	/**
	 * Starts empty in the content-record constructor and receives the logos of every channel in
	 * list order. The copy constructor shares the source's list rather than copying it.
	 */
	private List<LogoData> channelLogo;
	private String majorChannelNumber;
	private String minorChannelNumber;
	private String materialId;
	
	/**
	 * The pattern expects three fractional-second digits and a numeric zone offset such as -0500.
	 * It is static and shared by all instances, and SimpleDateFormat is not thread-safe, so the
	 * parse below locks on it.
	 */
	private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

	public CelebrityUpcomingInstance(ContentServiceData contentServiceData) {
		channelLogo = new ArrayList<LogoData>();
		setTmsId(contentServiceData.getTmsId());
		setTitle(contentServiceData.getTitle());
		setEpisodeTitle(contentServiceData.getEpisodeTitle());
		setPpv(contentServiceData.isPPV());
		setMainCategory(contentServiceData.getMainCategory());
		contentServiceData.isLinear();
		contentServiceData.isNonLinear();
		setStreaming(contentServiceData.isStreaming());
		if(contentServiceData.getAirTime() != null) {
			// Each call builds its own formatter, so no locking is needed here. The output pattern
			// has no milliseconds, unlike the parse pattern.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			setAirTime(sdf.format(contentServiceData.getAirTime()));
		}
		List<ChannelData> channelDataList = contentServiceData.getChannel();
		if(channelDataList != null) {
			for (int i = 0; i < channelDataList.size(); i++) {
				// A null short name keeps the name taken from an earlier channel rather than
				// clearing it.
				if (channelDataList.get(i).getShortName() != null) {
					setChannelName(channelDataList.get(i).getShortName());
				}
				// The major number is rendered as decimal text, for example 7 becomes "7", and is
				// overwritten for each channel.
				setMajorChannelNumber(Integer.toString(channelDataList.get(i).getMajorChannelNumber()));
				if(channelDataList.get(i).getLinear() != null){
					for(int j = 0;j<channelDataList.get(i).getLinear().size();j++){
						// Every schedule of every linear entry is visited. Start time, program id
						// and format therefore end up holding the values of the last schedule
						// reached.
						for(int k = 0;k<channelDataList.get(i).getLinear().get(j).getSchedules().size();k++){

							// A start time that fails to parse leaves the previous value, or null,
							// in place. The exception is caught here, so program id and format for
							// that schedule are still set.
							try {
								synchronized (simpleDateFormat) {
									setStartTime(simpleDateFormat.parse(channelDataList.get(i).getLinear().get(j).getSchedules().get(k).getStartTime()));
								}
							} catch (Exception ex) {
							}

							setProgramId(channelDataList.get(i).getLinear().get(j).getSchedules().get(k).getProgramId());
							setFormat(channelDataList.get(i).getLinear().get(j).getSchedules().get(k).getFormat());
						}
					}
				}
				if (channelDataList.get(i).getLogo() != null) {
					for(int k = 0;k<channelDataList.get(i).getLogo().size();k++){
						channelLogo.add(channelDataList.get(i).getLogo().get(k));
					}
					// The VOD flag is only checked when the channel also has a logo list. Once
					// true, no later channel resets it to false.
					if(channelDataList.get(i).getNonLinear() != null && channelDataList.get(i).getNonLinear().size()>0) {
						setVod(true);
					}
				}
			}
		}
		setChannelLogo(channelLogo);
		contentServiceData.getMainCategory();
		contentServiceData.getSeriesId();
		contentServiceData.isLinear();
		contentServiceData.isNonLinear();
	}

	/**
	 * Copy constructor. channelNumber is filled from the source's major channel number, not from
	 * its channelNumber. airTime and streaming are not copied, so they stay null and false. The
	 * logo list is shared with the source.
	 */
	public CelebrityUpcomingInstance(CelebrityUpcomingInstance celebrityUpcomingInstance) {
		setShowTitle(celebrityUpcomingInstance.getShowTitle());
		setChannelLogo(celebrityUpcomingInstance.getChannelLogo());
		setChannelNumber(celebrityUpcomingInstance.getMajorChannelNumber());
		setChannelName(celebrityUpcomingInstance.getChannelName());
		setDate(celebrityUpcomingInstance.getDate());
		setHour(celebrityUpcomingInstance.getHour());
		setVod(celebrityUpcomingInstance.isVod());
		setStartTime(celebrityUpcomingInstance.getStartTime());
		setChannelId(celebrityUpcomingInstance.getChannelId());
		setFormat(celebrityUpcomingInstance.getFormat());
		setEnabled(celebrityUpcomingInstance.isEnabled());
		setProgramId(celebrityUpcomingInstance.getProgramId());
		setPpv(celebrityUpcomingInstance.isPpv());
		setPpvAuth(celebrityUpcomingInstance.isPpvAuth());
		setMinoChannelNumber(celebrityUpcomingInstance.getMinorChannelNumber());
		setMajorChannelNumber(celebrityUpcomingInstance.getMajorChannelNumber());
		setMaterialId(celebrityUpcomingInstance.getMaterialId());
		setTitle(celebrityUpcomingInstance.getTitle());
		setEpisodeTitle(celebrityUpcomingInstance.getEpisodeTitle());
		setTmsId(celebrityUpcomingInstance.getTmsId());
		setMainCategory(celebrityUpcomingInstance.getMainCategory());
	}

	public String getAirTime() {
		return airTime;
	}

	public String getChannelId() {
		return channelId;
	}

	public List<LogoData> getChannelLogo() {
		return channelLogo;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getChannelNumber() {
		return channelNumber;
	}

	public String getDate() {
		return date;
	}

	public String getEpisodeTitle() {
		return episodeTitle;
	}
	
	public String getFormat() {
		return format;
	}

	public String getHour() {
		return hour;
	}

	public String getMainCategory() {
		return mainCategory;
	}

	public String getMajorChannelNumber() {
		return majorChannelNumber;
	}

	public String getMaterialId() {
		return materialId;
	}

	public String getMinorChannelNumber() {
		return minorChannelNumber;
	}

	public String getProgramId() {
		return programId;
	}

	public String getShowTitle() {
		return showTitle;
	}

	public Date getStartTime() {
		return startTime;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getTmsId() {
		return tmsId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Returns true only for a format equal to "hd" ignoring case, so "HD" also counts. A format
	 * that StringUtils.isEmpty reports as empty returns false before equalsIgnoreCase is reached.
	 */
	public boolean isHD() {
		if ( StringUtils.isEmpty( format ) ) {
			return false;
		}
		return format.equalsIgnoreCase( "hd" );
    }

	public boolean isPpv() {
		return ppv;
	}
	
	public boolean isPpvAuth() {
		return ppvAuth;
	}
	
	/**
	 * Requires both flags. The content-record constructor never sets ppvAuth, so such an instance
	 * reports false until setPpvAuth(true) is called.
	 */
	public boolean isPurchasable() {
		return isPpv() && isPpvAuth();
	}
	
	public boolean isStreaming() {
		return streaming;
	}

	public boolean isVod() {
		return vod;
	}
	
	public void setAirTime(String airTime) {
		this.airTime = airTime;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setChannelLogo(List<LogoData> channelLogo) {
		this.channelLogo = channelLogo;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setChannelNumber(String channelNumber) {
		this.channelNumber = channelNumber;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public void setMainCategory(String mainCategory) {
		this.mainCategory = mainCategory;
	}

	public void setMajorChannelNumber(String majorChannelNumber) {
		this.majorChannelNumber = majorChannelNumber;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public void setMinoChannelNumber(String minorChannelNumber) {
		this.minorChannelNumber = minorChannelNumber;
	}
	
	public void setPpv(boolean ppv) {
		this.ppv = ppv;
	}

	public void setPpvAuth(boolean ppvAuth) {
		this.ppvAuth = ppvAuth;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setStreaming(boolean streaming) {
		this.streaming = streaming;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setTmsId(String tmsId) {
		this.tmsId = tmsId;
	}
	
	public void setVod(boolean vod) {
		this.vod = vod;
	}
}
