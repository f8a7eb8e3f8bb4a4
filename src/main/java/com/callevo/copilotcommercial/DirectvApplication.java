/*
 * Extends GenieGoApplication as the app's Application object and holds process-wide state and
 * static helpers around it. attachBaseContext stores the instance that getInstance2 hands out.
 * onCreate then wires, in this order, the parental-controls policy, preferences, favourite channel
 * ids, a background scan of asset file names, two broadcast receivers and the sign-in context.
 * Channel helpers look channels up in maps inherited from GenieGoApplication, and
 * filterSearchResults strips search results in place according to preference flags. Static fields
 * track the current list selection and lists handed over by other screens, read back through
 * static getters.
 */
package com.callevo.copilotcommercial;

import com.callevo.commercialcommon.lib.tguard.AuthnContextProvider;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.DataRestrictionPolicyHolder;
import com.callevo.commercialcommon.lib.domain.Channel;
import com.callevo.commercialcommon.lib.net.asws.domain.data.MenuItem2;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodProviderData;
import com.callevo.commercialcommon.lib.net.pgws.util.ChannelUtil;
import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.commercialcommon.lib.util.log.LogUtil2;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.commercialcommon.preferences.SessionPreferences;
import com.callevo.copilotcommercial.content.util.DirectvDiscoveryBroadcastReceiver;
import com.callevo.copilotcommercial.net.NetworkStateMonitorReceiver;
import com.callevo.copilotcommercial.parental.ParentalControls;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.prefs.DelimitedStringSet;
import com.callevo.copilotcommercial.smartsearch.util.SmartSearchResultData;
import com.callevo.copilotcommercial.util.BitmapLruCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Central application component, which is initialized on startup of 
 * the DirecTV application and is used for accessing singletons  
 *
 */
public final class DirectvApplication extends GenieGoApplication {
    
    /**
     * Used as the log tag when isChannelAllowed hides an unauthorized channel.
     */
    private static final String logTag = DirectvApplication.class.getSimpleName();
    
    /**
     * Class for encapsulation of channel restrictions data
     *
     */
    public static class ChannelRestrictions {
    	/**
    	 * Each flag switches on one check in isChannelAllowed: hd hides ids in hdIds, sd hides SD
    	 * duplicates while hd is off, adult hides ids in adultIds, and unauthorized hides ids
    	 * missing from authorizedIds.
    	 */
    	public boolean hd, sd, adult, unauthorized;
    }

	/**
	 * Throws until the loader thread started by loadAssetList in onCreate has assigned the set;
	 * entries are asset paths, either a bare root file name or one prefixed with logos/lightbg/ or
	 * logos/darkbg/.
	 */
	public Set getAssetFiles() {
		if (assetFiles == null) {
			throw new IllegalStateException("Asset files were not initialized");
		}
		return assetFiles;
	}
	
	/**
	 * @return <code>true</code> if channel is allowed by restrictions
	 */
	public static boolean isChannelAllowed(Integer actId, int channelId, ChannelRestrictions r, boolean dbg) {
		// The checks run in order and the first match hides the channel. actId is matched against
		// the id sets, while channelId is used only by the SD duplicate check. For example, with
		// hd and sd both set, an id in sdIds stays visible unless another rule hides it, because
		// the SD rule applies only when hd is off.
		if (r.hd && hdIds.contains(actId)) {
			return false;
		}
		if (!r.hd && r.sd && sdIds.contains(actId) && channelNumbers.contains(channelId)) {
			return false;
		}
		if (r.adult && adultIds.contains(actId)) {
			return false;
		}
		// Only this rule logs, so HD, SD or adult channels that are hidden leave no trace in the
		// log.
		if (r.unauthorized && !authorizedIds.contains(actId)) {
			LogUtil2.log(100, logTag, "Unauthorized channel not displayed for channelId == " + actId);
			return false;
		}
		return true;
	}
	
