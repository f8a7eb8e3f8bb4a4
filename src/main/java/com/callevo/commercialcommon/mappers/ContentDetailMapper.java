/*
 * Builds a ContentDetailResponse from the first entry of a content-service response, attaching a
 * single ContentDetailData as its program. mapResponse copies the plain fields, then hands the
 * same ContentDetailData to private helpers that each fill their own part: air dates, Flixster
 * scores, social links, dimensions, price, star rating, category, formats and publish end. It then
 * formats dates, chooses a description and sets authorization flags, credits from CreditMapper,
 * image URLs and a duration. The mapper holds no state, and its date helpers parse in GMT and
 * return "NA" when parsing fails.
 */
package com.callevo.commercialcommon.mappers;

import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.pgws.domain.ContentDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.AirDates;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.Category;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentDetailData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SocialData;
import com.callevo.commercialcommon.lib.net.pgws3.model.AuthorizationData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.callevo.commercialcommon.lib.net.pgws3.model.FlixsterData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LinearData;
import com.callevo.commercialcommon.lib.net.pgws3.model.MaterialData;
import com.callevo.commercialcommon.lib.net.pgws3.model.NonLinearData;
import com.callevo.commercialcommon.lib.net.pgws3.model.RightData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ScheduleData;
import com.callevo.commercialcommon.lib.net.pgws3.response.ContentServiceResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.TimeZone;

