/*
 * Turns a group search response into a list of ContentBriefData entries, one per result that has
 * content or a channel, in result order. A result with only a channel becomes a channel-category
 * entry. A result with content gets its title, ratings, first-channel details, logo, first
 * scheduled start time, format flags, 3D flag, authorization and streaming data copied over, using
 * parseStarRating for the numeric rating. SearchResultTask wraps the mapping in a Runnable and
 * posts the list to an Android Handler as message what 0.
 */
package com.callevo.commercialcommon.mappers;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentBriefData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentData;
import com.callevo.commercialcommon.lib.net.pgws3.model.GroupSearchData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LinearData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LogoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.NonLinearData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ResultsData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ScheduleData;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * GroupSearch Mapper to map ContentBriefData
 */
public class GroupSearchMapper {
    /**
     * Pattern for timestamps with milliseconds and a numeric zone offset; the letter Z in
     * SimpleDateFormat matches offsets such as -0800.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    /**
     * Converts a star rating such as "***" or "**+" into a number; "+" counts as half a star.
     */
    private float parseStarRating(String starRating) {
        // Null or empty input, or a last character other than "*" or "+", yields 0.
        float retRating = 0;
        if (!TextUtils.isEmpty(starRating)) {
            int strLenght = starRating.length();
            // Only the last character is checked, and the whole length counts as stars: "***"
            // gives 3, and "**+" gives 3 - 0.5 = 2.5.
            if (starRating.substring(strLenght - 1, strLenght).equals("*"))
                retRating = strLenght;
            else if (starRating.substring(strLenght - 1, strLenght).equals("+"))
                retRating = (float) (strLenght - 0.5);
        }
        return retRating;
    }

