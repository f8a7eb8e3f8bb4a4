/*
 * Reads the full celebrity detail reply as JSON text and maps it into a CelebrityDetailResponse:
 * status, the celebrity record with its name and image details, awards, filmography and upcoming
 * appearances. parse reads the stream into a string and requires top-level returnStatus and
 * celebDetail objects. It then runs one flush helper per section, and each helper reads its part
 * of celebDetail and sets it on the shared response. Scalar fields go through checkNull, which
 * replaces null, missing or unconvertible values with a per-type default. A wrongly shaped array
 * or entry in the awards, filmography or appearance sections throws JSONException out of parse.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import com.callevo.commercialcommon.lib.net.pgws.domain.CelebrityDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityAppearanceData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityAwardData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityDetailData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityImageDetail;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.FilmographyData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.NameDetail;
import com.callevo.commercialcommon.lib.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CelebrityFullDetailResponseParser {

    /**
     * Reads key as String, Integer or Boolean. It gives "", -1 or false when the key is absent or
     * JSON null, or when the value cannot be converted (getInt on "abc" throws JSONException,
     * which is caught below). Any other type argument returns null. Callers that unbox an Integer
     * result, as Integer.toString does, therefore get a number, so a missing year becomes "-1".
     */
    private static <T> T checkNull(final JSONObject obj, final String key, final Class<T> type) {
        T result;

        try {
            if (type == String.class ) {
                result = type.cast(obj.isNull(key) ? "" : obj.getString(key));
            } else if(type == Integer.class ) {
                result = type.cast(obj.isNull(key) ? -1 : obj.getInt(key));
            } else if(type == Boolean.class ) {
                result = type.cast(obj.isNull(key) ? false : obj.getBoolean(key));
            } else { return null; }
        } catch (final ClassCastException e) {
            throw new IllegalArgumentException("Make sure that the type you passed is the proper for that key...");
        } catch (final JSONException e) {
            if (type == String.class ) {
                result = type.cast("");
            } else if(type == Integer.class ) {
                result = type.cast(-1);
            } else if(type == Boolean.class ) {
                result = type.cast(false);
            } else { return null; }
        }

        return result;
    }

    /**
     * Turns each upcomingShows entry into a CelebrityAppearanceData that maps every key of the
     * entry to its value read with getString, so fields need no per-key code. An absent or null
     * array leaves the appearances unset, and an entry that is not an object throws JSONException.
     */
    private static void flushCelebrityAppearance(final CelebrityDetailResponse response, final JSONObject celebDetail)
    throws JSONException {
        if (celebDetail.isNull("upcomingShows")) { return; }

        final List<CelebrityAppearanceData> appearances = new ArrayList<CelebrityAppearanceData>();
        final JSONArray array = celebDetail.getJSONArray("upcomingShows");

        final int arrayLength = array.length();

        for (int i = 0; i < arrayLength; i++) {
            final JSONObject data = array.getJSONObject(i);
            final CelebrityAppearanceData upcommingItem = new CelebrityAppearanceData();
            // A HashMap keeps no key order, so iterating the map need not follow the order of the
            // JSON.
            final Map<String, String> dataHash = new HashMap<String, String>();

            final Iterator<String> keys = data.keys();

            while(keys.hasNext()) {
                final String key = keys.next();
                final String value = data.getString(key);

                dataHash.put(key, value);
            }

            upcommingItem.setMapData(dataHash);
            appearances.add(upcommingItem);
        }

        response.setAppearances(appearances);
    }

    private static void flushCelebrityAwards(final CelebrityDetailResponse response, final JSONObject celebDetail)
    throws JSONException {
        // An absent or null awards key leaves the response's awards untouched.
        if (celebDetail.isNull("awards")) { return; }

        final List<CelebrityAwardData> awards = new ArrayList<CelebrityAwardData>();
        final JSONArray array = celebDetail.getJSONArray("awards");

        final int arrayLength = array.length();
        for (int i = 0; i < arrayLength; i++) {
            final JSONObject data = array.getJSONObject(i);
            if (data == null) { continue; }

            final CelebrityAwardData award = new CelebrityAwardData();

            // We have to check for consistency

            award.setName(checkNull(data, "name", String.class));
            // Numeric ids and the year are stored as strings, so a missing value shows up as "-1"
            // and a missing won flag as "false".
            award.setYear(Integer.toString(checkNull(data, "year", Integer.class)));
            award.setCategory(checkNull(data, "category", String.class));
            award.setPersonid(Integer.toString(checkNull(data, "personID", Integer.class)));
            award.setCelebawardid(Integer.toString(checkNull(data, "celebAwardID", Integer.class)));
            award.setWon(Boolean.toString(checkNull(data, "won", Boolean.class)));
            award.setCoreid(Integer.toString(checkNull(data, "coreID", Integer.class)));
            award.setTitle(checkNull(data, "title", String.class));
            award.setNameid(Integer.toString(checkNull(data, "nameID", Integer.class)));
            award.setPgSource(checkNull(data, "pgSource", String.class));

            // An award without tmsConnectorIds is kept with an empty list, as an empty array gives.
            award.setTmsConnectorIds(data.isNull("tmsConnectorIds") ? ""
                    : StringUtils.toStringList(data.getJSONArray("tmsConnectorIds")));
            awards.add(award);

        }

        // The list is set even when the array is empty.
        response.setAwards(awards);
    }

    private static void flushCelebrityData(final CelebrityDetailResponse response, final JSONObject celebDetail) {

        // A missing date comes back from checkNull as "", which parse rejects with ParseException,
        // so the catch blocks below store null; "1962-07-03" parses normally.
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        final CelebrityDetailData celebrity = new CelebrityDetailData();

        // We have to check for consistency

        celebrity.setType(checkNull(celebDetail, "type", String.class));
        celebrity.setUpComingShowsCount(checkNull(celebDetail, "upcomingShowsCount", Integer.class));
        celebrity.setProfessions(checkNull(celebDetail, "profession", String.class));
        celebrity.setPersonID(Integer.toString(checkNull(celebDetail, "personID", Integer.class)));
        celebrity.setPgSource(checkNull(celebDetail, "pgSource", String.class));
        celebrity.setGender(checkNull(celebDetail, "gender", String.class));
        celebrity.setBirthPlace(checkNull(celebDetail, "birthPlace", String.class));

        try {
            celebrity.setBirthDate(dateFormat.parse(checkNull(celebDetail, "birthDate", String.class)));
        } catch (final ParseException e) {
            celebrity.setBirthDate(null);
        }

        try {
            celebrity.setDeathDate(dateFormat.parse(checkNull(celebDetail, "deathDate", String.class)));
        } catch (final ParseException e) {
            celebrity.setDeathDate(null);
        }

        // A nameDetail that is present but not an object makes getJSONObject throw. The trace is
        // printed and the record gets no name detail, while the rest of the record is still built.
        if (!celebDetail.isNull("nameDetail")) {
            final NameDetail name = new NameDetail();

            try {
                final JSONObject nameDetail = celebDetail.getJSONObject("nameDetail");
                name.setPrimary(checkNull(nameDetail, "primary", Boolean.class));
                name.setPersonID(Integer.toString(checkNull(nameDetail, "personID", Integer.class)));
                name.setFirstName(checkNull(nameDetail, "firstName", String.class));
                name.setLastName(checkNull(nameDetail, "lastName", String.class));
                name.setMiddleName(checkNull(nameDetail, "middleName", String.class));
                name.setNameID(Integer.toString(checkNull(nameDetail, "nameId", Integer.class)));

                celebrity.setNameDetail(name);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        // Image details are read from the same celebDetail object and set on the record before the
        // record is attached below.
        flushImageDetails(celebDetail, celebrity);

        // These counts default to -1 when missing and the flags default to false, so the record is
        // attached with every field set.
        celebrity.setNumberOfProfesions(checkNull(celebDetail, "numberOfProfessions", Integer.class));
        celebrity.setReferenceFlag(checkNull(celebDetail, "referenceFlag", Boolean.class));
        celebrity.setNumberOfReferences(checkNull(celebDetail, "numberOfReferences", Integer.class));
        celebrity.setNumberOfNames(checkNull(celebDetail, "numberOfNames", Integer.class));
        celebrity.setNumberOfImages(checkNull(celebDetail, "numberOfImages", Integer.class));
        celebrity.setAwardsFlag(checkNull(celebDetail, "awardsFlag", Boolean.class));

        response.setCelebrityDetailData(celebrity);
    }

    private static void flushCelebrityFilmography(final CelebrityDetailResponse response, final JSONObject celebDetail)
    throws JSONException {
        // An absent or null celebProductions leaves the filmography unset, while an empty array
        // sets an empty list.
        if (celebDetail.isNull("celebProductions")) { return; }

        final List<FilmographyData> filmography = new ArrayList<FilmographyData>();
        final JSONArray array = celebDetail.getJSONArray("celebProductions");

        final int arrayLength = array.length();
        for (int i = 0; i < arrayLength; i++) {
            final JSONObject data = array.getJSONObject(i);
            if (data == null) { continue; }

            final FilmographyData films = new FilmographyData();

            // We have to check for consistency

            films.setPersonID(Integer.toString(checkNull(data, "personID", Integer.class)));
            films.setTitle(checkNull(data, "title", String.class));
            films.setMainCategory(checkNull(data, "mainCategory", String.class));
            films.setTitleUpcomming(checkNull(data, "isTitleUpcoming", Boolean.class));
            // airDate stays a raw string, "" when missing, unlike the Date fields of the celebrity
            // record.
            films.setAirDate(checkNull(data, "airDate", String.class));
            films.setNonLinear(checkNull(data, "isNonLinear", Boolean.class));

            // Absent subcategory and tmsIDs lists are simply left unset. Each production is kept
            // either way.
            if (!data.isNull("subcategoryList")) {
                films.setSubcategory(StringUtils.toStringList(data.getJSONArray("subcategoryList")));
            }

            if (!data.isNull("tmsIDs")) {
                films.setTmsIds(StringUtils.toStringList(data.getJSONArray("tmsIDs")));
            }

            filmography.add(films);
        }

        response.setFilmography(filmography);
    }

    private static void flushImageDetails(final JSONObject celebDetail, final CelebrityDetailData celebrity) {
        // A JSON failure inside is caught and printed, so the image detail stays unset rather than
        // failing the whole parse.
        if (celebDetail.isNull("imageDetail")) { return; }

        try {
            final JSONObject imageObj = celebDetail.getJSONObject("imageDetail");

            final CelebrityImageDetail imageDetail = new CelebrityImageDetail();

            // We have to check for consistency

            imageDetail.setType(checkNull(imageObj, "type", String.class));
            imageDetail.setProvider(checkNull(imageObj, "provider", String.class));
            imageDetail.setFormat(checkNull(imageObj, "format", String.class));
            imageDetail.setUri(checkNull(imageObj, "uri", String.class));
            imageDetail.setPrimary(checkNull(imageObj, "primary", Boolean.class));
            imageDetail.setCaption(checkNull(imageObj, "caption", String.class));
            // Width and height fall back to -1 when missing, which callers can tell apart from any
            // real size.
            imageDetail.setWidth(checkNull(imageObj, "width", Integer.class));
            imageDetail.setHeight(checkNull(imageObj, "height", Integer.class));
            imageDetail.setOrientation(checkNull(imageObj, "orientation", String.class));
            imageDetail.setCaptionLanguage(checkNull(imageObj, "captionLanguage", String.class));
            imageDetail.setCopyright(checkNull(imageObj, "copyright", String.class));
            imageDetail.setCreditLine(checkNull(imageObj, "creditLine", String.class));

            celebrity.setImageDetails(imageDetail);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * status, statusText and errorCode each fall back to "" when absent; no eToken is read from
     * this JSON reply.
     */
    private static void flushResponseData(final CelebrityDetailResponse response, final JSONObject returnStatus) {
        final StatusResponse status = new StatusResponse();

        // We have to check for consistency

        status.setStatus(checkNull(returnStatus, "status", String.class));
        status.setStatusText(checkNull(returnStatus, "statusText", String.class));
        status.setErrorCode(checkNull(returnStatus, "errorCode", String.class));

        response.setStatusResponse(status);
    }

    public static CelebrityDetailResponse parse(InputStream inputStream)
    throws IOException, JSONException {

        CelebrityDetailResponse result;

        if ((inputStream == null)) { throw new IllegalArgumentException("InputStream value cannot be null"); }

        final String response = StringUtils.readStream(inputStream);

        result = null;

        // A null or empty body returns null without any JSON parsing. Text that is not a JSON
        // object makes the JSONObject constructor throw JSONException.
        if ( (response != null) && (response.length() >= 1) ) {
            result = new CelebrityDetailResponse();

            final JSONObject jsonResponse = new JSONObject(response);

            // A reply without returnStatus, or with one but no celebDetail, yields null even
            // though result was already built, and the status read by then is discarded.
            if (jsonResponse.isNull("returnStatus")) { return null; }
            final JSONObject status = jsonResponse.getJSONObject("returnStatus");
            flushResponseData(result, status);

            if (jsonResponse.isNull("celebDetail")) { return null; }
            final JSONObject celebDetail = jsonResponse.getJSONObject("celebDetail");

            // The flush calls fill separate parts of result. The three after flushCelebrityData
            // can throw JSONException, which ends parse without returning the partly filled
            // response.
            flushCelebrityData(result, celebDetail);

            flushCelebrityAwards(result, celebDetail);

            flushCelebrityFilmography(result, celebDetail);

            flushCelebrityAppearance(result, celebDetail);
        }

        return result;
    }
}