public class ContentDetailMapper {
    /**
     * The result always carries a non-null program, even when the source list is null or empty; in
     * that case the program keeps only its default values. Only index 0 of the source list is
     * read, and any later entries are ignored.
     */
    public ContentDetailResponse mapResponse(ContentServiceResponse response) {
        ContentDetailResponse returnVal = new ContentDetailResponse();
        ContentDetailData contentDetailData = new ContentDetailData();

        // The program is attached before the guard, so a response with no content still hands
        // callers a program object rather than null.
        returnVal.setProgram(contentDetailData);

        if (response.getContentServiceData() != null && !response.getContentServiceData().isEmpty()) {
            ContentServiceData data = response.getContentServiceData().get(0);

            contentDetailData.setProgramTitle(data.getTitle());
            contentDetailData.setEpisodeTitle(data.getEpisodeTitle());
            contentDetailData.setEpisodeNumber(data.getEpisodeNumber());
            contentDetailData.setEpisodeSeason(data.getSeasonNumber());
            contentDetailData.setProgramType(data.getProgType());
            contentDetailData.setTmsID(data.getTmsId());
            contentDetailData.setTmsConnectorID(data.getTmsConnectorId());
            contentDetailData.setRating(data.getRating());
            contentDetailData.setLive(data.getLTD());
            contentDetailData.setTinyUrl(data.getTinyUrl());
            // The series ID is stored as text, so 42 becomes "42" and an unset 0 becomes "0"
            // rather than null.
            contentDetailData.setSeriesID(Integer.toString(data.getSeriesId()));
            contentDetailData.setPayPerView(data.isPPV());
            contentDetailData.setStreaming(data.isStreaming());
            contentDetailData.setIsLinear(data.isLinear());
            contentDetailData.setIsNonLinear(data.isNonLinear());
            contentDetailData.setIsTheatricalMovie(data.isInTheaters());
            contentDetailData.setFirstRun(data.getFirstRun());

            // Each helper writes a separate set of fields, so their order relative to one another
            // does not change the result.
            mapAirDates(data, contentDetailData);
            mapRatings(data, contentDetailData);
            mapSocialData(data, contentDetailData);
            mapDimensions(data, contentDetailData);
            mapPrice(data, contentDetailData);
            mapStarRating(data, contentDetailData);
            mapCategory(data, contentDetailData);
            mapFormats(data, contentDetailData);
            mapPublishEnd(data, contentDetailData);

            // A yyyy-MM-dd string is rewritten as M/d/yyyy without leading zeros. A null or empty
            // source gives "NA" here, and a string that cannot be parsed gives "NA" inside the
            // helper.
            contentDetailData.setOriginalAirDate(!TextUtils.isEmpty(data.getOriginalAirDate()) ? formatMonthDayYear(data.getOriginalAirDate()) : "NA");
            // Only the four-digit year of a yyyy-MM-dd release date is kept; a missing or
            // unparsable date gives "NA".
            contentDetailData.setReleaseYear(!TextUtils.isEmpty(data.getReleaseDate()) ? formatYear(data.getReleaseDate()) : "NA");
            // When the episode description is null or empty, the series description is used
            // instead, and that fallback may itself be null.
            contentDetailData.setDescription(TextUtils.isEmpty(data.getDescription()) ? data.getSeriesDescription() : data.getDescription());

            // Set to true only when the trailer list is non-null and has at least one entry.
            contentDetailData.setHasTrailer(data.getTrailers() != null && !data.getTrailers().isEmpty());

            // This only ever sets the flag to true; without CSM data the field keeps whatever
            // default ContentDetailData gives it.
            if (data.getReview() != null && data.getReview().getCSMData() != null) {
                contentDetailData.setCsmReview(true);
            }

            // Without an authorization block, all four authorization flags keep their defaults.
            if (data.getAuthorization() != null) {
                AuthorizationData authorization = data.getAuthorization();

                contentDetailData.setStreamingPpv(authorization.isStreamingPpvAuth());
                contentDetailData.setStreamingAuth(authorization.isStreamingAuth());
                contentDetailData.setIsLinearAuth(authorization.isLinearAuth());
                contentDetailData.setIsNonLinearAuth(authorization.getNonLinearAuth());
            }

            // The raw casts require CreditMapper to return ArrayList instances, because the
            // setters take ArrayList.
            CreditMapper creditMapper = new CreditMapper();
            contentDetailData.setCrew((ArrayList) creditMapper.getNonCastCredits(data));
            contentDetailData.setCasts((ArrayList) creditMapper.getCastCredits(data));

            contentDetailData.setPrimaryImageUrl(data.getPrimaryImageUrl());
            contentDetailData.setListViewPrimaryImageUrl(data.getListViewImageUrl());
            contentDetailData.setGridViewPrimaryImageUrl(data.getGridViewImageUrl());
            contentDetailData.setPGSource(data.getPGSource());

            // Each level is checked for null or empty before get(0), so a missing channel, linear
            // entry or schedule leaves the duration unset instead of throwing. Only the first
            // schedule of the first linear entry of the first channel is used.
            if(!isNullOrEmpty(data.getChannel()) &&
                !isNullOrEmpty(data.getChannel().get(0).getLinear()) &&
                !isNullOrEmpty(data.getChannel().get(0).getLinear().get(0).getSchedules())){
                contentDetailData.setDuration(data.getChannel().get(0).getLinear().get(0).getSchedules().get(0).getDuration());
            }
        }

        return returnVal;
    }

