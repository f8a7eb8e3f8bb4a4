/*
 * Turns an XML response read from a stream into a FutureAiringResponse holding a status block,
 * channel schedule listings and, in one overload, VOD assets. Both static parse overloads make a
 * single forward pass with Android's XmlPullParser. Start tags create or fill the current status,
 * channel, schedule or asset object, and end tags attach the finished object to its parent list.
 * Flags such as statusDone and channelDone decide which branch a tag is routed to. The two shared
 * date formats are the only state shared between calls, and each use is wrapped in a synchronized
 * block on that format.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.FutureAiringResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.AvailabiltyInfo;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ScheduleChannelData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleChannelData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SubAssetsData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodAssetData;
import com.callevo.commercialcommon.lib.net.pgws.util.ChannelUtil;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no instance state; callers use only the two static parse methods, which keep all parsing
 * state in locals.
 */
public class FutureAiringResponseParser {

    /**
     * Element names below are compared with equalsIgnoreCase, so "RETURNSTATUS" or "returnstatus"
     * match the same branch.
     */
    private static final String RETURNSTATUS = "returnStatus";
    private static final String STATUS = "status";
    private static final String ETOKEN = "eToken";
    private static final String STATUSTEXT = "statusText";

    /**
     * Channel-level tags are read from inside an item element and are taken only while channelDone
     * is false for the current channel.
     */
    private static final String SIMPLECHANNELS = "simpleChannels";
    private static final String ITEM = "item";
    private static final String CHANNELKEY = "channelKey";
    private static final String CHANNELID = "channelID";
    private static final String CHANNELTYPE = "channelType";
    private static final String MAJORCHANNEL = "majorChannelNumber";
    private static final String LOGOID = "logoID";
    private static final String SHORTNAME = "shortName";
    private static final String LONGNAME = "longName";
    private static final String HDCHANNEL = "hdChlFlag";
    private static final String ADULTCHANNEL = "adultChlFlag";
    private static final String ENGCHANNEL = "engChlFlag";
    private static final String AUTHCODE = "authCode";
    private static final String HASMIRROR = "hasMirror";

    /**
     * Schedule-level tags are read while a scheduleChannelData is open; authCode appears here too
     * and is told apart from the channel authCode only by the channelDone routing.
     */
    private static final String SIMPLESCHEDULES = "simpleSchedules";
    private static final String AIRTIME = "airTime";
    private static final String DURATION = "duration";
    private static final String PROGRAMID = "programID";
    private static final String PROGRAMTITLE = "programTitle";
    private static final String BLACKOUTCODE = "blackoutCode";
    private static final String HD = "hd";
    private static final String EPISODETITLE = "episodeTitle";
    private static final String EPISODESEASON = "episodeSeason";
    private static final String EPISODENUMBER = "episodeNumber";
    private static final String FORMAT = "videoFormat";
    private static final String ORDERABLE = "orderable";
    private static final String PPVTYPE = "ppvType";
    private static final String PRICE = "price";
    private static final String RENTAL_MINUTES = "rentalMinutes";

    private static final String PURCHASABLE = "purchasable";
    private static final String DIMENSION = "dimension";
    private static final String TINYURL = "tinyUrl";

    private static final String BROAD_BAND_START_OVER = "broadBandStartOver";
    private static final String BROAD_BAND_REPLAY = "broadBandReplay";
    private static final String SECONDARY_LIVE_STREAMING = "secLiveStreaming";
    private static final String REPLAY_MATERIALS = "replayMaterials";

    /**
     * VOD tags are matched only by the three-argument parse; the filtering overload ignores them.
     */
    private static final String VODASSETS = "vodAssets";
    private static final String VODASSET = "vodAsset";
    private static final String SUBASSETS = "subAssets";
    private static final String MATERIALID = "materialId";
    private static final String SUBASSETTYPE = "subAssetType";
    private static final String AVAILABILTYINFO = "availabiltyInfo";
    private static final String PUBLISHEND = "publishEnd";

