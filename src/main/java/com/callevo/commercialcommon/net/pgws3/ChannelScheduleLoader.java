/*
 * Builds channel and schedule requests for the channel service repository and turns the responses
 * into ContentItem lists or schedule responses for callers. Every load reads credentials from the
 * application's preference manager and sends nothing, and calls back nothing, when they are
 * absent. Geo and guide requests carry CacheData whose lifetime depends on serviceType and on
 * whether the start time is in the future. loadSchedulesWithFallback runs both and merges their
 * answers through the synchronized handleChannelResponse, which also drops a cache entry when a
 * response lacks data. Results and errors go back through the ErrorCallback, ChannelsCallback and
 * ScheduleCallback interfaces declared here.
 */
package com.callevo.commercialcommon.net.pgws3;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.callevo.commercialcommon.genelib.domain.data.DateFormats;
import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.httpclients.clients.CacheData;
import com.callevo.commercialcommon.httpclients.requests.ChannelRequest;
import com.callevo.commercialcommon.lib.domain.Channel;
import com.callevo.commercialcommon.lib.domain.ContentItem;
import com.callevo.commercialcommon.lib.domain.usecases.channel.ChannelUseCase;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ScheduleData;
import com.callevo.commercialcommon.lib.net.pgws3.response.ChannelServiceResponse;
import com.callevo.commercialcommon.lib.util.StringUtils;
import com.callevo.commercialcommon.mappers.ScheduleMapper;
import com.callevo.commercialcommon.net.pgws3.data.ProgramDataHolder;
import com.callevo.commercialcommon.net.pgws3.domain.SimpleScheduleResponse;
import com.callevo.commercialcommon.repositories.RepositoryCallback;
import com.callevo.commercialcommon.repositories.RepositoryFactory;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelScheduleLoader {
    private static final boolean DEBUG_MODE = GenieGoApplication.isInitialized();
    public static String FLAG_YES = "Y";
    public static String FLAG_NO = "N";
    public static int LOCAL_PROVIDER_CODE = 831;
    public static int NATIONAL_PROVIDER_CODE = 832;
    private static HashMap serviceCache = new HashMap();
    private static volatile ChannelScheduleLoader instance = null;
    private static String logoPath = "logos/darkbg/providers";
    /**
     * Cache ids passed to CacheData by the fetches and to GenieGoApplication.removeByIds by
     * handleChannelResponse, so invalidation works only while both use these same strings.
     */
    public static String liveCarouselCache = "LiveCarouselChannelVolleyCache";
    public static String geoLocalCache = "GeoLocalChannelScheduleVolleyCache";
    public static String guideOnPhoneCache = "GuideOnPhoneChannelVolleyCache";
    public static String guideCache = "GuideChannelVolleyCache";
    public static String widgetCache = "WidgetChannelVolleyCache";

    List pendingChannels = null;
    boolean loading = false;
    boolean refreshing = false;
    ChannelUseCase channelUseCase = new ChannelUseCase();


    /**
     * Cache lifetimes in milliseconds: 3600000 is 60 minutes, 1800000 is 30, 900000 is 15 and
     * 14400000 is 4 hours.
     */
    public long liveCacheTtl = 3600000L;
    public long geoCacheTtl = 1800000L;
    public long guideCacheTtl = 900000L;
    public long longCacheTtl = 14400000L;
    /**
     * Selects cache lifetimes and, in handleChannelResponse, whether a channel yields one item or
     * one item per matching schedule. Each check compares against 0 or 1 and sends any other value
     * to its else branch.
     */
    int serviceType = 0;
    private Context context = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private ChannelScheduleLoader(int type, Context context) {
        this.context = context;
        this.serviceType = type;
    }

    /**
     * Requests schedules for one channel between the two times. Without credentials no request is
     * made and the callback never runs, so a caller waiting on it hears nothing.
     */
    private void fetchSchedule(String startTime, String endTime, String channelId, boolean allowResend, RepositoryCallback callback) {
        WSCredentials credentials = GenieGoApplication.getInstance().getPreferenceManager().getCredentials();
        if (credentials != null) {
            String fields = "channel:8511{logo:0,linear:183041{authorization:003,schedules:C4D09ACF9{authorization:803,availabilityInfo:7A}}}," +
                    "content:FD95300000830202{contentImage:4,channel:0{linear:0},program:C1B{category:E}}";
            RepositoryFactory.getChannelServiceRepository().fetchChannels(serviceType, credentials,
                    ChannelRequest.scheduleQuery(startTime, endTime, channelId, allowResend), fields, callback);
        }
    }

    private void fetchChannelList(String[] tmsIds, String excludeCatId, String region, String zipCode, boolean stationInfo, boolean stationId, boolean mdAdditionalInfo, boolean useCache, RepositoryCallback callback) {
        WSCredentials credentials = GenieGoApplication.getInstance().getPreferenceManager().getCredentials();
        if (credentials != null) {
            String fields = "channel:AD518{logo:1,linear:1810404{schedules:C46090CB8,policyAttrInfo:8},mdAdditionalChannelInfo:0},content:F0112000040002{contentImage:4,program:009}";
            RepositoryFactory.getChannelServiceRepository().fetchChannels(serviceType, credentials,
                    ChannelRequest.channelQuery(tmsIds, excludeCatId, region, zipCode, stationInfo, stationId, mdAdditionalInfo, useCache), fields, callback);
        }
    }

    /**
     * Looks up the boxed majorNum in the application's channel map; an absent key gives null
     * rather than a name.
     */
    public static String getProviderName(int majorNum) {
        Map channels = GenieGoApplication.getInstance().getChannelsById();
        Channel channel = (Channel) channels.get(majorNum);
        return channel != null ? channel.getShortName() : null;
    }


    /**
     * Geo schedule request with its own cache entry. An unparseable startTime is reported through
     * onFailure; missing credentials end here with no request and no callback.
     */
    private void fetchGeoLocalSchedule(String startTime, String endTime, boolean allowResend, RepositoryCallback callback) {
        WSCredentials credentials = GenieGoApplication.getInstance().getPreferenceManager().getCredentials();
        // A null location sends 0 for both latitude and longitude in the geo query below.
        Location loc = getLocation();
        if (credentials != null) {
            try {
                CacheData cacheData;

                Calendar calNow = Calendar.getInstance();
                long now = calNow.getTimeInMillis();
                // Parsing comes before any request, so a malformed startTime reaches onFailure
                // synchronously on the caller's thread and nothing is sent.
                Date d = DateFormats.isoDateTime.parse(startTime);
                long time = d.getTime();
                // A start equal to now counts as not future. Example: a past start with
                // serviceType 1 gets liveCacheTtl (60 minutes), with serviceType 0 geoCacheTtl (30
                // minutes); a future start ignores allowResend and passes lifetime 0 with false.
                if (time > now) {
                    //future start time: no cache lifetime
                    cacheData = new CacheData(geoLocalCache, 0L, false);
                } else if (serviceType == 1) {
                    cacheData = new CacheData(geoLocalCache, liveCacheTtl, allowResend);
                } else {
                    cacheData = new CacheData(geoLocalCache, geoCacheTtl, allowResend);
                }

                String fields = "channel:AD5001C{logo:1,linear:18104{schedules:C4E090CB8{authorization:FFF}},policyAttrInfo:FF8},content:FFDD33241503E26F9{contentImage:4,program:008}";
                RepositoryFactory.getChannelServiceRepository().fetchChannelsWithFilter(serviceType, credentials,
                        ChannelRequest.geoScheduleQuery(startTime, endTime, loc != null ? loc.getLatitude() : 0, loc != null ? loc.getLongitude() : 0),
                        fields, callback, cacheData);

            } catch (ParseException e) {
                e.getMessage();
                callback.onFailure(e);
            }
        }
    }


    /**
     * allowResend picks the cached guide path, keyed by systemSubscription, or the live carousel
     * path. Any exception on the cached path is reported through onFailure.
     */
    private void fetchGuideChannels(String startTime, String endTime, boolean systemSubscription, boolean subscriptionType, boolean allowResend, boolean useCache, RepositoryCallback callback) {
        WSCredentials credentials = GenieGoApplication.getInstance().getPreferenceManager().getCredentials();
        if (credentials != null) {
            if (allowResend) {
                String cache;
                if (systemSubscription) {
                    cache = guideOnPhoneCache;
                } else {
                    cache = guideCache;
                }
                // The catch also wraps the repository call, so a synchronous exception from
                // fetchChannelsWithFilter reaches onFailure as well, not only a parse error.
                try {
                    CacheData cacheData;
                    Calendar calNow = Calendar.getInstance();
                    long now = calNow.getTimeInMillis();
                    Date d = DateFormats.isoDateTime.parse(startTime);
                    long time = d.getTime();
                    // The branches run the opposite way from the geo fetch: serviceType 0 gets
                    // geoCacheTtl (30 minutes) and other values liveCacheTtl (60 minutes). A
                    // future start forces lifetime 0 and passes true in place of useCache.
                    if (time > now) {
                        //future start time: no cache lifetime
                        cacheData = new CacheData(cache, 0L, true);
                    } else if (serviceType == 0) {
                        cacheData = new CacheData(cache, geoCacheTtl, useCache);
                    } else {
                        cacheData = new CacheData(cache, liveCacheTtl, useCache);
                    }

                    String fields = "channel:AD5{logo:1,linear:183051{authorization:FFF,schedules:C4E090CFB{authorization:A03,replayMaterials:FE},policyAttrInfo:FF8}}," +
                            "content:FFFE73FC1FFFF27F9{program:821}";
                    RepositoryFactory.getChannelServiceRepository().fetchChannelsWithFilter(serviceType, credentials,
                            ChannelRequest.liveStreamQuery(startTime, endTime, systemSubscription, subscriptionType), fields, callback, cacheData);
                } catch (Exception e) {
                    e.getMessage();
                    callback.onFailure(e);
                }
            } else {
                //live carousel channels
                CacheData cacheData;

                // The carousel path never parses startTime, so it has no future-start case and no
                // try block: serviceType 0 gets guideCacheTtl (15 minutes), other values
                // geoCacheTtl (30 minutes).
                if (serviceType == 0) {
                    cacheData = new CacheData(liveCarouselCache, guideCacheTtl, useCache);
                } else {
                    cacheData = new CacheData(liveCarouselCache, geoCacheTtl, useCache);
                }

                String fields = "channel:AD5{logo:1,linear:183051{authorization:FFF,schedules:C4E090CFB{authorization:A03,replayMaterials:FE},policyAttrInfo:FF8}}," +
                        "content:FFFE73FC1FFFF27F9{program:821}";
                RepositoryFactory.getChannelServiceRepository().fetchChannelsWithFilter(serviceType, credentials,
                        ChannelRequest.liveStreamQuery(startTime, endTime, systemSubscription, subscriptionType), fields, callback, cacheData);
            }
        }
    }

    /**
     * Synchronized lazy singleton. The first call fixes serviceType and context; later calls
     * return that instance and ignore their arguments, so a call with serviceType 1 after one with
     * 0 still gets a loader using 0.
     */
    public synchronized static ChannelScheduleLoader getInstance(int serviceType, Context context) {
        if (instance == null) {
            instance = new ChannelScheduleLoader(serviceType, context);
        }
        return instance;
    }

    /**
     * Gives -1 when the channel map is null or empty, when guideId is not a number (null
     * included), or when no channel has that id. The last case throws NullPointerException on
     * chan, which the general catch absorbs.
     */
    public static int getMajorChannelNumber(String guideId) {
        int majorChannelNumber = -1;
        try {
            Map channelsById = GenieGoApplication.getChannelsById();
            if (channelsById != null && channelsById.size() > 0) {
                Channel chan = (Channel) channelsById.get(Integer.valueOf(guideId));
                majorChannelNumber = chan.getMajorChannelNumber();
            }
        } catch (NumberFormatException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }
        return majorChannelNumber;
    }

    public Location getLocation() {
        return null;
    }

    public static String getChannelIdPart(String channelId) {
        String channelInfo = null;
        if (GenieGoApplication.getInstance() != null) {
            if (GenieGoApplication.getInstance().getChannelMap() != null) {
                channelInfo = (String) GenieGoApplication.getInstance().getChannelMap().get(channelId);
            }
        }
        if (channelInfo != null) {
            // split drops trailing empty strings, so "123," yields one part and returns the empty
            // string. "123,ABC" returns "123", and three parts such as "1,2,3" also return the
            // empty string.
            String[] vals = channelInfo.split(",");
            if (vals.length == 2) {
                return vals[0];
            }
        }
        return "";

    }

    /**
     * Same lookup as getChannelIdPart but returns the second part, so "123,ABC" gives "ABC"; any
     * value that does not split into exactly two parts gives the empty string.
     */
    public static String getChannelNamePart(String channelId) {
        String channelInfo = null;
        if (GenieGoApplication.getInstance() != null) {
            if (GenieGoApplication.getInstance().getChannelMap() != null) {
                channelInfo = (String) GenieGoApplication.getInstance().getChannelMap().get(channelId);
            }
        }
        if (channelInfo != null) {
            String[] vals = channelInfo.split(",");
            if (vals.length == 2) {
                return vals[1];
            }
        }
        return "";

    }


    /**
     * Callers can tell three outcomes apart: a mapped response with status on usable data, an
     * empty SimpleScheduleResponse with no status when channel or content is missing, or null on
     * failure.
     */
    public void fetchSimpleSchedule(final String startTime, final String endTime, final String channelId, final boolean allowResend, final ScheduleCallback callback) {
        fetchSchedule(startTime, endTime, channelId, allowResend, new RepositoryCallback() {

            public void onResponse(ChannelServiceResponse channels) {
                SimpleScheduleResponse response = new SimpleScheduleResponse();
                if (channels != null && channels.getChannel() != null && channels.getContent() != null) {
                    StatusResponse statusResponse = new StatusResponse();
                    statusResponse.setStatus("success");
                    // The status is set after mapping because mapSchedules returns a new response
                    // object that replaces the empty default.
                    ScheduleMapper mapper = new ScheduleMapper();
                    response = mapper.mapSchedules(channels);
                    response.setStatusResponse(statusResponse);
                }
                callback.onScheduleLoaded(response);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onScheduleLoaded(null);
            }

            @Override
            public void onSuccess(Object o) {
                onResponse((ChannelServiceResponse) o);
            }
        });
    }

    /**
     * Builds one ContentItem per channel that has linear entries and at least one schedule,
     * pairing the channel with the content whose id matches its first schedule.
     */
    public void fetchChannelSchedules(String[] tmsIds, String excludeCatId, String region, String zipCode, boolean stationInfo, boolean stationId, boolean mdAdditionalInfo, boolean useCache, final ChannelsCallback callback) {
        fetchChannelList(tmsIds, excludeCatId, region, zipCode, stationInfo, stationId, mdAdditionalInfo, useCache, new RepositoryCallback() {
            public void onResponse(ChannelServiceResponse channelServiceResponse) {
                List<ContentItem> items;
                if (channelServiceResponse != null && channelServiceResponse.getChannel() != null && channelServiceResponse.getContent() != null) {
                    String tmsId;
                    HashMap contentMap = new HashMap();
                    items = new ArrayList<>();

                    List channels = channelServiceResponse.getChannel();
                    for (ContentServiceData contentServiceData : channelServiceResponse.getContent()) {
                        if (contentServiceData != null) {
                            tmsId = contentServiceData.getTmsId();

                            // A null or empty tmsId falls back to programId. The schedule lookup
                            // below uses the same rule, so both sides build keys alike.
                            if (TextUtils.isEmpty(tmsId)) {
                                tmsId = contentServiceData.getProgramId();
                            }
                            // Content sharing a key overwrites the earlier entry, so the last one
                            // wins.
                            contentMap.put(tmsId, contentServiceData);
                        }
                    }

                    for (Object channelItem : channels) {
                        if (channelItem != null) {
                            ChannelData channelData = (ChannelData) channelItem;
                            if (channelData.getLinear() != null && channelData.getLinear().size() > 0) {
                                Channel channel = new Channel(channelData);
                                List<ScheduleData> schedules = (List<ScheduleData>) channel.getSchedules();
                                if (schedules != null && schedules.size() > 0) {
                                    tmsId = schedules.get(0).getTmsId();
                                    if (TextUtils.isEmpty(tmsId)) {
                                        tmsId = schedules.get(0).getProgramId();
                                    }
                                    // With no matching content the item is still added, carrying
                                    // null content.
                                    items.add(new ContentItem(channel, (ContentServiceData) contentMap.get(tmsId)));
                                }
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onChannelsLoaded(items, true);
                    }
                } else {
                    if (callback != null) {
                        // Missing channel or content lists are reported as an error with a null
                        // exception rather than as an empty list.
                        callback.onError(false, null);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(false, e);
                }
            }

            @Override
            public void onSuccess(Object o) {
                onResponse((ChannelServiceResponse) o);
            }
        });
    }

    /**
     * Resets the application's pending entries and channel-by-id map, then issues the all-channels
     * and VOD requests back to back without waiting. Each response is processed on the thread pool
     * by its own task: callback serves the all-channels load and errorCallback the VOD load.
     */
    public void loadProviderChannels(final ErrorCallback callback, final ErrorCallback errorCallback, final ErrorCallback phoneOnlyCallback, final Collection exhibitionChannels) {
        GenieGoApplication.clearPendingEntries();
        GenieGoApplication.getChannelsById().clear();
        loadAllChannels(new ChannelResponseRelay(this, callback));
        loadVodChannels(new RepositoryCallback() {
            public void onResponse(ChannelServiceResponse channelServiceResponse) {
                AsyncTaskInstrumentation.executeOnExecutor(new VodChannelResponseTask(ChannelScheduleLoader.this, errorCallback), AsyncTask.THREAD_POOL_EXECUTOR,
                        new ChannelServiceResponse[]{channelServiceResponse});
            }

            @Override
            public void onFailure(Exception e) {
                errorCallback.onError(false, e);
            }

            @Override
            public void onSuccess(Object o) {
                onResponse((ChannelServiceResponse) o);
            }
        }, exhibitionChannels);
    }

    /**
     * Requests the current channel set; without credentials no request is sent and callback is
     * never called.
     */
    private void loadAllChannels(RepositoryCallback callback) {
        WSCredentials credentials = GenieGoApplication.getInstance().getPreferenceManager().getCredentials();
        if (credentials != null) {
            String fields = "channel:BD73A9{logo:1,linear:78625E{authorization:FFF},policyAttrInfo:FC}";
            RepositoryFactory.getChannelServiceRepository().fetchChannels(serviceType, credentials,
                    ChannelRequest.currentChannelQuery(), fields, callback);
        }
    }

    /**
     * exhibitionChannels goes to the repository along with the homepage query. Missing credentials
     * skip both the request and the callback.
     */
    private void loadVodChannels(RepositoryCallback callback, Collection exhibitionChannels) {
        WSCredentials credentials = GenieGoApplication.getInstance().getPreferenceManager().getCredentials();
        if (credentials != null) {
            String fields = "channel:B5AB28{logo:18,nonLinear:87AFA{material:0028101},vodProviderCategory:0},content:0";
            RepositoryFactory.getChannelServiceRepository().fetchChannels(serviceType, credentials,
                    ChannelRequest.homepageQuery(), fields, callback, exhibitionChannels);
        }
    }

    /**
     * Failures reported from this class and from ChannelResponseRelay pass false; RefreshTask
     * passes true with a null error as its completion signal.
     */
    public static interface ErrorCallback {
        void onError(boolean loaded, Exception error);
    }

    /**
     * Every onChannelsLoaded call made here passes done as true. onError may carry a null
     * exception when a response lacked data.
     */
    public static interface ChannelsCallback {
        void onError(boolean loaded, Exception error);

        void onChannelsLoaded(List response, boolean done);
    }

    /**
     * Orders ProgramDataHolder instances by getLongName(). Any other element type fails the cast.
     */
    public static class ResultComparator implements Comparator {

        /**
         * Plain case-sensitive String order, so "B" sorts before "a". A null long name on the
         * first holder throws NullPointerException.
         */
        public int compareHolders(ProgramDataHolder s1, ProgramDataHolder s2) {
            return (s1.getLongName().compareTo(s2.getLongName()));
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareHolders((ProgramDataHolder) o1, (ProgramDataHolder) o2);
        }
    }

    /**
     * Runs the geo request (if geoEnabled) and the guide request together, then delivers one
     * merged result list after the last one answers. Each call gathers into its own list, so
     * overlapping calls keep their items apart.
     */
    public void loadSchedulesWithFallback(final String startTime, final String endTime, final boolean geoEnabled, final boolean serverSubscription, final boolean allowFailFalse, final ChannelsCallback callback) {

        final List results = new ArrayList();
        // Starts at 2 for geo plus guide; the else branch below drops it to 1 when geo is skipped.
        // Whichever handler brings it to 0 is the last. If credentials are missing, neither fetch
        // calls back, the count never reaches 0 and the caller hears nothing.
        final AtomicInteger requestCount = new AtomicInteger(2);
        if (geoEnabled) {
            // allowFailFalse is passed here as allowResend.
            fetchGeoLocalSchedule(startTime, endTime, allowFailFalse, new RepositoryCallback() {
                public void onResponse(ChannelServiceResponse channels) {
                    // Example with geo enabled: geo answers first and moves the count from 2 to 1,
                    // so its items are appended but not delivered; the guide answer then moves it
                    // to 0 and delivers both sets together.
                    boolean completed = requestCount.decrementAndGet() <= 0;
                    handleChannelResponse(callback, results, channels, true, geoEnabled, serverSubscription, completed);
                }

                @Override
                public void onFailure(Exception error) {
                    boolean completed = requestCount.decrementAndGet() <= 0;
                    // A geo failure is handled as an empty response. It drops the geo cache entry
                    // and still delivers the list if it finishes last.
                    handleChannelResponse(callback, results, null, true, geoEnabled, serverSubscription, completed);
                }

                @Override
                public void onSuccess(Object o) {
                    onResponse((ChannelServiceResponse) o);
                }
            });
        } else {
            //decrement to account for skipping geo
            requestCount.decrementAndGet();
        }
        //load guide channels
        this.fetchGuideChannels(startTime, endTime, geoEnabled, serverSubscription, true, allowFailFalse, new RepositoryCallback() {
            // This guide request passes geoEnabled as systemSubscription, so geo loads use
            // guideOnPhoneCache and others guideCache. It passes true for allowResend, so it
            // always takes the cached path, and allowFailFalse becomes useCache.
            public void onResponse(ChannelServiceResponse channels) {
                boolean completed = requestCount.decrementAndGet() <= 0;
                handleChannelResponse(callback, results, channels, false, geoEnabled, serverSubscription, completed);
            }

            @Override
            public void onFailure(Exception error) {
                // If geo is still pending, a guide failure does nothing and the later geo answer
                // delivers its items alone. If the guide fails last, the caller gets onError and
                // any geo items are discarded.
                int count = requestCount.decrementAndGet();
                if (count <= 0) {
                    // clear all
                    if (callback != null) {
                        callback.onError(false, error);
                    }
                    // Cleared after onError, so the callback never receives this list.
                    results.clear();
                }
            }

            @Override
            public void onSuccess(Object o) {
                onResponse((ChannelServiceResponse) o);
            }
        });

    }

    /**
     * Synchronized because geo and guide callbacks can arrive on different threads and both append
     * to the load's results.
     */
    synchronized private void handleChannelResponse(ChannelsCallback callback, List results, ChannelServiceResponse responseData, boolean isGeoRequest, boolean geoEnabled, boolean systemEnabled, boolean done) {
        // A null callback skips everything, the cache invalidation below included. The method is
        // synchronized on the loader, so calls from every load on this instance run one at a time.
        if (callback != null) {
            //channel loading
            if (responseData != null && responseData.getChannel() != null && responseData.getContent() != null) {
                // Keys use contentId, falling back to programId only when it is null. Unlike
                // fetchChannelSchedules, an empty contentId is kept as the key.
                HashMap contentMap = new HashMap();
                for (Object obj : responseData.getContent()) {
                    final ContentServiceData content = (ContentServiceData) obj;
                    // skip null content entries
                    if (content != null) {
                        String tmsId = content.getContentId();
                        if (tmsId == null) {
                            tmsId = content.getProgramId();
                        }
                        contentMap.put(tmsId, content);
                    }
                }

                List<ScheduleData> schedules;
                Iterator iter = responseData.getChannel().iterator();
                while (iter.hasNext()) {
                    Object object = iter.next();
                    if (object != null) {
                        ChannelData channelInfo = (ChannelData) object;
                        if (channelInfo.getLinear() != null && channelInfo.getLinear().size() > 0) {
                            Channel channel = new Channel(channelInfo);
                            schedules = channel.getSchedules();
                            if (schedules != null && schedules.size() > 0) {
                                // Example with serviceType 1: a channel with three schedules, two
                                // of whose ids are in contentMap, adds two ContentItems for the
                                // same channel. Schedules without matching content are dropped.
                                if (serviceType == 1) {
                                    //multiple schedules for a channel
                                    for (ScheduleData schedule : schedules) {
                                        String tmsId = schedule.getContentId();
                                        if (tmsId == null) {
                                            tmsId = schedule.getProgramId();
                                        }
                                        if (contentMap.containsKey(tmsId)) {
                                            boolean appendSchedule = true;
                                            // The skip applies only to guide responses, when the
                                            // app is ready, systemEnabled and geoEnabled are both
                                            // set, and the channel id is among the fallback
                                            // channels; for those channels the guide data adds
                                            // nothing.
                                            if (GenieGoApplication.isReady() && systemEnabled && geoEnabled && !isGeoRequest && isChannelCached("" + channel.getId())) {
                                                //skip channels already in the fallback set
                                                appendSchedule = false;
                                            }
                                            if (appendSchedule) {
                                                results.add(new ContentItem(channel, (ContentServiceData) contentMap.get(tmsId)));
                                            }
                                        }
                                    }
                                } else {
                                    //one per channel
                                    boolean appendSchedule = true;
                                    // Same skip rule as the serviceType 1 branch.
                                    if (GenieGoApplication.isReady() && systemEnabled && geoEnabled && !isGeoRequest && isChannelCached("" + channel.getId())) {
                                        //skip channels already in the fallback set
                                        appendSchedule = false;
                                    }
                                    //filter out national data
                                	SharedPreferences prefs = GenieGoApplication.getInstance().getPreferences();
                                	// A missing S3_URL reads as the empty string, which leaves the
                                	// national filter off. When the URL contains "pi", national
                                	// channels from geo responses are dropped. This filter exists
                                	// only in the one-per-channel branch.
                                	String url = prefs.getString("S3_URL", "");
                                	if(url.contains("pi")){
                                		if(isGeoRequest && channelInfo.isNational()){
                                			appendSchedule = false;
                                		}
                                	}if (appendSchedule) {
                                        // The first schedule's contentId picks the content, or its
                                        // programId when that is null. With no match the item is
                                        // still added, carrying null content.
                                        String tmsId = null;
                                        if (!schedules.isEmpty()) {
                                            tmsId = schedules.get(0).getContentId();
                                        }
                                        if (tmsId == null) {
                                            tmsId = schedules.get(0).getProgramId();
                                        }
                                        results.add(new ContentItem(channel, (ContentServiceData) contentMap.get(tmsId)));
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // On no usable data, a geo response drops geoLocalCache. A guide response drops
                // guideOnPhoneCache when geo is enabled and guideCache otherwise, matching the
                // cache the guide fetch chose from the same flag.
                if (isGeoRequest && geoEnabled) {
                    //invalidate geo cache
                    GenieGoApplication.removeByIds(new String[]{geoLocalCache});
                } else if (!isGeoRequest) {
                    if (geoEnabled) {
                        //invalidate guide on phone cache
                        GenieGoApplication.removeByIds(new String[]{guideOnPhoneCache});
                    } else {
                        //invalidate guide cache
                        GenieGoApplication.removeByIds(new String[]{guideCache});
                    }
                }
            }
            // Only the last response delivers.
            if (done) {
                // The load's shared results list itself is passed. It is delivered even when empty
                // or after a failed response, since done depends only on the counter.
                callback.onChannelsLoaded(results, true);
            }
        }
    }

    /**
     * Callers pass "" + channel.getId(). An empty id or a missing fallback map gives false, while
     * a non-numeric id throws NumberFormatException from parseInt.
     */
    public static boolean isChannelCached(String channelId) {
        return !StringUtils.isEmpty(channelId)
                && GenieGoApplication.getFallbackChannels() != null
                && GenieGoApplication.getFallbackChannels().containsKey(Integer.parseInt(channelId));
    }

    public static interface ScheduleCallback {
        void onScheduleLoaded(SimpleScheduleResponse response);
    }

    /**
     * Refreshes the application's channel sets and ready state, then signals completion through
     * onError with loaded true and no error. When callback is null, the refresh still runs but
     * nothing is signalled.
     */
    class RefreshTask implements Runnable {
        ErrorCallback callback;

        @Override
        public void run() {
            GenieGoApplication.updateChannelSets();
            GenieGoApplication.getInstance().updateReadyState();
            if (callback != null) {
                callback.onError(true, null);
            }
        }
    }
}