    /**
     * Never returns null; a null response or a null or empty results list gives an empty list.
     */
    public List toContentBriefs(GroupSearchData groupSearchData) {
        List<ContentBriefData> contentBriefDatas = new ArrayList<ContentBriefData>();

        // Initial sanity check
        if (groupSearchData == null || groupSearchData.getResults() == null
                    || groupSearchData.getResults().isEmpty()) {

            return contentBriefDatas;

        }

        // Transform
        for (ResultsData results : groupSearchData.getResults()) {

            ContentData mContentData = results.getContent();
            ChannelData mChannelData = results.getChannel();

            ContentBriefData contentBriefData = null;

            // A result with neither content nor channel is skipped, so the output can be shorter
            // than the results list.
            if (mContentData == null) {

                if (mChannelData == null) {

                    continue;

                }

                // Channel-only entry: it gets name, id and major number and is marked as
                // channel-category data, with none of the content fields below.
                contentBriefData = new ContentBriefData();
                contentBriefData.setChannelName(mChannelData.getName(true));
                // Appending "" turns the numeric id into a string.
                contentBriefData.setChannleId(mChannelData.getId() + "");
                contentBriefData.setMajorChannelNo(mChannelData.getMajorChannelNumber());
                contentBriefData.setChannelCatergoryData(true);

            } else {

                contentBriefData = new ContentBriefData();

                // Later puts write the major channel number, logo id and streaming flag into the
                // map returned here.
                Map<String, String> attributes = contentBriefData.getAttributeMap();

                contentBriefData.setImageUrl(mContentData.getPrimaryImageUrl());
                contentBriefData.setTitle(mContentData.getTitle());
                contentBriefData.setTmsProgId(mContentData.getTmsId());
                // The parsed number is stored here; the raw star string is stored later through
                // setStarRatingStars.
                contentBriefData.setStarRatting(parseStarRating(mContentData.getStarRating()));
                contentBriefData.setCast("");
                contentBriefData.setRating(mContentData.getRating());
                contentBriefData.setSubCategory(mContentData.getSubCategory());

                // Only the first channel in the list supplies the name fallback, major number,
                // logo and id.
                if (mContentData.getChannel() != null && mContentData.getChannel().size() > 0) {

                    ChannelData channel = mContentData.getChannel().get(0);

                    // With no short name on the first channel, its long name is the default, and
                    // the first later channel that has a short name replaces it; for channels
                    // [short "", long "A"] and [short "B"] the name ends up "B".
                    if (TextUtils.isEmpty(channel.getShortName())) {

                        contentBriefData.setChannelName(channel.getLongName());

                        for (ChannelData data : mContentData.getChannel()) {

                            if (TextUtils.isEmpty(data.getShortName())) {

                                continue;

                            }

                            contentBriefData.setChannelName(data.getShortName());

                            break;

                        }

                    } else {

                        contentBriefData.setChannelName(channel.getShortName());

                    }

                    contentBriefData.setMajorChannelNo(channel.getMajorChannelNumber());
                    attributes.put(ContentBriefData.MAJORCHANNELNUMBER,
                            String.valueOf(channel.getMajorChannelNumber()));
                    LogoData logo = null;

                    if (channel.getLogo() != null && channel.getLogo().size() > 0) {

                        logo = channel.getLogo().get(0);

                    }

                    if (logo != null) {

                        // A logo id of 0 or less falls back to the logo index, and the index
                        // itself is kept separately in the provider map.
                        int logoId = logo.getId() > 0 ? logo.getId() : logo.getLogoIndex();
                        attributes.put(ContentBriefData.CHANNELLOGOID, String.valueOf(logoId));

                        Map<String, String> providerMap = new HashMap<String, String>();
                        providerMap.put("logoIndex", String.valueOf(logo.getLogoIndex()));
                        contentBriefData.setProviderMap(providerMap);

                    }

                    contentBriefData.setChannleId(String.valueOf(channel.getId()));

                    // Stays true only if every channel has no linear entries and at least one
                    // non-linear entry, and every non-linear entry with non-null ottSources equals
                    // "HULU"; entries with null ottSources are ignored.
                    boolean isContentHulu = true;

                    for (ChannelData channelData : mContentData.getChannel()) {

                        if ((channelData.getLinear() != null && !channelData.getLinear().isEmpty())
                                    || channelData.getNonLinear() == null
                                    || channelData.getNonLinear().size() <= 0) {

                            isContentHulu = false;

                            break;

                        }

                        for (NonLinearData nonLinearData : channelData.getNonLinear()) {

                            if (nonLinearData.getOttSources() == null) {

                                continue;

                            }

                            if (nonLinearData.getOttSources().equals("HULU")) {

                                continue;

                            }

                            isContentHulu = false;

                            break;

                        }

                    }
                    contentBriefData.setHulu(isContentHulu);

                }

                // Any exception while copying the dates leaves them unset and mapping continues.
                try {

                    if (!TextUtils.isEmpty(mContentData.getReleaseDate())) {

                        contentBriefData.setReleaseDate(mContentData.getReleaseDate());

                    }

                    if (!TextUtils.isEmpty(mContentData.getOriginalAirDate())) {

                        contentBriefData.setOriginalAirDate(mContentData.getOriginalAirDate());

                    }

                } catch (Exception e) {

                }

                String startTime = null;

                // The start time comes from getChannelData(), not from the getChannel() list used
                // above: the first schedule of its first linear entry, with each level checked for
                // null and emptiness.
                if (mContentData.getChannelData() != null
                            && mContentData.getChannelData().getLinear() != null
                            && mContentData.getChannelData().getLinear().size() > 0
                            && mContentData.getChannelData().getLinear().get(0)
                            .getSchedules() != null
                            && mContentData.getChannelData().getLinear()
                            .get(0).getSchedules().size() > 0) {
                    startTime = mContentData.getChannelData()
                            .getLinear().get(0).getSchedules().get(0).getStartTime();

                }

                if (!TextUtils.isEmpty(startTime)) {

                    contentBriefData.setStartTime(startTime);

                }

                // A missing episode title becomes "", while an episode or season number of 0 or
                // less becomes null.
                contentBriefData.setEpisodeTitle(TextUtils.isEmpty(mContentData
                        .getEpisodeTitle()) ? "" : mContentData.getEpisodeTitle());
                contentBriefData.setEpisodeNumber(mContentData.getEpisodeNumber() > 0 ?
                        Integer.toString(mContentData.getEpisodeNumber()) : null);
                contentBriefData.setEpisodeSeason(mContentData.getSeasonNumber() > 0 ?
                        Integer.toString(mContentData.getSeasonNumber()) : null);
                contentBriefData.setMainCategory(mContentData.getMainCategory());
                contentBriefData.setDescription(mContentData.getDescription());
                // The linear PPV flag is set only when both conditions hold; otherwise the setter
                // is not called.
                if (mContentData.isPpv() && (mContentData.isLinear())) {
                    contentBriefData.setLinearPpv(true);
                }
                contentBriefData.setStarRatingStars(mContentData.getStarRating());
                // The series id is converted as is, so 0 becomes "0".
                contentBriefData.setSeriesID(Integer.toString(mContentData.getSeriesId()));
                contentBriefData.setSeriesCount(mContentData.getSeriesCount());
                // HD and 1080p start false and become true if either the linear or the non-linear
                // format list has "hd" or "1080p", ignoring case.
                contentBriefData.setHD(false);
                contentBriefData.set1080p(false);
                if (mContentData.getLinearFormat() != null
                            && mContentData.getLinearFormat().size() > 0) {

                    for (String linearFormat : mContentData.getLinearFormat()) {

                        if (linearFormat.equalsIgnoreCase("hd")) {

                            contentBriefData.setLinearHD(true);
                            contentBriefData.setHD(true);

                        }

                        if (linearFormat.equalsIgnoreCase("1080p")) {

                            contentBriefData.setLinear1080p(true);
                            contentBriefData.set1080p(true);

                        }

                    }

                } else {

                    // The linear-specific flags are set false explicitly only when the list is
                    // missing or empty; when the list has no match, their setters are not called.
                    contentBriefData.setLinearHD(false);
                    contentBriefData.setLinear1080p(false);

                }

                if (mContentData.getNonLinearFormat() != null
                            && mContentData.getNonLinearFormat().size() > 0) {

                    for (String nonlinearFormat : mContentData.getNonLinearFormat()) {

                        if (nonlinearFormat.equalsIgnoreCase("hd")) {

                            contentBriefData.setNonLinearHD(true);
                            contentBriefData.setHD(true);

                        }

                        if (nonlinearFormat.equalsIgnoreCase("1080p")) {

                            contentBriefData.setNonLinear1080p(true);
                            contentBriefData.set1080p(true);

                        }

                    }

                } else {

                    contentBriefData.setNonLinearHD(false);
                    contentBriefData.setNonLinear1080p(false);

                }

                contentBriefData.setLinear(mContentData.isLinear());
                contentBriefData.setNonLinear(mContentData.isNonLinear());

                contentBriefData.set3D(false);

                if (mContentData.getDimensions() != null
                            && mContentData.getDimensions().size() > 0) {

                    // The 3D match is exact and case-sensitive, unlike the format matches above.
                    if (mContentData.getDimensions().contains("3D")) {

                        contentBriefData.set3D(true);

                    }

                }

                // Without an authorization object, both linear and non-linear auth are false.
                contentBriefData.setLinearAuth(mContentData.getAuthorization() != null ? mContentData
                        .getAuthorization().isLinearAuth() : false);
                contentBriefData.setNonLinearAuth(mContentData.getAuthorization() != null ? mContentData
                        .getAuthorization().isNonLinearAuth() : false);
                contentBriefData.setTheatricalMovie(mContentData.isInTheaters());

                // Stored as the string "true" or "false".
                attributes.put(ContentBriefData.STREAMING, String
                        .valueOf(mContentData.isStreaming()).toLowerCase());
                // The PPV flag comes from isPPV(), a different getter from the isPpv() used for
                // the linear PPV check.
                contentBriefData.setPPV(mContentData.isPPV());
                contentBriefData.setPrimaryImageURL(mContentData.getPrimaryImageUrl());

            }

            // Both channel-only and content entries are added here.
            contentBriefDatas.add(contentBriefData);

        }

        return contentBriefDatas;

    }

    /**
     * On run, maps the search data and posts the list to the handler with what 0 and the list in
     * obj.
     */
    public static class SearchResultTask implements Runnable {

        private GroupSearchData searchData;
        /**
         * A weak reference means a pending task does not keep the handler reachable.
         */
        private WeakReference handlerRef = null;

        public SearchResultTask(GroupSearchData searchData, Handler handler) {

            this.searchData = searchData;
            handlerRef = new WeakReference(handler);

        }

        @Override
        public void run() {

            GroupSearchMapper mapper = new GroupSearchMapper();
            List list = mapper.toContentBriefs(searchData);
            // If the handler has already been collected, the result is dropped and nothing is
            // sent.
            Handler handler = (Handler) handlerRef.get();

            if (handler == null) {

                return;

            }

            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = list;
            handler.sendMessage(message);

        }

    }

}