	/**
	 * Filter out restricted entries
	 */
	public static boolean filterSearchResults(List list) {
		// available becomes the return value and is set only by the fallback-channel pass below;
		// the list is changed in place, so it must allow removal and hold only
		// SmartSearchResultData, or the casts below fail.
		boolean available = false;
		AppPreferences prefs = getInstance2().getPrefs();
		// The four flags come straight from preferences: parental lock hides adult ids, the
		// HD-hidden setting hides HD ids, hide-SD-duplicate hides SD duplicates, and
		// isShowChannelsIget hides channels missing from authorizedIds.
		final ChannelRestrictions r = new ChannelRestrictions();
		r.adult = prefs.isParentalLocked();
		r.hd = prefs.isHdHidden();
		r.sd = prefs.isHideSdDuplicate();
		r.unauthorized = prefs.isShowChannelsIget();
		// Matches are gathered here and removed after each pass rather than inside the loop, so
		// the list is never changed while it is iterated; clearing after each removal lets every
		// later pass, above all the count comparison in the fallback pass, start from an empty
		// collection.
		ArrayList toFilter = new ArrayList();
		// Search for hidden channels
		Iterator itr = list.iterator();
		// Each entry's channel number is parsed through DateUtils.parseInteger before it is
		// checked against channelNumbers.
		while (itr.hasNext()) {
			SmartSearchResultData data = (SmartSearchResultData) itr.next();
			if (!isChannelAllowed(data.getChannelId(), DateUtils.parseInteger(data.getChannelNumber()), r, false)) {
				toFilter.add(data);
			}
		}
		if (!toFilter.isEmpty()) {
			list.removeAll(toFilter);
			toFilter.clear();
		}
		// Search for HD content
		if (prefs.isHdHidden()) {
			// Besides the channel-id check, items whose own definition is HD or HD1080P are
			// removed too, so an HD program on a channel not in hdIds still goes.
			Iterator itr2 = list.iterator();
			while (itr2.hasNext()) {
				SmartSearchResultData data2 = (SmartSearchResultData) itr2.next();
				if (data2.getDefinition() == SmartSearchResultData.Definition.HD || 
						data2.getDefinition() == SmartSearchResultData.Definition.HD1080P ) {
					toFilter.add(data2);
				}
			}
			if (!toFilter.isEmpty()) {
				list.removeAll(toFilter);
				toFilter.clear();
			}
		}
		// Fallback channels
		if (!prefs.isVodDisabledForTv()) {
			// With VOD allowed for TV nothing is removed here, and the result is true as soon as
			// one remaining item is a fallback channel.
			Iterator itr3 = list.iterator();
			while (itr3.hasNext()) {
				SmartSearchResultData data3 = (SmartSearchResultData) itr3.next();
				if (data3.isFallbackChannel()) {
					available = true;
					break;
				}
				
			}
			
		} else {
			// With VOD disabled for TV, fallback items of TV content type are removed and the
			// result tells whether any fallback item of another type survives. For example, 3
			// fallback items of which 2 are TV give channelCount 3 against 2 removed, so true; all
			// 3 TV, or no fallback items at all, give equal counts and false.
			int channelCount = 0;
			Iterator itr3 = list.iterator();
			while (itr3.hasNext()) {
				SmartSearchResultData data3 = (SmartSearchResultData) itr3.next();
				if (data3.isFallbackChannel()) {
					channelCount++;
					if (data3.getContentType() == SmartSearchResultData.ContentType.TV) {
						toFilter.add(data3);
					}
				}
			}
			available = (channelCount != toFilter.size());
			if (!toFilter.isEmpty()) {
				list.removeAll(toFilter);
				toFilter.clear();
			}
		}
		// Locked channels
		if (prefs.isParentalControlsEnabled()) {
			// Blocked channels come as one string, and an item is removed when the decimal text of
			// its channel id is contained in that string.
			String channels = prefs.getLiveStreamBlockedChannels();
			Iterator itr3 = list.iterator();
			while (itr3.hasNext()) {
				SmartSearchResultData data3 = (SmartSearchResultData) itr3.next();
				if (channels.contains("" + data3.getChannelId())) {
					toFilter.add(data3);
				}
			}
			if (!toFilter.isEmpty()) {
				list.removeAll(toFilter);
				toFilter.clear();
			}
		}
		return available;
	}
	