    /**
     * Walks every channel, then every linear entry, then every schedule, and adds one AirDates per
     * schedule in source order. The start time is kept as the raw string. The list is set only
     * when at least one schedule qualifies; otherwise the field is left untouched rather than set
     * to an empty list.
     */
    private void mapAirDates(ContentServiceData data, ContentDetailData contentDetailData) {
        LinkedList<AirDates> airDatesList = new LinkedList<AirDates>();

        if (!isNullOrEmpty(data.getChannel())) {
            for (ChannelData channelData : data.getChannel()) {
                if (!isNullOrEmpty(channelData.getLinear())) {
                    for (LinearData linearData : channelData.getLinear()) {
                        if (!isNullOrEmpty(linearData.getSchedules())) {
                            for (ScheduleData scheduleData : linearData.getSchedules()) {
                                // The channel checks are repeated for each schedule, so a channel
                                // with ID 0, major number 0 or a blank short name contributes no
                                // air dates at all. The same is true for any schedule with a blank
                                // start time.
                                if (channelData.getId() > 0 && channelData.getMajorChannelNumber() > 0
                                        && !TextUtils.isEmpty(channelData.getShortName())
                                        && !TextUtils.isEmpty(scheduleData.getStartTime())) {
                                    AirDates airDates = new AirDates();

                                    airDates.setChannelId(channelData.getId());
                                    airDates.setMajorChannelNumber(channelData.getMajorChannelNumber());
                                    airDates.setAirTime(scheduleData.getStartTime());
                                    airDates.setChannelShortName(channelData.getShortName());
                                    airDates.setIsHD(channelData.isHdChlFlag());

                                    airDatesList.add(airDates);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!airDatesList.isEmpty()) {
            contentDetailData.setAirDates(airDatesList);
        }
    }

    /**
     * A category is always set, even when the main label is null. Subcategories are appended in
     * source order, and a null subcategory list leaves the category with none.
     */
    private void mapCategory(ContentServiceData data, ContentDetailData contentDetailData) {
        Category category = new Category();

        category.setLabel(data.getMainCategory());

        if (data.getSubCategory() != null) {
            for (String s : data.getSubCategory()) {
                category.addSubCategory(s);
            }
        }

        contentDetailData.setCategory(category);
    }

    /**
     * The dimensions are copied into a new list that is always set, so the field is an empty list
     * rather than null when the source has none.
     */
    private void mapDimensions(ContentServiceData data, ContentDetailData contentDetailData) {
        ArrayList<String> dimensions = new ArrayList<String>();

        if (!isNullOrEmpty(data.getDimensions())) {
            for (String dim : data.getDimensions()) {
                dimensions.add(dim);
            }
        }

        contentDetailData.setDimensions(dimensions);
    }

    /**
     * Both scores are written whenever Flixster data exists. An image is written only when its
     * string is non-empty, so an empty image keeps the previous value.
     */
    private void mapRatings(ContentServiceData data, ContentDetailData contentDetailData) {
        if (data.getReview() != null && data.getReview().getFlixsterData() != null) {
            FlixsterData flixsterData = data.getReview().getFlixsterData();

            contentDetailData.setRottenTomatoesScore(flixsterData.getTomatoScore());

            if (!TextUtils.isEmpty(flixsterData.getTomatoImg())) {
                contentDetailData.setRottenTomatoesImage(flixsterData.getTomatoImg());
            }

            contentDetailData.setFlixterScore(flixsterData.getAudienceScore());

            if (!TextUtils.isEmpty(flixsterData.getPopcornImg())) {
                contentDetailData.setFlixterImage(flixsterData.getPopcornImg());
            }
        }
    }

    /**
     * Merges the non-linear formats first, then the linear ones, keeping the first occurrence of
     * each value. For example, ["HD","SD"] and ["SD","3D"] give [HD, SD, 3D]. The result is always
     * set and is empty when both sources are null.
     */
    private void mapFormats(ContentServiceData data, ContentDetailData contentDetailData) {
        LinkedList<String> formats = new LinkedList<String>();

        if (data.getNonLinearFormat() != null) {
            for (String format : data.getNonLinearFormat()) {
                if (!formats.contains(format)) {
                    formats.add(format);
                }
            }
        }

        if (data.getLinearFormat() != null) {
            for (String format : data.getLinearFormat()) {
                if (!formats.contains(format)) {
                    formats.add(format);
                }
            }
        }

        contentDetailData.setFormats(formats);
    }

    /**
     * A range keeps only the text before the first dash, so "3.99-5.99" becomes "3.99". A value
     * without a dash, and a null value, pass through unchanged.
     */
    private void mapPrice(ContentServiceData data, ContentDetailData contentDetailData) {
        String price = data.getPriceRange();

        if (price != null && price.contains("-")) {
            price = price.split("-")[0];
        }
        contentDetailData.setPrice(price);
    }

    /**
     * Searches depth-first in channel, non-linear, material and right order for the first right
     * with a non-empty publish end. It formats that value as MM/dd and returns at once, so later
     * rights are ignored. If no right matches, publishEnd is never set.
     */
    private void mapPublishEnd(ContentServiceData data, ContentDetailData contentDetailData) {
        if (!isNullOrEmpty(data.getChannel())) {
            for (ChannelData channelData : data.getChannel()) {
                if (!isNullOrEmpty(channelData.getNonLinear())) {
                    for (NonLinearData nonLinearData : channelData.getNonLinear()) {
                        if (!isNullOrEmpty(nonLinearData.getMaterial())) {
                            for (MaterialData materialData : nonLinearData.getMaterial()) {
                                if (!isNullOrEmpty(materialData.getRight())) {
                                    for (RightData rightData : materialData.getRight()) {
                                        if (!TextUtils.isEmpty(rightData.getPublishEnd())) {
                                            String publishEnd = rightData.getPublishEnd();
                                            contentDetailData.setPublishEnd(formatMonthDay(publishEnd));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates one SocialData per source entry, in order, with the numeric host ID turned into
     * text. The list is always set and is empty when the source is null or empty.
     */
    private void mapSocialData(ContentServiceData data, ContentDetailData contentDetailData) {
        ArrayList<SocialData> socialData = new ArrayList<SocialData>();

        if (!isNullOrEmpty(data.getSocialData())) {
            for (com.callevo.commercialcommon.lib.net.pgws3.model.SocialData socialDataObj : data.getSocialData()) {
                SocialData social = new SocialData();

                social.setHost(socialDataObj.getHost());
                social.setHostId(Integer.toString(socialDataObj.getHostId()));
                social.setUrl(socialDataObj.getUrl());

                socialData.add(social);
            }
        }

        contentDetailData.setSocialData(socialData);
    }

    /**
     * Only the last character is inspected, and the string length is the star count. "***" gives
     * 3.0, "**+" gives 3 - 0.5 = 2.5, any other last character gives 0, and a null or empty string
     * gives 0.
     */
    private void mapStarRating(ContentServiceData data, ContentDetailData contentDetailData) {
        if (!TextUtils.isEmpty(data.getStarRating())) {
            String starRatingString = data.getStarRating();
            int length = starRatingString.length();
            if (starRatingString.substring(length - 1, length).equals("*")) {
                contentDetailData.setStarRating((float) length);
            }
            // half Star
            else if (starRatingString.substring(length - 1, length).equals("+")) {
                contentDetailData.setStarRating((float) (length - 0.5));
            } else {
                contentDetailData.setStarRating(0.0F);
            }
        } else {
            contentDetailData.setStarRating(0.0F);
        }
    }

    private static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Both formatters use GMT, so the day does not move with the device's zone. New formatters are
     * built on every call, so no SimpleDateFormat state is shared between calls.
     * SimpleDateFormat.parse(String) needs only a leading match, so text after the date is
     * ignored.
     */
    private static String formatMonthDayYear(String date) {
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd");
        sourceFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat destFormat = new SimpleDateFormat("M/d/yyyy");
        destFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return destFormat.format(sourceFormat.parse(date));
        } catch (ParseException e) {
            return "NA";
        }
    }

    /**
     * The input must be a timestamp with milliseconds and an RFC 822 offset such as +0000. The
     * output is the zero-padded month and day in GMT, and text that cannot be parsed gives "NA".
     */
    private static String formatMonthDay(String date) {
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        sourceFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat destFormat = new SimpleDateFormat("MM/dd");
        destFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return destFormat.format(sourceFormat.parse(date));
        } catch (ParseException e) {
            return "NA";
        }
    }

    /**
     * Keeping both sides in GMT stops a date near the year boundary from shifting to the
     * neighbouring year because of the device's zone.
     */
    private static String formatYear(String date) {
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd");
        sourceFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat destFormat = new SimpleDateFormat("yyyy");
        destFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return destFormat.format(sourceFormat.parse(date));
        } catch (ParseException e) {
            return "NA";
        }
    }
}
