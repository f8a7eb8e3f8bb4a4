/*
 * Converts a content service response into a list of ContentBriefData, one per content entry. It
 * can be called directly or run through the Runnable ContentBriefTask, which posts the finished
 * list to a Handler. toContentBriefs copies titles, images, episode data, ratings, and channel and
 * logo details from the first channel. It derives flags such as HD, 1080p, 3D, PPV and the value
 * passed to setHulu from the formats, dimensions and channel sources. parseStarRating turns the
 * rating text into the number stored as the star rating.
 */
package com.callevo.commercialcommon.mappers;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentBriefData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LogoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.NonLinearData;
import com.callevo.commercialcommon.lib.net.pgws3.response.ContentServiceResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContentBriefMapper {

  /**
   * Runnable that maps a response and delivers the list to a Handler as a message with what 1 and
   * the list in obj.
   */
  public static class ContentBriefTask implements Runnable {
    private WeakReference handlerRef;
    private ContentServiceResponse response;

    public ContentBriefTask(ContentServiceResponse response, Handler handler) {
      super();
      this.response = response;
      // The handler is held weakly so a pending task does not keep it reachable. If it has been
      // collected by the time the task finishes, the result is dropped.
      this.handlerRef = new WeakReference(handler);
    }

    @Override
    public void run() {
      ContentBriefMapper mapper = new ContentBriefMapper();
      // Mapping runs before the handler check, so the list is built even when no handler remains
      // to receive it.
      List result = mapper.toContentBriefs(this.response);
      Handler handler = (Handler) this.handlerRef.get();
      if (handler == null) {
        return;
      }
      Message msg = handler.obtainMessage();
      msg.what = 1;
      msg.obj = result;
      handler.sendMessage(msg);
    }
  }

  /**
   * Uses the whole string length as the rating: a trailing asterisk gives the length, and a
   * trailing plus gives the length minus a half. Anything else, including empty or null, gives 0.
   * For example *** gives 3, **+ gives 2.5 and 3 gives 0. Every character counts, so x* gives 2.
   */
  private float parseStarRating(String starRating) {
    float rating = 0;
    if (!TextUtils.isEmpty(starRating)) {
      int length = starRating.length();
      if (starRating.substring(length - 1, length).equals("*")) {
        rating = length;
      } else if (starRating.substring(length - 1, length).equals("+")) {
        rating = (float) (length - 0.5);
      }
    }
    return rating;
  }

  /**
   * Returns an empty list, not null, when the response or its content data is null or empty.
   */
  public List toContentBriefs(ContentServiceResponse response) {
    List toContentBriefs = new ArrayList();
    if (response != null && response.getContentServiceData() != null
        && !response.getContentServiceData().isEmpty()) {
      // Every content entry yields exactly one brief with no filtering, so the result follows the
      // response order.
      for (Iterator iterator = response.getContentServiceData().iterator(); iterator.hasNext();) {
        ContentServiceData contentServiceData = (ContentServiceData) iterator.next();
        ContentBriefData toContentBrief = new ContentBriefData();
        Map attrMap = toContentBrief.getAttributeMap();
        
        toContentBrief.setImageUrl(contentServiceData.getPrimaryImageUrl());
        toContentBrief.setTitle(contentServiceData.getTitle());
        toContentBrief.setTmsProgId(contentServiceData.getTmsId());
        toContentBrief.setStarRatting(parseStarRating(contentServiceData.getStarRating()));
        toContentBrief.setCast("");
        toContentBrief.setRating(toContentBrief.getRating());

        // Channel number, name, id and logo come only from the first channel. The Hulu flag is set
        // only when at least one channel exists.
        List<ChannelData> channels = contentServiceData.getChannel();
        if(channels != null && contentServiceData.getChannel().size() > 0) {
          ChannelData channelData = contentServiceData.getChannel().get(0);
          toContentBrief.setMajorChannelNo(channelData.getMajorChannelNumber());
          toContentBrief.setChannelName(channelData.getShortName());
          attrMap.put(ContentBriefData.MAJORCHANNELNUMBER, Integer.toString(channelData.getMajorChannelNumber()));
          LogoData logoData = null;
          if(channelData.getLogo() != null && channelData.getLogo().size() > 0) {
            logoData = channelData.getLogo().get(0);
          }
          if(logoData != null){
            // Uses the logo id when positive, otherwise the logo index, so id 0 with index 7
            // stores 7. The provider map is only set when a logo exists.
            attrMap.put(ContentBriefData.CHANNELLOGOID, Integer.toString((logoData).getId() > 0 ? logoData.getId(): logoData.getLogoIndex()));
            Map providerMap = new HashMap();
            providerMap.put("logoIndex", Integer.toString(logoData.getLogoIndex()));
            toContentBrief.setProviderMap(providerMap);
          }
          toContentBrief.setChannleId(Integer.toString(channelData.getId()));

          // Starts true and is cleared by the first channel that has any linear entries, has no
          // non-linear entries, or has a non-linear entry whose OTT source is set and is not HULU.
          // It stays true only when every channel is purely non-linear and all set sources match.
          boolean isHulu = true;
          for(Iterator channelsItr = contentServiceData.getChannel().iterator();channelsItr.hasNext();){
            channelData = (ChannelData)channelsItr.next();
            if((channelData.getLinear() != null && !channelData.getLinear().isEmpty()) ||
                (channelData.getNonLinear() == null || channelData.getNonLinear().size() <= 0)){
              isHulu = false;
              break;
            }
            NonLinearData nonLinearData;
            boolean isOttSourceHulu = true;
            for(Iterator nonLinearItr = channelData.getNonLinear().iterator();nonLinearItr.hasNext();){
                nonLinearData = (NonLinearData)nonLinearItr.next();
                // A null OTT source does not clear the flag, and the comparison is case-sensitive,
                // so hulu clears it.
                if(nonLinearData.getOttSources() != null && !nonLinearData.getOttSources().equals("HULU")){
                  isOttSourceHulu = false;
                  break;
                }
            }
            if(!isOttSourceHulu){
              isHulu = false;
              break;
            }
          }
          toContentBrief.setHulu(isHulu);
        }

        // Any exception from these two setters is discarded, and the remaining fields are still
        // mapped.
        try {
          if (!TextUtils.isEmpty(contentServiceData.getReleaseDate())) {
            toContentBrief.setReleaseDate(contentServiceData.getReleaseDate());
          }
          if (!TextUtils.isEmpty(contentServiceData.getOriginalAirDate())) {
            toContentBrief.setOriginalAirDate(contentServiceData.getOriginalAirDate());
          }
        } catch (Exception e) {
        }
        String episodeTitle;
        if (!TextUtils.isEmpty(contentServiceData.getEpisodeTitle())) {
          episodeTitle = contentServiceData.getEpisodeTitle();
        } else {
          episodeTitle = "";
        }
        toContentBrief.setEpisodeTitle(episodeTitle);
        // Zero or negative episode and season numbers become null rather than the string 0.
        toContentBrief.setEpisodeNumber(contentServiceData.getEpisodeNumber() > 0 ? Integer
            .toString(contentServiceData.getEpisodeNumber()) : null);
        toContentBrief.setEpisodeSeason(contentServiceData.getSeasonNumber() > 0 ? Integer
            .toString(contentServiceData.getSeasonNumber()) : null);
        toContentBrief.setMainCategory(contentServiceData.getMainCategory());
        toContentBrief.setDescription(contentServiceData.getDescription());
        if (contentServiceData.isPPV() && contentServiceData.isLinear()) {
          toContentBrief.setLinearPpv(true);
        }
        toContentBrief.setStarRatingStars(contentServiceData.getStarRating());
        // The series id is always stored as a string, so a series id of 0 is stored as 0, not
        // null.
        toContentBrief.setSeriesID(Integer.toString(contentServiceData.getSeriesId()));
        List<String> formats;
        // Both combined flags start false and become true if either the linear or the non-linear
        // formats contain the value, compared case-insensitively. The per-kind flags are set
        // explicitly false only when that kind's format list is null or empty.
        toContentBrief.setHD(false);
        toContentBrief.set1080p(false);

        if(contentServiceData.getLinearFormat() != null && contentServiceData.getLinearFormat().size() > 0){
          formats = contentServiceData.getLinearFormat();

          String format;
          for(Iterator formatItr = formats.iterator(); (formatItr.hasNext());){
            format = (String) formatItr.next();
            if(format.equalsIgnoreCase("hd")){
              toContentBrief.setLinearHD(true);
              toContentBrief.setHD(true);
            }
            if(format.equalsIgnoreCase("1080p")){
              toContentBrief.setLinear1080p(true);
              toContentBrief.set1080p(true);
            }
          }
        }
        else{
          toContentBrief.setLinearHD(false);
          toContentBrief.setLinear1080p(false);
        }

        if(contentServiceData.getNonLinearFormat() != null && contentServiceData.getNonLinearFormat().size() > 0){
          formats = contentServiceData.getNonLinearFormat();

          String format;
          for(Iterator formatItr = formats.iterator(); (formatItr.hasNext());){
            format = (String) formatItr.next();
            if(format.equalsIgnoreCase("hd")){
              toContentBrief.setNonLinearHD(true);
              toContentBrief.setHD(true);
            }
            if(format.equalsIgnoreCase("1080p")){
              toContentBrief.setNonLinear1080p(true);
              toContentBrief.set1080p(true);
            }
          }
        }
        else{
          toContentBrief.setNonLinearHD(false);
          toContentBrief.setNonLinear1080p(false);
        }

        toContentBrief.setLinear(contentServiceData.isLinear());
        toContentBrief.setNonLinear(contentServiceData.isNonLinear());
        toContentBrief.set3D(false);
        // 3D is flagged only on an exact, case-sensitive match of 3D in the dimensions list.
        if(contentServiceData.getDimensions() != null && contentServiceData.getDimensions().size() > 0){
          if(contentServiceData.getDimensions().contains("3D")){
            toContentBrief.set3D(true);
          }
        }
        // A null authorization maps both auth flags to false.
        toContentBrief.setLinearAuth(contentServiceData.getAuthorization() != null ?
                                     contentServiceData.getAuthorization().isLinearAuth() : false);
        toContentBrief.setNonLinearAuth(contentServiceData.getAuthorization() != null ?
                                        contentServiceData.getAuthorization().isNonLinearAuth() : false);
        toContentBrief.setTheatricalMovie(contentServiceData.isInTheaters());
        // Stored as the text true or false.
        attrMap.put(ContentBriefData.STREAMING, Boolean.toString(contentServiceData.isStreaming()).toLowerCase());
        toContentBrief.setPPV(contentServiceData.isPPV());
        toContentBrief.setPrimaryImageURL(contentServiceData.getPrimaryImageUrl());
        toContentBriefs.add(toContentBrief);
      }
    }
    return toContentBriefs;
  }
}
