/*
 * Builds a ProgramDetailResponse by copying a ProgramInstance's fields into a new
 * ProgramDetailData attached to it. Categories become a list with the main category first,
 * followed by each subcategory. The release date is also cut down to a year string. Rotten
 * Tomatoes and Flixster scores are copied only when review data with Flixster data exists. Numeric
 * series, episode, season and channel numbers are turned into strings unconditionally.
 */
package com.callevo.commercialcommon.mappers;

import android.text.TextUtils;

import com.callevo.commercialcommon.lib.domain.models.ProgramInstance;
import com.callevo.commercialcommon.lib.net.pgws.domain.ProgramDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.Category;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ProgramDetailData;
import com.callevo.commercialcommon.lib.net.pgws3.model.FlixsterData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Program Detail Mapper to map entity class model
 */
public class ProgramDetailMapper {

    /**
     * The main category is always added first, even when its label is null; subcategories follow
     * in order, and a null subcategory list adds nothing.
     */
    private void addCategories(ProgramInstance programInstance, ProgramDetailData data) {

        List<Category> categories = new ArrayList<Category>();
        Category firstCategory = new Category();
        firstCategory.setLabel(programInstance.getMainCategory());
        categories.add(firstCategory);

        if (programInstance.getSubCategory() != null) {

            for (String category : programInstance.getSubCategory()) {

                Category cat = new Category();
                cat.setLabel(category);
                categories.add(cat);

            }

        }

        data.setCategories(categories);

    }

    /**
     * Parses the yyyy-MM-ddT00:00:00.000Z date string and returns the year
     */
    private String extractYear(String dateString) {

        // Only the yyyy-MM-dd prefix is parsed, because parse(String) stops after the pattern and
        // ignores the time suffix; both formats use GMT so the year is not shifted by the device
        // time zone.
        DateFormat dateFormatIn = new SimpleDateFormat("yyyy-MM-dd");
        dateFormatIn.setTimeZone(TimeZone.getTimeZone("GMT"));
        DateFormat dateFormatOut = new SimpleDateFormat("yyyy");
        dateFormatOut.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {

            Date date = dateFormatIn.parse(dateString);
            return dateFormatOut.format(date);

        } catch (ParseException e) {

            // A string that does not start with a parseable date gives "NA" instead of a year.
            return "NA";

        }

    }

    /**
     * This method will convert programInstance object into ProgramDetailResponse
     *
     * @param programInstance
     * @return ProgramDetailResponse
     */
    public ProgramDetailResponse toProgramDetailResponse(ProgramInstance programInstance) {

        // programInstance must not be null; it is read on the first lines.
        ProgramDetailResponse response = new ProgramDetailResponse();
        ProgramDetailData data = new ProgramDetailData();
        response.setProgram(data);
        data.setAuthCode(programInstance.getContentAuthCode());
        data.setProgramID(programInstance.getProgramId());
        data.setProgramTitle(programInstance.getTitle());
        data.setEpisodeTitle(programInstance.getEpisodeTitle());
        data.setOriginalAirDate(programInstance.getOriginalAirDate());
        data.setDescription(programInstance.getDescription());

        // The release year is set only when a release date is present, while the full date is
        // copied unconditionally at the end.
        if (!TextUtils.isEmpty(programInstance.getReleaseDate())) {

            data.setReleaseYear(extractYear(programInstance.getReleaseDate()));

        }

        data.setTmsID(programInstance.getTmsId());
        addCategories(programInstance, data);
        data.setRating(programInstance.getRating());
        data.setTinyUrl(programInstance.getTinyUrl());
        data.setStarRating(programInstance.getParsedStarRating());
        data.setPayPerView(programInstance.isPpv());
        data.setHd(programInstance.isHD());
        data.setStreamingAuth(programInstance.isStreamingAuth());
        data.setStreaming(programInstance.isStreaming());
        data.setPublishEnd(programInstance.getPublishEnd());
        data.setMaterialID(programInstance.getMaterialId());
        data.setTenEightyP(programInstance.is1080p());
        data.setPrimaryImageUrl(programInstance.getPrimaryImageUrl());
        data.setPublishStart(programInstance.getPublishStart());
        data.setDuration(programInstance.getDuration());
        data.setFormat(programInstance.getFormat());

        if (programInstance.getReview() != null
                    && programInstance.getReview().getFlixsterData() != null) {

            FlixsterData flixsterData = programInstance.getReview().getFlixsterData();
            // Scores are copied even when the matching images are empty; the images are set only
            // when non-empty.
            data.setRottenTomatoesScore(flixsterData.getTomatoScore());

            if (!TextUtils.isEmpty(flixsterData.getTomatoImg())) {

                data.setRottenTomatoesImage(flixsterData.getTomatoImg());

            }

            data.setFlixterScore(flixsterData.getAudienceScore());

            if (!TextUtils.isEmpty(flixsterData.getPopcornImg())) {

                data.setFlixterImage(flixsterData.getPopcornImg());

            }

        }

        data.setMainCategory(programInstance.getMainCategory());
        data.setDimension(programInstance.getDimension());
        // Unlike the search mapping, zero values here become "0" rather than null.
        data.setSeriesID(Integer.toString(programInstance.getSeriesId()));
        data.setVodProviderID(programInstance.getVodProviderId());
        data.setSpriteImageURL(programInstance.getSpriteImageUrl());
        data.setAdult(programInstance.isAdult());
        // Episode and season numbers of 0 become "0".
        data.setEpisodeNumber(Integer.toString(programInstance.getEpisodeNumber()));
        data.setEpisodeSeason(Integer.toString(programInstance.getSeasonNumber()));
        data.setGridViewImageURL(programInstance.getGridViewImageUrl());
        data.setDisableFF(programInstance.getDisableFF());
        data.setMajorChannelNumber(Integer.toString(programInstance.getMajorChannelNumber()));
        data.setReleaseDate(programInstance.getReleaseDate());
        return response;

    }

}