	/**
	 * Set in attachBaseContext and never cleared here; getInstance returns it as it stands, while
	 * getInstance2 throws while it is null.
	 */
	private static DirectvApplication instance2;
	private static boolean mismatchFlag;
	private static boolean detailFlag;
	private static List sportList;
	private static List sessionList;
	private static List vodPremiumChannels;
	private static Object activeModule;
	private static Map vodProviderMap;
	private static MenuItem2[] serviceArray;
	private static String pendingString;
	/**
	 * selectionCallback and selectedListView are set together by attachSelectionView and cleared
	 * together by resetSelectionState and onListViewDetached; selectedView is set on its own by
	 * setSelectedView.
	 */
	private static SelectionListener selectionCallback;
	private static View selectedView;
	private static ListView selectedListView;
	/**
	 * A fifth of the maximum heap in units of 1024 bytes, used as the image cache size; for a 256
	 * MiB heap, 268435456 / 1024 / 5 gives 52428.
	 */
	private static final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 5);
	private static volatile boolean initialized2 = false; 
	
	/**
	 * Like getInstance2, but null when called before attachBaseContext has run.
	 */
	public static DirectvApplication getInstance() {
		return instance2;
	}

	/**
	 * Throws AndroidRuntimeException before attachBaseContext has run; filterSearchResults relies
	 * on it to reach the preferences.
	 */
	public static DirectvApplication getInstance2() {
		if (instance2 == null) {
			throw new AndroidRuntimeException("DirecTV application was not initialized");
		}
		return instance2;
	}

	/**
	 * A null list is reported as an immutable empty list, so callers can iterate without a null
	 * check but must not add to the result.
	 */
	public static List getSportList() {
		return sportList != null ? sportList : Collections.emptyList();
	}
	
	/**
	 * The empty prefix stands for the asset root; the others name subdirectories and end in a
	 * slash, which loadAssetList strips to get the directory to list and keeps when building entry
	 * paths.
	 */
	private static final String[] assetPrefixes = {"", "logos/lightbg/", "logos/darkbg/"}; 
	private static Set reservedChannelIds = new HashSet();
	private static Set blockedChannelIds = new HashSet();
	private static boolean enabledFlag = true;
	private AppPreferences prefs;
	/**
	 * Null until the loader thread starts; from then on it holds asset paths relative to the asset
	 * root, added from that background thread.
	 */
	private Set assetFiles;
	private ImageLoader imageLoader;
	
	/**
	 * Independent of assetFiles: only markAssetsInitialized sets it, and nothing in this class
	 * clears it.
	 */
	private boolean assetsInitialized;




	/**
	 * Same as resolveTitle with an empty fallback, so a null or empty title goes straight to the
	 * untitled string.
	 */
	public static String getDisplayTitle(final String s, final Activity activity) {
		return resolveTitle(s, "", activity);
	}

	/**
	 * Uses title if non-empty, then fallback, then the "untitled" string. Null and "" are treated
	 * alike.
	 */
	public static String resolveTitle(String title, final String fallback, final Activity activity) {
		// activity is used only when both title and fallback are empty, so a null activity works
		// whenever either one has text.
		String resolved = null;
		if (TextUtils.isEmpty(title)) {
			if (!TextUtils.isEmpty(fallback)) {
				resolved = fallback;
			}
			else {
				resolved = activity.getString(R.string.common_detail_untitled);
			}
		}
		else {
			resolved = title;
		}
		return resolved;
	}

	/**
	 * Checks if source list does hold entries of channelIds set and returns unmodified string when empty  
	 * or channelIds exist in filtered output.
	 * 
	 * @param channelIds source string holding channelIds literal separated by semicolon.
	 * @return filtered string object containing verified existing entries.
	 */
	public static String filterValidChannelIds(String channelIds) {
		// The map is read and null-checked before the empty-input shortcut, so a null channel map
		// throws even when channelIds is empty.
		final Map channelList = GenieGoApplication.getPendingEntries();
		if(channelList == null){
			throw new IllegalStateException("Channel list (sChannelList) cannot be empty.");
		}
		if (TextUtils.isEmpty(channelIds)) {
			return channelIds;
		}
		final StringBuilder builder = new StringBuilder();
		int i = 0;
		// String.split drops trailing empty parts, so "1;2;" yields two parts; an empty part in
		// the middle is skipped by the check below.
		final String[] split = channelIds.split(";");
		final int length = split.length;
		for (String channelId : split) {
			// Each part must parse as an int, or Integer.parseInt throws NumberFormatException out
			// of this method; ids are looked up as Integer keys and only those with a non-null
			// entry are kept.
			if (!TextUtils.isEmpty(channelId) && channelList.get(Integer.parseInt(channelId)) != null) {
				builder.append(channelId);
				// i counts kept ids and is compared with the number of parts: with "5;7;9" all
				// valid, the counts run 1, 2, 3 against 3, giving "5;7;9" with no trailing
				// separator.
				builder.append(++i < length ? ';' : "");
			}
		}
		return builder.toString();
	}
	
	/**
	 * Get major channel number
	 */
	public static String getMajorChannelNumber(String channelId) {
		if (TextUtils.isEmpty(channelId)) {
			return "";
		}
		// Keys are the channel id strings as passed in; an unknown id or an unset map yields ""
		// rather than null.
		VodProviderData vodProviderData = vodProviderMap != null ? (VodProviderData)vodProviderMap.get(channelId) : null;
		return vodProviderData != null ? String.valueOf(vodProviderData.getMajorChannelNo()) : "";
	}
	
	/**
	 * The listing runs on a new thread so onCreate returns without waiting for AssetManager;
	 * getAssetFiles throws until that thread has created the set.
	 */
	private void loadAssetList() {
		Thread t = new Thread("Assets initializer") {
			public void run() {
				assetFiles = new HashSet();
				for (String prefix : assetPrefixes) {
					String[] list = null;
					String dir;
					int plen = prefix.length();
					// plen becomes the index of the last character: for "logos/darkbg/" (13
					// characters) plen is 12, the slash sits there and dir becomes "logos/darkbg",
					// while the empty prefix makes plen -1 and lists the root.
					if (--plen >= 0 && prefix.lastIndexOf('/') == plen) {
						dir = prefix.substring(0, plen);
					} else {
						dir = "";
					}
					try {
						list = getAssets().list(dir);
					} catch (IOException e) {
						e.printStackTrace();
					}
					int l = 0;
					if (list != null && (l = list.length) > 0) {
						StringBuilder sb = new StringBuilder();
						for (String value : list) {
							// One builder is reused for every name; resetting its length keeps
							// names from running together, so "logos/darkbg/" plus "a.png" gives
							// "logos/darkbg/a.png".
							sb.setLength(0);
							if (prefix.length() > 0) {
								sb.append(prefix);
							}
							sb.append(value);
							assetFiles.add(sb.toString());
						}
					}
				}
			}
		};
		t.start();
	}
	
	/**
	 * Interface used for listening selection events 
	 */
	public static interface SelectionListener {
		/**
		 * Receives the child tagged "selected$$$" in the list losing the selection;
		 * findViewWithTag returns null when no child carries that tag, so implementations must
		 * accept null.
		 */
		void deselect(ViewGroup vgroup);
	};
 
	/**
	 * Reset selection state
	 */
	public static void resetSelectionState() {
		// Clears only the references; the touch listener that attachSelectionView put on the
		// selected view stays in place.
		selectionCallback = null;
		selectedListView = null;
		selectedView = null;
	}
	
	public static boolean isAmazonDevice() {
		// Compares the manufacturer reported by the device build, ignoring case.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * Check if channel has the authorization code "FS" or "S"
	 */
	public static boolean isChannelAuthorized(int chid) {
		// Non-positive ids are rejected before the lookup; a missing channel or a null auth code
		// also gives false, since equalsIgnoreCase returns false for null.
		if (chid <= 0) {
			return false;
		}
		Channel channel = GenieGoApplication.getChannelsById().get(chid);
		return channel != null && ("FS".equalsIgnoreCase(channel.getAuthCode())
				|| "S".equalsIgnoreCase(channel.getAuthCode()));
	}

	/**
	 * Check if channel is flagged as HD
	 */
	public static boolean isHdChannel(int chid) {
		if (chid <= 0) {
			return false;
		}
		Channel channel = GenieGoApplication.getChannelsById().get(chid);
		return channel != null && channel.isHdChannel();
	}

	/**
	 * Check if channel is non-recordable
	 */
	public static  boolean isNonRecordableChannel(int chid) {
		Channel channel = null;
		// The ternary binds looser than &&, so this reads (chid > 0 && lookup != null) ?
		// isNonRecordable(type) : false; short-circuiting skips the lookup for ids of zero or
		// less.
		return chid > 0 && (channel = GenieGoApplication
				.getChannelsById().get(chid)) != null ? ChannelUtil
				.isNonRecordable(channel.getChannelType()) : false;
	}

	/**
	 * Check if channel is non-recordable
	 */
	public static boolean isNonRecordableChannelId(String channelId) {
		if (TextUtils.isEmpty(channelId)) {
			return false;
		}
		// Any exception, such as NumberFormatException for text like "12a", is swallowed, and the
		// id is reported as recordable.
		try {
			return isNonRecordableChannel(Integer.parseInt(channelId));
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Build dialog indicating program is not available
	 */
	public static Dialog buildUnavailableDialog(final Activity activity, final String title,
			final String footer, final String message, final boolean finish) {
		// The dialog uses the app's dialog theme and is only created here; the caller must show
		// it.
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity,
				R.style.Theme_DirecTV_Dialog);
		// An empty title becomes the untitled string, which is then formatted into the
		// not-available message.
		final String resolveTitle = resolveTitle(title, "", activity);
		if (TextUtils.isEmpty(footer)) {
			// do nothing
		}
		if (TextUtils.isEmpty(message)) {
			// do nothing
		}
		builder.setMessage((CharSequence) activity.getString(
				R.string.common_detail_program_not_available_on_directv,
				new Object[] { resolveTitle }));
        // Pressing OK and cancelling the dialog, for example with the back key, both set
        // RESULT_CANCELED with the activity's own intent, and finish the activity only when finish
        // is true.
        builder.setNeutralButton(R.string.ok_text,
				(DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialogInterface, final int which) {
						activity.setResult(Activity.RESULT_CANCELED, activity.getIntent());
						if (finish) {
							activity.finish();
						}
					}
				});
		builder.setOnCancelListener((DialogInterface.OnCancelListener) new DialogInterface.OnCancelListener() {
			public void onCancel(final DialogInterface dialogInterface) {
				activity.setResult(Activity.RESULT_CANCELED, activity.getIntent());
				if (finish) {
					activity.finish();
				}
			}
		});
		return (Dialog) builder.create();
	}
	
	
	/**
	 * Both receivers are registered on the application context, so they stay registered for the
	 * life of the process unless something unregisters them; Context.RECEIVER_NOT_EXPORTED exists
	 * only from API 33 (TIRAMISU), which is why older versions use the two-argument overload.
	 */
	private void registerReceivers() {
        DirectvDiscoveryBroadcastReceiver broadcastReceiver = new DirectvDiscoveryBroadcastReceiver();
        IntentFilter filter = new IntentFilter("com.callevo.navigator.DirectvUPNPDiscovery.action.DIRECTV_RECEIVER_FOUND");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getApplicationContext().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getApplicationContext().registerReceiver(broadcastReceiver, filter);
        }

        NetworkStateMonitorReceiver networkStateMonitorReceiver = new NetworkStateMonitorReceiver();
        // CONNECTIVITY_CHANGE is a system broadcast, and a not-exported registration still
        // receives broadcasts sent by the system.
        IntentFilter networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getApplicationContext().registerReceiver(networkStateMonitorReceiver, networkFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getApplicationContext().registerReceiver(networkStateMonitorReceiver, networkFilter);
        }
		
	}

	/**
	 * Hands the preferences to the shared layer, which reads them through its preferences
	 * holder.
	 */
	private void applyPreferences(final SharedPreferences sharedPreferences) {
		setSharedPreferences(sharedPreferences);
		setPrefsHolder(getPrefs());
	}

	/**
	 * The guide favourites stored in the preferences become the favourite channel ids.
	 */
	private static void setFavoriteIds(final SessionPreferences preferences) {
		DelimitedStringSet favorites = new DelimitedStringSet("GUIDE_FAVORITES");
		// The cast requires the preference manager passed in to be an AppPreferences, or a
		// ClassCastException follows; onCreate meets this by setting getPrefs() as the manager
		// first.
		favorites.addDelimited(((AppPreferences) preferences).getGuideFavorites());
		// Calls the other overload, the one taking the set, not this method.
		setFavoriteIds(favorites);
	}

	/**
	 * Created on the first call and then reused, so every caller shares one AppPreferences;
	 * onCreate and filterSearchResults both reach it here.
	 */
	public AppPreferences getPrefs() {
		if (prefs == null) {
			prefs = new AppPreferences(this);
		}
		return prefs;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The parental-controls singleton becomes the data restriction policy before any
		// preference or channel setup runs.
		DataRestrictionPolicyHolder
				.setDataRestrictionPolicy(ParentalControls.getInstance());
		// The inherited preferences field is assigned from AppPreferences and passed on in the
		// same step.
		applyPreferences(preferences = getPrefs().getPreferences());
		setPreferenceManager(getPrefs());
		// No channel assets are stored yet, so the list starts empty.
		setChannelAssets(new ArrayList());
		// Must follow setPreferenceManager, because setFavoriteIds reads getPreferenceManager and
		// casts it to AppPreferences.
		setFavoriteIds(getPreferenceManager());
		// Starts the background listing and returns at once.
		loadAssetList();
		
		registerReceivers();
		// Configures the sign-in library for the environment the preferences name.
		AuthnContextProvider.getInstance().getAuthnContext(this, "stage".equalsIgnoreCase(getPrefs().getTguardMode()));
		
	
		
	}

	/**
	 * Clears the selection if the given list view holds it, otherwise
	 * deselects the item of the currently selected list view.
	 * @param selectedListView the list view being detached
	 */
	
	public static void onListViewDetached(final ListView selectedListView) {
		// The parameter shares the static field's name, hence the class-qualified access; the
		// selected view itself stays set, with only its touch listener removed.
		if (DirectvApplication.selectedListView == selectedListView) {
			DirectvApplication.selectedListView = null;
			DirectvApplication.selectionCallback = null;
			if (DirectvApplication.selectedView != null) {
				DirectvApplication.selectedView.setOnTouchListener(null);	
			}
		}
		else if (DirectvApplication.selectedListView != null && DirectvApplication.selectionCallback != null) {
			// Detaching a different list view triggers deselection in the list that holds the
			// selection, not in the detached one.
			final ViewGroup deselect = (ViewGroup) DirectvApplication.selectedListView.findViewWithTag((Object)"selected$$$");
			DirectvApplication.selectionCallback.deselect(deselect);
		}
	}


	private static boolean dismissed;
	private static boolean sessionStarted;
	private static View.OnTouchListener noOpTouchListener;
	
	
	static {
		// Repeats the field initializers' values and creates the shared touch listener; returning
		// false from onTouch leaves each touch to the view's normal handling.
		initialized2 = false;
		enabledFlag = true;
		reservedChannelIds = new HashSet();
		blockedChannelIds = new HashSet();
		sessionStarted = false;
		noOpTouchListener = (View.OnTouchListener) new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View view, final MotionEvent motionEvent) {
				return false;
			}
		};
		dismissed = false;
	}

	/**
	 * When a different list view held the selection, its tagged child is deselected through that
	 * list's callback before both references are replaced; attaching the same list again only
	 * swaps the callback. The no-op touch listener goes on whatever view setSelectedView stored,
	 * so setSelectedView must run first for it to apply.
	 */
	public static void attachSelectionView(final ListView selectedListView, final SelectionListener selectionCallback) {
		if (DirectvApplication.selectedListView != null && DirectvApplication.selectedListView != selectedListView) {
			final ViewGroup deselect = (ViewGroup) DirectvApplication.selectedListView.findViewWithTag((Object)"selected$$$");
			DirectvApplication.selectionCallback.deselect(deselect);
		}
		DirectvApplication.selectedListView = selectedListView;
		DirectvApplication.selectionCallback = selectionCallback;
		if (DirectvApplication.selectedView != null) {
			DirectvApplication.selectedView.setOnTouchListener(noOpTouchListener);
		}
	}

	/**
	 * Returns the inherited pending-entries map that loadChannelMap fills; getChannelMap2 returns
	 * the same map with typed keys and values.
	 */
	public static Map getChannelMap() {
		return GenieGoApplication.getPendingEntries();
	}

	/**
	 * The channel map of getChannelMap, typed by channel id.
	 */
	@SuppressWarnings("unchecked")
	public static Map<Integer, ProgramAvailability> getChannelMap2() {
		// The cast is unchecked, so a wrongly typed entry fails only where it is read.
		return GenieGoApplication.getPendingEntries();
	}

	/**
	 * Fills the channel map from the loaded channels while it is still empty. Each visible
	 * channel is keyed by its id.
	 */
	public static void loadChannelMap() {
		// Fills only while the map is empty, so once it is filled later calls leave it unchanged
		// even if the visible channels differ; the LinkedHashMap keeps the visible channels'
		// iteration order, and each entry is keyed by getRawCode of its availability record.
		if (GenieGoApplication.getPendingEntries().isEmpty()) {
			Map entries = new LinkedHashMap();
			for (Object channel : GenieGoApplication.getVisibleChannels().values()) {
				ProgramAvailability availability = new ProgramAvailability((Channel) channel);
				entries.put(availability.getRawCode(), availability);
			}
			GenieGoApplication.putChannels(entries);
		}
	}

	/**
	 * Check if the channel is in the satellite lineup: a known channel with a major channel
	 * number that is not only streamed.
	 */
	public static boolean isSatelliteChannel(int chid) {
		if (chid <= 0) {
			return false;
		}
		Channel channel = GenieGoApplication.getChannelsById().get(chid);
		return channel != null && channel.getMajorChannelNumber() > 0 && !channel.isExclusiveOttProvider();
	}

	/**
	 * Returns an empty list until the premium channels are set.
	 */
	public static List getVodPremiumChannels() {
		return vodPremiumChannels != null ? vodPremiumChannels : Collections.emptyList();
	}

	public static void setVodPremiumChannels(final List vodPremiumChannels) {
		// Stores the caller's list itself, so later changes to that list show through
		// getVodPremiumChannels.
		DirectvApplication.vodPremiumChannels = vodPremiumChannels;
	}

	public static Object getActiveModule() {
		return activeModule;
	}

	public static void setActiveModule(final Object activeModule) {
		DirectvApplication.activeModule = activeModule;
	}
	
	public ImageLoader getImageLoader() {
		if (this.imageLoader == null) {
			// Built once, on first use, from a Volley request queue for this context and a
			// BitmapLruCache sized by cacheSize.
			this.imageLoader = new ImageLoader(Volley.newRequestQueue(this), new BitmapLruCache(cacheSize));
		}
		return this.imageLoader;
	}
	
	public static String normalizeChannelNumber(final String s) {
		// Null, "" and "0" all become ""; any other text, such as "00" or "202", is returned
		// unchanged.
		return (TextUtils.isEmpty((CharSequence)s) || s.equalsIgnoreCase("0")) ? "" : s;
	}

	public static View getSelectedView() {
		return selectedView;
	}

	public static List getSessionList() {
		return sessionList;
	}

	public static Map getVodProviderMap() {
		return vodProviderMap;
	}

	public static boolean isSessionStarted() {
		return sessionStarted;
	}


	public static boolean isRecordingDisabled(final int channel) {
		return false;
	}

	public static boolean isStale(final long timeMillis) {
		// timeMillis is epoch milliseconds. The result is true once more than 2 seconds have passed; for
		// example, timeMillis = 10000 is stale at 12001.
		return new Date().getTime() > timeMillis + 2000L;
	}

	public static void setDetailFlag(final boolean detailFlag) {
		com.callevo.copilotcommercial.DirectvApplication.detailFlag = detailFlag;
	}

	public static void setSportList(final List sportList) {
		com.callevo.copilotcommercial.DirectvApplication.sportList = sportList;
	}

	public static void setMismatchFlag(final boolean mismatchFlag) {
		DirectvApplication.mismatchFlag = mismatchFlag;
	}

	public static void setPendingString(final String pendingString) {
		com.callevo.copilotcommercial.DirectvApplication.pendingString = pendingString;
	}

	/**
	 * Only stores the view; attachSelectionView gives it the no-op touch listener, and
	 * onListViewDetached removes that listener.
	 */
	public static void setSelectedView(final View view) {
		com.callevo.copilotcommercial.DirectvApplication.selectedView = view;
	}

	public static void setServiceArray(final MenuItem2[] serviceArray) {
		com.callevo.copilotcommercial.DirectvApplication.serviceArray = serviceArray;
	}

	public static void setSessionList(final List sessionList) {
		com.callevo.copilotcommercial.DirectvApplication.sessionList = sessionList;
	}

	public static void setSessionStarted(final boolean sessionStarted) {
		DirectvApplication.sessionStarted = sessionStarted;
	}
	
	public boolean isAssetsInitialized() {
		return assetsInitialized;
	}
	
	public void markAssetsInitialized() {
		this.assetsInitialized = true;
	}

	public static boolean isInitialized() {
		return initialized2;
	}
	
	protected void attachBaseContext(final Context context) {
		super.attachBaseContext(context);
		// Android calls attachBaseContext before onCreate, so getInstance2 works from onCreate
		// onwards.
		DirectvApplication.instance2 = this;
	}
	
	public static void markDismissed() {
		DirectvApplication.dismissed = true;
	}
	
	public static boolean isMismatchFlag() {
		return DirectvApplication.mismatchFlag;
	}
	
	public String getAppVersion() {
		try {
			// Reads versionName for this package; if the package manager cannot find the package,
			// "" is returned instead.
			return this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
	
}