	/**
	 * SimpleDateFormat instances are not thread-safe, and these are shared by every call, so each
	 * parse call on them runs inside synchronized on the same instance.
	 */
	private static final SimpleDateFormat format;
	private static final SimpleDateFormat serverFormat;

	static {
		// Both use the same pattern, where Z takes an RFC 822 offset such as -0800. format is used
		// for publishEnd and for airTime in the filtering overload, and serverFormat for airTime
		// in this first overload.
		format = new TimeZoneDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	}

    /**
     * Parses schedule listings and VOD assets of the response; adult channels are left out when isPinVerified is set.
     */
    public static FutureAiringResponse parse(InputStream in, boolean isPinVerified) throws IOException, XmlPullParserException  {
        // The result object is created at START_DOCUMENT, and the two lists stay null when their
        // container tags never appear; null is then what gets stored on the result.
        FutureAiringResponse futureAiringResponse = null;
        List<ScheduleChannelData> scheduleListing = null;
        List<VodAssetData> vodAssetsList = null;
        // statusData
        StatusResponse statusMessage = null;
        // simpleChannelData
        SimpleChannelData simpleChannelData = null;
        // scheduleChannelData
        ScheduleChannelData scheduleChannelData = null;
        // Cursors for the element currently being built: each is replaced when its opening tag
        // arrives and handed to its parent list or object at its closing tag.
        VodAssetData vodAsset = null;
        List<ScheduleChannelData> simpleScheduleListing = null;
        SubAssetsData subAssetsData = null;
        Map<String, String> replayMaterialMap = null;

        // statusDone stops status capture once returnStatus closes, channelDone ends channel-field
        // capture at hasMirror, and authDone keeps only the first channel authCode.
        boolean statusDone = false;
        boolean channelDone = false;
        boolean authDone = false;

        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the pull parser detect the encoding from the stream or the XML
        // declaration.
        parser.setInput(in, null);
        // After setInput the first event is START_DOCUMENT, so futureAiringResponse exists before
        // any tag is handled.
        int event = parser.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    futureAiringResponse = new FutureAiringResponse();
                    break;

                case XmlPullParser.START_TAG:
                    String name = parser.getName();

                    // Branch order decides routing: between returnStatus opening and closing,
                    // every start tag is checked only against status, eToken and statusText, so
                    // simpleChannels or item tags there are dropped.
                    if (name.equalsIgnoreCase(RETURNSTATUS)) {
                        statusMessage = new StatusResponse();
                    } else if (null != statusMessage && !statusDone) {
                        if (name.equalsIgnoreCase(STATUS)) {
                            statusMessage.setStatus(parser.nextText());
                        } else if (name.equalsIgnoreCase(ETOKEN)) {
                            String vtoken = parser.nextText();
                            if (null != vtoken) {
                                statusMessage.seteToken(vtoken);
                            }
                        } else if (name.equalsIgnoreCase(STATUSTEXT)) {
                            statusMessage.setStatusText(parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase(SIMPLECHANNELS)) {
                        scheduleListing = new ArrayList<ScheduleChannelData>();
                    } else if (name.equalsIgnoreCase(ITEM)) {
                        simpleChannelData = new SimpleChannelData();
                        simpleScheduleListing = new ArrayList<ScheduleChannelData>();
                        int noa = parser.getAttributeCount();
                        for (int i = 0; i < noa; i++) {
                            String attributekey = parser.getAttributeName(i);
                            String attributeValue = parser.getAttributeValue(i);
                            simpleChannelData.getChannelAttributes().put(attributekey, attributeValue);
                        }
                        channelDone = false;
                        authDone = false;
                    } else if (null != simpleChannelData && !channelDone) {
                        if (name.equalsIgnoreCase(CHANNELKEY)) {
                            // A new single-entry list is built each time, so when a channel has
                            // several channelKey tags only the last one remains.
                            ArrayList<String> channelKeyList = new ArrayList<String>();
                            channelKeyList.add(parser.nextText());
                            simpleChannelData.setChannelKeys(channelKeyList);
                        } else if (name.equalsIgnoreCase(CHANNELID)) {
                            // Integer.parseInt throws NumberFormatException on empty or
                            // non-numeric text, and nothing here catches it, so the whole parse
                            // call fails with that exception.
                            simpleChannelData.setChannleId(Integer.parseInt(parser.nextText()));
                        } else if (name.equalsIgnoreCase(CHANNELTYPE)) {
                            simpleChannelData.setChannelType(parser.nextText());
                        } else if (name.equalsIgnoreCase(MAJORCHANNEL)) {
                            simpleChannelData.setMajorChannelNo(Integer.parseInt(parser.nextText()));
                        } else if (name.equalsIgnoreCase(LOGOID)) {
                            simpleChannelData.setLogoId(Integer.parseInt(parser.nextText()));
                        } else if (name.equalsIgnoreCase(SHORTNAME)) {
                            simpleChannelData.setShortName(parser.nextText());
                        } else if (name.equalsIgnoreCase(LONGNAME)) {
                            simpleChannelData.setLongName(parser.nextText());
                        } else if (name.equalsIgnoreCase(HDCHANNEL)) {
                            // Boolean.parseBoolean returns true only for "true" in any case:
                            // "TRUE" gives true, while "1" or "yes" give false.
                            simpleChannelData.setHdFlag(Boolean.parseBoolean(parser.nextText()));
                        } else if (name.equalsIgnoreCase(ADULTCHANNEL)) {
                            simpleChannelData.setAdultFlag(Boolean.parseBoolean(parser.nextText()));
                        } else if (name.equalsIgnoreCase(ENGCHANNEL)) {
                            simpleChannelData.setEngChannelFlag(Boolean.parseBoolean(parser.nextText()));
                        } else if (name.equalsIgnoreCase(AUTHCODE) && !authDone) {
                            simpleChannelData.setAuthCode(parser.nextText());
                            authDone = true;
                        } else if (name.equalsIgnoreCase(HASMIRROR) && !channelDone) {
                            simpleChannelData.setHasMirror(Boolean.parseBoolean(parser.nextText()));
                            channelDone = true;
                        }

                    } else if (null != simpleChannelData && name.equalsIgnoreCase(SIMPLESCHEDULES)) {
                        scheduleChannelData = new ScheduleChannelData();
                        int noa = parser.getAttributeCount();
                        HashMap<String, String> map = new HashMap<String, String>();
                        for (int i = 0; i < noa; i++) {
                            map.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        scheduleChannelData.setScheduleAttributes(map);
                    } else if (null != scheduleChannelData) {
                        if (name.equalsIgnoreCase(AIRTIME)) {
                            // If airTime text does not match the pattern, the ParseException is
                            // swallowed and the schedule keeps no air time.
                            try {
                                String dateText = parser.nextText();
                                // Locking serverFormat keeps concurrent parse calls from
                                // corrupting the shared formatter's internal state.
                                synchronized (serverFormat) {
                                    scheduleChannelData.setAirTime(serverFormat.parse(dateText));
                                }
                            } catch (ParseException e) {
                                //ignore
                            }
                        } else if (name.equalsIgnoreCase(DURATION)) {
                            scheduleChannelData.setDuration(Integer.parseInt(parser.nextText()));
                        } else if (name.equalsIgnoreCase(PROGRAMID)) {
                            scheduleChannelData.setProgramId(parser.nextText());
                        } else if (name.equalsIgnoreCase(PROGRAMTITLE)) {
                            scheduleChannelData.setProgramTitle(parser.nextText());
                        } else if (name.equalsIgnoreCase(BLACKOUTCODE)) {
                            scheduleChannelData.setBlackoutCode(parser.nextText());
                        } else if (name.equalsIgnoreCase(HD)) {
                            scheduleChannelData.setHd(Boolean.parseBoolean(parser.nextText()));
                        } else if (name.equalsIgnoreCase(EPISODETITLE)) {
                            scheduleChannelData.setEpisodeTitle(parser.nextText());
                        } else if (name.equalsIgnoreCase(EPISODESEASON)) {
                            scheduleChannelData.setEpisodeSeason(parser.nextText());
                        } else if (name.equalsIgnoreCase(EPISODENUMBER)) {
                            scheduleChannelData.setEpisodeNumber(parser.nextText());
                        } else if (name.equalsIgnoreCase(FORMAT)) {
                            scheduleChannelData.setFormat(parser.nextText());
                        } else if (name.equalsIgnoreCase(ORDERABLE)) {
                            scheduleChannelData.setOrderable(Boolean.parseBoolean(parser.nextText()));
                        } else if (name.equalsIgnoreCase(PPVTYPE)) {
                            scheduleChannelData.setPpvtype(parser.nextText());
                        } else if (name.equalsIgnoreCase(PRICE)) {
                            // nextText returns an empty string for an empty element, so an empty
                            // price tag becomes "0" instead of "".
                            String price = parser.nextText();
                            if (null != price && price.length() > 0) {
                                scheduleChannelData.setPrice(price);
                            } else {
                                scheduleChannelData.setPrice("0");
                            }
                        } else if (name.equalsIgnoreCase(RENTAL_MINUTES)) {
                            // An empty rentalMinutes tag is stored as an empty string.
                            String rentalMin = parser.nextText();
                            if (null != rentalMin && rentalMin.length() > 0) {
                                scheduleChannelData.setRentalMinutes(rentalMin);
                            } else {
                                scheduleChannelData.setRentalMinutes("");
                            }
                        } else if (name.equalsIgnoreCase(PURCHASABLE)) {
                            scheduleChannelData.setPurchable(Boolean.parseBoolean(parser.nextText()));
                        } else if (name.equalsIgnoreCase(AUTHCODE)) {
                            scheduleChannelData.setAuthCode(parser.nextText());
                        } else if (name.equalsIgnoreCase(DIMENSION)) {
                            scheduleChannelData.setDimension(parser.nextText());
                        } else if (name.equalsIgnoreCase(TINYURL)) {
                            scheduleChannelData.setTinyUrl(parser.nextText());
                        } else if (name.equalsIgnoreCase(BROAD_BAND_START_OVER)) {
                            scheduleChannelData.setBbStartOver(Boolean.parseBoolean(parser.nextText()));
                        } else if (name.equalsIgnoreCase(BROAD_BAND_REPLAY)) {
                            scheduleChannelData.setBbReplay(Boolean.parseBoolean(parser.nextText()));
                        } else if (name.equalsIgnoreCase(REPLAY_MATERIALS)) {
                            // Each replayMaterials tag adds one attribute map to the schedule's
                            // list; a tag with no attributes leaves the map null and adds nothing.
                            // For example, two tags with attributes give a list of two maps.
                            int noa = parser.getAttributeCount();
                            if (noa > 0) {
                                replayMaterialMap = new HashMap<String, String>();
                            } else {
                                replayMaterialMap = null;
                            }
                            for (int i = 0; i < noa; i++) {
                                replayMaterialMap.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                            }
                            if (null != replayMaterialMap) {
                                scheduleChannelData.getReplayMaterialsList().add(replayMaterialMap);
                            }
                        }
                    } else if (name.equalsIgnoreCase(VODASSETS)) {
                        vodAssetsList = new ArrayList<VodAssetData>();
                    } else if (name.equalsIgnoreCase(VODASSET) && null != vodAssetsList) {
                        vodAsset = new VodAssetData();
                        int noa = parser.getAttributeCount();
                        for (int i = 0; i < noa; i++) {
                            vodAsset.getVodAssetData().put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                    } else if (name.equalsIgnoreCase(SUBASSETS)) {
                        // The sub-asset is filled by the materialId and subAssetType tags and
                        // attached to the current asset at the subAssets end tag.
                        subAssetsData = new SubAssetsData();
                    } else if (name.equalsIgnoreCase(MATERIALID) && null != subAssetsData) {
                        subAssetsData.setMaterialId(parser.nextText());
                    } else if (name.equalsIgnoreCase(SUBASSETTYPE) && null != subAssetsData) {
                        subAssetsData.setSubAssetType(parser.nextText());
                    } else if (name.equalsIgnoreCase(AVAILABILTYINFO) && null != vodAsset) {
                        // Attributes of availabiltyInfo become a map object set on the current
                        // asset, replacing any earlier one on that asset.
                        AvailabiltyInfo availabilityInfo = new AvailabiltyInfo();
                        int noa = parser.getAttributeCount();
                        for (int i = 0; i < noa; i++) {
                            availabilityInfo.getAvailabiltyInfoMap().put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        vodAsset.setAvailabilityInfo(availabilityInfo);
                    } else if (name.equalsIgnoreCase(PUBLISHEND)) {
                    	try {
                    		synchronized (format) {
		                        vodAsset.getVodAssetData().put(PUBLISHEND, format.parse(parser.nextText()));
                    		}
                    	} catch (ParseException e) {
                    		//ignore
                    	}
                    }
                    break;

                // Only container elements reach this case, because nextText leaves the parser on a
                // text element's end tag and the following next() moves past it.
                case XmlPullParser.END_TAG:
                    String endTag = parser.getName();
                    // Closing returnStatus stores the status and sets statusDone, so later
                    // status-named tags fall through to the other branches.
                    if (endTag.equalsIgnoreCase(RETURNSTATUS) && null != statusMessage) {
                        futureAiringResponse.setStatusResponse(statusMessage);
                        statusDone = true;
                    } else if (endTag.equalsIgnoreCase(ITEM) && simpleChannelData != null) {
                        // A channel is dropped only when isPinVerified is true and the channel is
                        // adult: true and adult gives false, while false and adult gives true.
                        boolean addChannelFlag = isPinVerified && simpleChannelData.isAdultFlag()?false:true;
                        // Channels with no schedules add nothing, even when they pass the adult
                        // check.
                        if (addChannelFlag && simpleScheduleListing.size() > 0) {
                            // Channel details are copied onto every schedule so that each listing
                            // stands on its own; for example, major number 205 becomes the string
                            // "205".
                            for (ScheduleChannelData scListing : simpleScheduleListing) {
                                scListing.setChannelId(simpleChannelData.getChannleId());
                                scListing.setChannelLogoId(simpleChannelData.getLogoId());
                                scListing.setMajorChannelNumber(simpleChannelData.getMajorChannelNo() + "");
                                scListing.setShortName(simpleChannelData.getShortName());
                                scListing.setAdultFlag(simpleChannelData.isAdultFlag());
                                scListing.setChannelType(simpleChannelData.getChannelType());
                                scListing.setChannelAttributes(simpleChannelData.getChannelAttributes());
                            }
                            scheduleListing.addAll(simpleScheduleListing);                           
                        }
                    } else if (endTag.equalsIgnoreCase(SIMPLESCHEDULES) && scheduleChannelData != null) {
                        // Clearing scheduleChannelData keeps later tags such as vodAssets out of
                        // the schedule-field branch, which is checked before the VOD branches.
                        simpleScheduleListing.add(scheduleChannelData);
                        scheduleChannelData = null;
                    } else if (endTag.equalsIgnoreCase(VODASSET) && null != vodAsset) {
                        // The asset is appended to the most recent vodAssets list; vodAsset is not
                        // cleared, so later availabiltyInfo or subAssets tags still attach to it
                        // until the next vodAsset tag.
                        vodAssetsList.add(vodAsset);
                    } else if (endTag.equalsIgnoreCase(SUBASSETS) && null != vodAsset) {
                        // The sub-asset built since the last subAssets start tag is attached to
                        // the asset open at that point.
                        vodAsset.setSubAssetsData(subAssetsData);
                    }
                    break;
            }
            // Each pass advances exactly one event; START_DOCUMENT is handled once, and the loop
            // stops at END_DOCUMENT.
            event = parser.next();
        }

        // Either list may be null here when its container tag was absent.
        futureAiringResponse.setScheduleListings(scheduleListing);
        futureAiringResponse.setVodAssets(vodAssetsList);
        return futureAiringResponse;
    }
    
    /**
     * Returns Future Airing Response Object with FutureAiringResponse ,list of ScheduleChannelData & StatusMessage
     *
     * @param is               Input Stream of response to be parsed
     * @param isPinVerified   Flag to indicate if adult channels are left out
     * @param isChannelFilter Flag to indicate if feedResponse to filter channel list
     * @param favChid          Set of Favorite Channel IDs to be used for including when isChannelFilter is true
     * @return FutureAiringResponse
     * @throws IOException
     * @throws XmlPullParserException
     */
    public static FutureAiringResponse parse(InputStream is, boolean isPinVerified, boolean isChannelFilter, Set<Integer> favChid)
            throws IOException, XmlPullParserException {

        // Follows the same single pass as the first overload but never builds VOD data, ends
        // channel fields at authCode instead of hasMirror, and filters channels more strictly when
        // an item closes.
        FutureAiringResponse futureAiringResponse = null;
        List<ScheduleChannelData> scheduleListing = null;

        // statusData
        StatusResponse statusMessage = null;

        // simpleChannelData
        SimpleChannelData simpleChannelData = null;

        // scheduleChannelData
        ScheduleChannelData scheduleChannelData = null;
        List<ScheduleChannelData> simpleScheduleListing = null;

        // No authDone here; channelDone is set by the first channel authCode, which also ends
        // channel-field capture.
        boolean statusDone = false;
        boolean channelDone = false;

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, null);
        int event = parser.getEventType();

        // Declared outside the loop and reassigned at each replayMaterials tag; every map added to
        // a schedule's list is a distinct instance.
        HashMap<String, String> replayMaterialMap = null;
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    futureAiringResponse = new FutureAiringResponse();
                    break;

                case XmlPullParser.START_TAG:
                    String name = parser.getName();

                    if (name.equalsIgnoreCase(RETURNSTATUS)) {
                        statusMessage = new StatusResponse();
                    } else if (null != statusMessage && !statusDone) {
                        if (name.equalsIgnoreCase(STATUS)) {
                            statusMessage.setStatus(parser.nextText());
                        } else if (name.equalsIgnoreCase(ETOKEN)) {
                            String vtoken = parser.nextText();
                            if (null != vtoken) {
                                statusMessage.seteToken(vtoken);
                            }
                        } else if (name.equalsIgnoreCase(STATUSTEXT)) {
                            statusMessage.setStatusText(parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase(SIMPLECHANNELS)) {
                        scheduleListing = new ArrayList<ScheduleChannelData>();
                    } else if (name.equalsIgnoreCase(ITEM)) {
                        simpleChannelData = new SimpleChannelData();
                        simpleScheduleListing = new ArrayList<ScheduleChannelData>();
                        int noa = parser.getAttributeCount();
                        for (int i = 0; i < noa; i++) {
                            String attributekey = parser.getAttributeName(i);
                            String attributeValue = parser.getAttributeValue(i);
                            simpleChannelData.getChannelAttributes().put(attributekey, attributeValue);
                        }
                        // Resetting channelDone lets the new channel's fields be captured again
                        // after the previous channel ended at its authCode.
                        channelDone = false;

                    } else if (null != simpleChannelData && !channelDone) {
                        if (name.equalsIgnoreCase(CHANNELKEY)) {
                            ArrayList<String> channelKeyList = new ArrayList<String>();
                            channelKeyList.add(parser.nextText());
                            simpleChannelData.setChannelKeys(channelKeyList);

                        } else if (name.equalsIgnoreCase(CHANNELID)) {
                            simpleChannelData.setChannleId(Integer.parseInt(parser.nextText()));
                        } else if (name.equalsIgnoreCase(CHANNELTYPE)) {
                            simpleChannelData.setChannelType(parser.nextText());
                        } else if (name.equalsIgnoreCase(MAJORCHANNEL)) {
                            simpleChannelData.setMajorChannelNo(Integer.parseInt(parser.nextText()));
                        } else if (name.equalsIgnoreCase(LOGOID)) {
                            simpleChannelData.setLogoId(Integer.parseInt(parser.nextText()));
                        } else if (name.equalsIgnoreCase(SHORTNAME)) {
                            simpleChannelData.setShortName(parser.nextText());
                        } else if (name.equalsIgnoreCase(LONGNAME)) {
                            simpleChannelData.setLongName(parser.nextText());
                        } else if (name.equalsIgnoreCase(HDCHANNEL)) {
                            simpleChannelData.setHdFlag(Boolean.parseBoolean(parser.nextText()));
                        } else if (name.equalsIgnoreCase(ADULTCHANNEL)) {
                            simpleChannelData.setAdultFlag(Boolean.parseBoolean(parser.nextText()));
                        } else if (name.equalsIgnoreCase(ENGCHANNEL)) {
                            simpleChannelData.setEngChannelFlag(Boolean.parseBoolean(parser.nextText()));
                        } else if (name.equalsIgnoreCase(AUTHCODE) && !channelDone) {
                            simpleChannelData.setAuthCode(parser.nextText());
                            channelDone = true;
                        }

                    } else if (null != simpleChannelData && name.equalsIgnoreCase(SIMPLESCHEDULES)) {
                        scheduleChannelData = new ScheduleChannelData();
                        int noa = parser.getAttributeCount();
                        HashMap<String, String> map = new HashMap<String, String>();
                        for (int i = 0; i < noa; i++) {
                            map.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        scheduleChannelData.setScheduleAttributes(map);
                    } else if (null != scheduleChannelData) {
                        if (name.equalsIgnoreCase(AIRTIME)) {
                            try {
                                String dateText = parser.nextText();
                                // Unlike the first overload, airTime here is parsed with format,
                                // and a ParseException is swallowed and leaves the air time unset.
                                synchronized (format) {
                                    Date date = format.parse(dateText);
                                    scheduleChannelData.setAirTime(date);
                                }
                            } catch (ParseException e) {
                                // ignore
                            }
                        } else if (name.equalsIgnoreCase(DURATION)) {
                            scheduleChannelData.setDuration(Integer.parseInt(parser.nextText()));
                        } else if (name.equalsIgnoreCase(PROGRAMID)) {
                            scheduleChannelData.setProgramId(parser.nextText());
                        } else if (name.equalsIgnoreCase(PROGRAMTITLE)) {
                            scheduleChannelData.setProgramTitle(parser.nextText());
                        } else if (name.equalsIgnoreCase(BLACKOUTCODE)) {
                            scheduleChannelData.setBlackoutCode(parser.nextText());
                        } else if (name.equalsIgnoreCase(HD)) {
                            scheduleChannelData.setHd(Boolean.parseBoolean(parser.nextText()));
                        } else if (name.equalsIgnoreCase(EPISODETITLE)) {
                            scheduleChannelData.setEpisodeTitle(parser.nextText());
                        } else if (name.equalsIgnoreCase(EPISODESEASON)) {
                            scheduleChannelData.setEpisodeSeason(parser.nextText());
                        } else if (name.equalsIgnoreCase(EPISODENUMBER)) {
                            scheduleChannelData.setEpisodeNumber(parser.nextText());
                        } else if (name.equalsIgnoreCase(FORMAT)) {
                            scheduleChannelData.setFormat(parser.nextText());
                        } else if (name.equalsIgnoreCase(ORDERABLE)) {
                            scheduleChannelData.setOrderable(Boolean.parseBoolean(parser.nextText()));
                        } else if (name.equalsIgnoreCase(PPVTYPE)) {
                            scheduleChannelData.setPpvtype(parser.nextText());
                        } else if (name.equalsIgnoreCase(PRICE)) {
                            String price = parser.nextText();
                            // An empty price element yields "0"; rentalMinutes is not read by this
                            // overload.
                            if (null != price && price.length() > 0) {
                                scheduleChannelData.setPrice(price);
                            } else {
                                scheduleChannelData.setPrice("0");
                            }
                        } else if (name.equalsIgnoreCase(PURCHASABLE)) {
                            scheduleChannelData.setPurchable(Boolean.parseBoolean(parser.nextText()));
                        } else if (name.equalsIgnoreCase(AUTHCODE)) {
                            scheduleChannelData.setAuthCode(parser.nextText());
                        } else if (name.equalsIgnoreCase(DIMENSION)) {
                            scheduleChannelData.setDimension(parser.nextText());
                        } else if (name.equalsIgnoreCase(TINYURL)) {
                            scheduleChannelData.setTinyUrl(parser.nextText());
                        } else if (name.equalsIgnoreCase(BROAD_BAND_START_OVER)) {
                            scheduleChannelData.setBbStartOver(Boolean.parseBoolean(parser.nextText()));
                        } else if (name.equalsIgnoreCase(BROAD_BAND_REPLAY)) {
                            scheduleChannelData.setBbReplay(Boolean.parseBoolean(parser.nextText()));
                        } else if (name.equalsIgnoreCase(REPLAY_MATERIALS)) {
                            // A replayMaterials tag with no attributes adds nothing; otherwise one
                            // attribute map per tag is appended.
                            int noa = parser.getAttributeCount();
                            if (noa > 0) {
                                replayMaterialMap = new HashMap<String, String>();
                            } else {
                                replayMaterialMap = null;
                            }
                            for (int i = 0; i < noa; i++) {
                                replayMaterialMap.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                            }
                            if (null != replayMaterialMap) {
                                scheduleChannelData.getReplayMaterialsList().add(replayMaterialMap);
                            }
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    String endTag = parser.getName();
                    // Closing returnStatus stores the status and stops further status capture.
                    if (endTag.equalsIgnoreCase(RETURNSTATUS) && null != statusMessage) {
                        futureAiringResponse.setStatusResponse(statusMessage);
                        statusDone = true;
                    } else if (endTag.equalsIgnoreCase(ITEM) && simpleChannelData != null
                            && !simpleChannelData.isEngChannelFlag()
                            && !ChannelUtil.isExcludedChannel(simpleChannelData.getMajorChannelNo())) {
                        // English channels and major numbers rejected by
                        // ChannelUtil.isExcludedChannel never reach this point; here an adult
                        // channel is dropped when isPinVerified is true.
                        boolean addChannelFlag = isPinVerified && simpleChannelData.isAdultFlag() ? false : true;
                        // When isChannelFilter is true, favChid must be non-null; the channel id
                        // is autoboxed for contains. For example, favourites {5, 7} and channel id
                        // 9 drop the channel.
                        if (isChannelFilter && !favChid.contains(simpleChannelData.getChannleId())) {
                            addChannelFlag = false;
                        }
                        // Channel types reported by ChannelUtil.isExcludedType are dropped
                        // regardless of the other flags.
                        if (ChannelUtil.isExcludedType(simpleChannelData.getChannelType())) {
                            addChannelFlag = false;
                        }
                        // A channel that passes every filter but has no schedules adds nothing to
                        // the listing.
                        if (addChannelFlag && simpleScheduleListing.size() > 0) {
                            for (ScheduleChannelData scListing : simpleScheduleListing) {
                                scListing.setChannelId(simpleChannelData.getChannleId());
                                scListing.setChannelLogoId(simpleChannelData.getLogoId());
                                scListing.setMajorChannelNumber(simpleChannelData.getMajorChannelNo() + "");
                                scListing.setShortName(simpleChannelData.getShortName());
                                scListing.setAdultFlag(simpleChannelData.isAdultFlag());
                                scListing.setChannelType(simpleChannelData.getChannelType());
                                scListing.setChannelAttributes(simpleChannelData.getChannelAttributes());
                            }
                            scheduleListing.addAll(simpleScheduleListing);
                        }
                    } else if (endTag.equalsIgnoreCase(SIMPLESCHEDULES) && scheduleChannelData != null) {
                        // scheduleChannelData is not cleared here, so tags between this end tag
                        // and the next item or simpleSchedules still go through the schedule-field
                        // branch.
                        simpleScheduleListing.add(scheduleChannelData);
                    }
                    break;
            }
            event = parser.next();
        }

        // VOD assets are never set by this overload, so the result's VOD list is left untouched.
        futureAiringResponse.setScheduleListings(scheduleListing);

        return futureAiringResponse;
    }
}
