/*
 * Keeps process-wide channel state in static collections and sorts channel ids into sets that
 * later decide what is shown. Channel availability enters through putChannels into pendingEntries,
 * and the channel maps come in through static setters. updateChannelSets and populateChannelSets
 * turn that data into the hd, sd, adult, authorized, hidden, restricted and status collections,
 * which isChannelDisplayable and isAuthorized then read. getChannel looks in fallbackChannels
 * before channelsById, and updateReadyState compares the two maps to set the ready flag. The
 * instance registers itself when constructed, binds the sponsored data service in onCreate and
 * builds its Volley request queue on first use.
 */
package com.callevo.commercialcommon.genielib.application;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.callevo.commercialcommon.SponsoredData.SponsoredDataService;
import com.callevo.commercialcommon.eventmetrics.MetricsEvents;
import com.callevo.commercialcommon.genielib.NullSafeMap;
import com.callevo.commercialcommon.httpclients.clients.ProxyAwareHurlStack;
import com.callevo.commercialcommon.httpclients.clients.VolleyClient;
import com.callevo.commercialcommon.lib.DirecTVCommonApplication;
import com.callevo.commercialcommon.lib.domain.Channel;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.NonLinearData;
import com.callevo.commercialcommon.net.pgws3.ChannelScheduleLoader;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.commercialcommon.preferences.SessionPreferences;
import com.callevo.commercialcommon.preferences.TaggedLinkedSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class GenieGoApplication extends DirecTVCommonApplication {

	protected static List channelList;

	/**
	 * Keyed by channel number; setChannelAssets replaces it as a whole.
	 */
	protected static Map channelAssets;
	/**
	 * Channel numbers joined with commas in list order, e.g. numbers "2" and "4" give "2,4".
	 */
	protected static String assetIdList;
	private static GenieGoApplication instance2;

    /**
     * Starts true, and none of the code here changes it.
     */
    private static volatile boolean initialized = true;
	protected static Map channelMap;
	protected static Map channelIdMap;

	/**
	 * VOD provider ids parsed as integers by populateChannelSets.
	 */
	protected static Set pgwsIds = new HashSet();

	/**
	 * ids of channels listed as adult
	 */
	protected static Set adultIds = new HashSet();

	/**
	 * Provider ids of channels that report streaming.
	 */
	protected static Set flaggedIds = new HashSet();

	/**
	 * ids of channels listed as high definition
	 */
	protected static Set hdIds = new HashSet();
	/**
	 * Major numbers of HD channels, so that isChannelDisplayable can hide an SD channel whose
	 * number also has an HD channel.
	 */
	protected static Set channelNumbers = new HashSet();

	/**
	 * ids of channels listed as SD
	 */
	protected static Set sdIds = new HashSet();

	/**
	 * Hidden and restricted ids are stored as strings, unlike the Integer sets around them.
	 */
	protected static TaggedLinkedSet hiddenIds = new TaggedLinkedSet("");
	protected static TaggedLinkedSet restrictedIds = new TaggedLinkedSet("");
	/**
	 * Ids whose availability has a mirror and is not HD.
	 */
	protected static Set pendingIds = new HashSet();
	/**
	 * Maps a short or channel name to a logo id or channel id, both as strings; both passes of
	 * updateChannelSets write into it.
	 */
	protected static Map statusMap = new HashMap();
	protected static Set authorizedIds = new HashSet();
	protected static Set purchasedIds = new HashSet();
	protected static Set recordingIds = new HashSet();
	protected static Set excludedIds = new HashSet();
	protected static Set favoriteIds = new HashSet();
	public static boolean autoUpdate = true;
	public static boolean debugLogging = false;
	public static boolean testMode = false;

	private SessionPreferences preferenceManager;

	private static Map channelCache = new NullSafeMap(new HashMap());

	private static Map channelsById = new NullSafeMap(new HashMap());
	private static Map fallbackChannels = new NullSafeMap(
			new HashMap());
	/**
	 * Channel id to ProgramAvailability, kept in insertion order. Writers and readers lock on the
	 * map itself.
	 */
	private static Map pendingEntries = new NullSafeMap(
			new LinkedHashMap());
	private static Map mirrorChannels = new NullSafeMap(
			new LinkedHashMap());

	public static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
	/**
	 * Recomputed by updateReadyState.
	 */
	private static boolean ready = true;
	private RequestQueue requestQueue;
	public boolean dirty = false;
	protected Map channelOverrides = new HashMap();
	public SharedPreferences preferences;
	protected List subscriptions;

	/**
	 * Filter options for isChannelDisplayable; each set flag turns on one check.
	 */
	public static class ChannelFlags {
		public boolean sd;
		public boolean hd;
		public boolean locked;
		public boolean unauthorized;
	}

	/**
	 * Records only the adult entries; a null or empty list leaves adultIds unchanged.
	 */
	public static void addAdultChannels(List channels) {
		if ((channels != null) && (channels.size() > 0))
			for (Iterator iterator = channels.iterator(); iterator
					.hasNext();) {
				ChannelData c = (ChannelData) iterator.next();
				if (c.isAdult())
					adultIds.add(c.getId());
			}
	}

	/**
	 * Takes the class lock and then the map lock, the same order updateChannelSets uses.
	 */
	public static synchronized void clearPendingEntries() {
		if (pendingEntries != null) {
			synchronized (pendingEntries) {
				pendingEntries.clear();
			}
		}
	}

	/**
	 * Evicts each key from the shared Volley cache; a null or empty array does nothing.
	 */
	public static void removeByIds(String[] ids) {
		if (ids != null && ids.length > 0) {
			for (String id : ids) {
				VolleyClient.getRequestQueue().getCache().remove(id);
			}
		}
	}

	/**
	 * Runs the checks in order and returns false at the first match. The HD filter hides any id in
	 * hdIds. The SD filter applies only when hd is off and hides an SD id whose number is in
	 * channelNumbers. The unauthorized filter hides ids missing from authorizedIds. Example: hd
	 * false, sd true, id 7 in sdIds, number 4 in channelNumbers gives false.
	 */
	public static boolean isChannelDisplayable(Integer channelId,
			int channelNum, ChannelFlags flags, boolean debug) {
		if ((flags.hd) && (hdIds.contains(channelId))) {
			if (debug) {
				StringBuilder message = new StringBuilder();
				message.append(
						"HD channel not displayed for channelId == ").append(
						channelId);
			}
			return false;
		}
		if ((!flags.hd) && (flags.sd) && (sdIds.contains(channelId))
				&& (channelNumbers.contains(channelNum))) {
			if (debug) {
				StringBuilder message = new StringBuilder();
				message.append(
						"SD channel not displayed for channelId == ").append(
						channelId);
			}
			return false;
		}
		if ((flags.unauthorized) && (!authorizedIds.contains(channelId))) {
			if (debug) {
				StringBuilder message = new StringBuilder();
				message.append(
						"Unauthorized channel not displayed for channelId == ")
						.append(channelId);
			}
			return false;
		}
		return true;
	}

	/**
	 * Resolves each pending id through channelsById and then fallbackChannels, and skips ids with
	 * no channel. It only adds to the sets, so ids classified earlier stay in them.
	 */
	public static synchronized void updateChannelSets() {
		synchronized (pendingEntries) {
			for(Iterator iterator = pendingEntries.entrySet().iterator(); iterator.hasNext();){
				Entry entry = (Entry)iterator.next();
				Channel channel = (Channel)channelsById.get(entry.getKey());
				if (channel == null)
					channel = getFallbackChannels().get(entry.getKey());
				if (channel != null) {
					// An HD channel also records its major number, which is what lets the SD
					// filter spot duplicates.
					int channelNum = channel.getMajorChannelNumber();
					if (channel.isHdChannel()) {
						hdIds.add((Integer)entry.getKey());
						channelNumbers.add(channelNum);
					}else{
						sdIds.add((Integer)entry.getKey());
					}
					if (((ProgramAvailability)entry.getValue()).isAdult())
						adultIds.add((Integer)entry.getKey());
					// Any auth code other than "NS", ignoring case, marks the channel authorized; a
					// null auth code throws NullPointerException.
					if (!((ProgramAvailability)entry.getValue()).getAuthCode()
							.equalsIgnoreCase("NS"))
						authorizedIds.add((Integer)entry.getKey());
					// Hidden when the availability is streamable but has no material id, or when
					// the channel is a simulcast at time zero.
					if (((
							(!((ProgramAvailability)entry.getValue()).hasMaterialId()) && (((ProgramAvailability)entry
									.getValue()).isStreamable())) || (channel
									.isSimulcastAt(0L))))
										hiddenIds.add(String.valueOf(entry.getKey()));
					// Restricted when blacked out or streamable.
					if ((((ProgramAvailability)entry.getValue()).isBlackOut()) || (((ProgramAvailability)
							entry.getValue()).isStreamable()))
						restrictedIds.add(String.valueOf(entry.getKey()));
					if ((((ProgramAvailability)entry.getValue()).hasMirror())
							&& (!((ProgramAvailability) entry.getValue()).isHd()))
						pendingIds.add((Integer)entry.getKey());
					// Keyed by short name, so a later entry with the same name overwrites the
					// earlier logo id, which is stored as a string.
					statusMap.put(((ProgramAvailability) entry
							.getValue()).getShortName(), ((ProgramAvailability) entry
									.getValue()).getChannelLogoId() + "");
				}
			}
		}
		// Second pass: each channelMap key is split into a name part and an id part, and the pair
		// is written to statusMap. This overwrites any first-pass value stored under the same
		// name.
		if (getChannelMap() != null)
			synchronized (getChannelMap()) {
				if (getChannelMap().size() > 0) {
					Set entrySet = getChannelMap().entrySet();
					Entry entry = null;
					for (Iterator iterator = entrySet.iterator(); iterator
							.hasNext();) {
						entry = (Entry) iterator.next();
						statusMap.put(ChannelScheduleLoader
								.getChannelNamePart((String) entry
										.getKey()), ChannelScheduleLoader
										.getChannelIdPart((String) entry
												.getKey()));
					}
				}
			}
	}

	/**
	 * Walks the channelIdMap values and looks each one up in channelsById. Only channels with a
	 * VOD provider id add anything. A provider id that is not numeric throws
	 * NumberFormatException.
	 */
	public static void populateChannelSets() {
		if ((channelIdMap != null) && (channelIdMap.size() > 0)) {
			Iterator iterator = channelIdMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry entry = (Entry) iterator.next();
				Channel c = (Channel) channelsById
						.get(entry.getValue());
				if (c.getVodProviderId() != null) {
					pgwsIds.add(Integer.parseInt(c.getVodProviderId()));
					if (c.isAdult())
						adultIds.add(c.getId());
					if (c.isStreaming())
						flaggedIds
								.add(Integer.valueOf(c.getVodProviderId()));
				}
			}
		}
	}

	/**
	 * Returns a new map without channels whose major number is zero or less and without exclusive
	 * OTT providers. When channelsById is empty, it returns channelsById itself rather than a
	 * copy.
	 */
	public static Map getVisibleChannels() {
		if ((channelsById != null) && (!channelsById.isEmpty())) {
			Map visibleChannels = new NullSafeMap(new HashMap());
			Iterator iterator = channelsById.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry entry = (Entry) iterator.next();
				Channel c = (Channel) entry.getValue();
				if ((c.getMajorChannelNumber() <= 0)
						|| (c.isExclusiveOttProvider()))
					continue;
				visibleChannels.put((Integer) entry.getKey(),
						(Channel) entry.getValue());
			}
			return visibleChannels;
		}
		return channelsById;
	}

	/**
	 * Fallback channels take priority over channelsById. Returns null when neither map has the id
	 * or when channelsById is empty.
	 */
	public static Channel getChannel(Integer id) {
		if (getFallbackChannels() != null && getFallbackChannels().size() != 0) {
			Channel c = getFallbackChannels().get(id);

			if (c != null) {
				return c;
			}
		}

		if (getChannelsById() == null || getChannelsById().size() == 0)
			return null;

		Channel c = getChannelsById().get(id);

		if (c != null) {
			return c;
		} else {
			Channel c2 = getChannelsById().get(id);
			if (c2 != null) {
				return c2;
			} else {
				return null;
			}
		}
	}

	/**
	 * Returns the live map. A caller that iterates it should synchronize on it, as
	 * updateChannelSets does.
	 */
	public static synchronized Map<Integer, ProgramAvailability> getPendingEntries() {
		return pendingEntries;
	}

	private RequestQueue createRequestQueue() {
		return Volley
				.newRequestQueue(this, new ProxyAwareHurlStack());
	}

	/**
	 * Returns true only if a cache entry exists under the key and has expired. It returns false
	 * when there is no queue, no cache or no entry.
	 */
	public static boolean isFeatureEnabled(String feature) {
		if (VolleyClient.getRequestQueue() != null
				&& VolleyClient.getRequestQueue().getCache() != null
				&& VolleyClient.getRequestQueue().getCache().get(feature) != null) {
			return VolleyClient.getRequestQueue().getCache().get(feature).isExpired();
		}
		return false;
	}

	/**
	 * Merges under the map lock. A duplicate id replaces the earlier availability and keeps its
	 * original position in the iteration order.
	 */
	public static void putChannels(Map mdata) {
		synchronized (pendingEntries) {
			pendingEntries.putAll(mdata);
		}
	}

	/**
	 * Rebuilds both the map and the id list from scratch; an empty list leaves assetIdList as an
	 * empty string.
	 */
	public void setChannelAssets(
			List channelAssets) {
		GenieGoApplication.channelAssets = new HashMap();
		String assetIds = "";
		for (com.callevo.commercialcommon.lib.net.asws.domain.data.Channel channel : (List<com.callevo.commercialcommon.lib.net.asws.domain.data.Channel>) channelAssets) {
			GenieGoApplication.channelAssets.put(channel.getChannelNumber(), channel);
			String val = channel.getChannelNumber();
			if (assetIds == null || assetIds.equals("")) {
				assetIds = val;
			} else {
				assetIds = assetIds + "," + val;
			}
		}
		assetIdList = assetIds;
	}

	public void updateAuthorizedChannels() {
		// Iterates a copy of the values, so adding to authorizedIds does not touch the map being
		// walked.
		List<Channel> channels = new ArrayList<Channel>(getChannelsById().values());
		for (Channel c : channels) {
			if (!(authorizedIds.contains(c.getId())) && !(authorizedIds.contains(c.getVodProviderId()))) {
				// A channel not yet authorized by id or provider id gets its provider id
				// authorized if it is an exclusive OTT provider or its first nonlinear entry is
				// authorized. An empty nonlinear list throws on get(0).
				if ((c.isExclusiveOttProvider()) || (((c.getNonLinearList() != null) && (((NonLinearData) c.getNonLinearList().get(0)).isAuth())))) {
					if (c.getVodProviderId() != null)
						authorizedIds.add(Integer.valueOf(c.getVodProviderId()));
				}
			}
		}
	}

	public static GenieGoApplication getInstance() {
		return instance2;
	}

	public static MetricsEvents getEventMetrics() {
		return null;
	}

	public static Map getChannelMap() {
		return channelMap;
	}

	public static boolean isReady() {
		return ready;
	}

	public static Map<Integer, Channel> getFallbackChannels() {
		return fallbackChannels;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void setFavoriteIds(Set favoriteIds) {
		GenieGoApplication.favoriteIds = favoriteIds;
	}

	public static void setExcludedIds(Set excludedIds) {
		GenieGoApplication.excludedIds = excludedIds;
	}

	public static void setChannelMap(Map channelMap) {
		GenieGoApplication.channelMap = channelMap;
	}

	/**
	 * The platform constructs the application, so getInstance returns null until that happens.
	 */
	public GenieGoApplication() {
		instance2 = this;
	}

	public static void setChannelIdMap(Map channelIdMap) {
		GenieGoApplication.channelIdMap = channelIdMap;
	}

	public void setPreferenceManager(SessionPreferences prefs) {
		this.preferenceManager = prefs;
	}

	public void setPreferences(SharedPreferences prefs) {
		this.preferences = prefs;
	}

	public void setSubscriptions(List subs) {
		this.subscriptions = subs;
	}

	public static void setChannelList(List channelList) {
		GenieGoApplication.channelList = channelList;
	}

	/**
	 * If there are fallback channels, readiness fails as soon as a non-null fallback id is missing
	 * from channelsById. Otherwise it fails if any channel has a market id. With both maps empty,
	 * ready becomes true.
	 */
	public void updateReadyState() {
		if (getFallbackChannels().size() > 0) {
			Iterator iterator = getFallbackChannels().entrySet().iterator();
			while (iterator.hasNext()) {
				Entry entry = (Entry) iterator.next();
				if (entry.getKey() == null)
					continue;
				Channel channel = getChannelsById().get(entry.getKey());
				if (channel == null) {
					ready = false;
					return;
				}
			}
		} else if (getChannelsById().size() > 0) {
			Iterator iterator = getChannelsById().entrySet().iterator();
			while (iterator.hasNext()) {
				Entry entry = (Entry) iterator.next();
				Channel channel = (Channel) entry.getValue();
				if (channel == null)
					continue;
				if (channel.hasMarketId()) {
					ready = false;
					return;
				}
			}
		}
		ready = true;
	}

	/**
	 * Keeps the sponsored data service bound for the life of the process; the service needs
	 * nothing from its binder.
	 */
	private final ServiceConnection sponsoredDataConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The service is created once this returns, after the subclass has set the preference
		// manager; it then listens on the event bus and checks whether the app startup needs the
		// sponsored data manifest.
		bindService(new Intent(this, SponsoredDataService.class), sponsoredDataConnection, BIND_AUTO_CREATE);
	}
	
	public SharedPreferences getPreferences() {
		return this.preferences;
	}

	/**
	 * Created on the first call with this context; the check is not synchronized.
	 */
	public RequestQueue getRequestQueue() {
		if (this.requestQueue == null) {
			this.requestQueue = createRequestQueue();
		}
		return this.requestQueue;
	}

	/**
	 * altId is consulted only when checkAlt is set. Example: channelId absent, altId present,
	 * checkAlt false returns false.
	 */
	public boolean isAuthorized(Integer channelId, Integer altId,
			boolean checkAlt) {
		if (authorizedIds.contains(channelId))
			return true;
		if ((checkAlt) && (authorizedIds.contains(altId))) {
			return true;
		}
		return false;
	}

	public static Map<Integer, Channel> getChannelsById() {
		return channelsById;
	}

	public SessionPreferences getPreferenceManager() {
		return this.preferenceManager;
	}
}
