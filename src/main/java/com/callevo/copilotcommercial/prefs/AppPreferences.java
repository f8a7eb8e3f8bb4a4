/*
 * Stores the app's settings, session tokens and per-user choices in the default SharedPreferences,
 * and rebuilds web-service credentials from them. Keys come in three scopes: global keys used as
 * written, keys that userScopedKey prefixes with the stored USER_EMAIL, and keys that
 * parentalScopedKey suffixes with the credentials' userId. Changing the email or the user id
 * therefore switches which stored values are seen. Session fields are written in one batch through
 * SessionEditor, whose commitSession applies the batch and calls loadCredentials so the cached
 * plain and hashed credentials follow the stored tokens. Receiver groups are kept as JSON under an
 * email-prefixed key, and the receiver address is cached in a field.
 */
package com.callevo.copilotcommercial.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.MovieRating;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.TvRating;
import com.callevo.commercialcommon.lib.util.StringUtils;
import com.callevo.commercialcommon.preferences.SessionPreferences;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.ReceiverItem;
import com.callevo.copilotcommercial.loader.AppConfig;
import com.callevo.copilotcommercial.parental.ParentalControls;
import com.callevo.copilotcommercial.receiver.util.ReceiverGroup;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AppPreferences extends SessionPreferences {

  /**
   * Credentials with the site user id as read, not hashed. Returned by getCredentials when hashing
   * is off, and also used by hasValidCredentials and parentalScopedKey. Rebuilt only by
   * loadCredentials.
   */
  private WSCredentials credentials;
  /**
   * Same session values as credentials, but with the site user id passed through StringUtils.hash.
   * Returned when isHashingEnabled is true.
   */
  private WSCredentials hashedCredentials;
  /**
   * One builder shared by userScopedKey and parentalScopedKey. Both are synchronized and reset its
   * length first, so two threads building keys at once cannot mix their text.
   */
  private StringBuilder keyBuilder = new StringBuilder();
  /**
   * Cache of the selected receiver. Null means either not yet read or no receiver, so while it
   * stays null each getReceiverAddress call reads the stored IP again.
   */
  private InetAddress receiverAddress;

  /**
   * Held in memory only and never written to the preferences; getPageNumber parses it on each
   * call.
   */
  private String pageNumber;
  
  /**
   * Opens the app's default preference file into the inherited sharedPrefs field before
   * loadCredentials runs. The order matters because loadCredentials reads from that field.
   */
  public AppPreferences(Context context) {
    sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    loadCredentials();
  }

  /**
   * Picks one of the two cached credential objects on every call, so a change to HASHING_ENABLED
   * or IS_GUEST takes effect without a reload. Guests always get the unhashed ones, because
   * isHashingEnabled is false for them.
   */
  @Override
  public WSCredentials getCredentials() {
    if (isHashingEnabled()) {
      return hashedCredentials;
    } else {
      return credentials;
    }
  }

  /**
   * Reads the user-scoped SELECTED_RECEIVER_IP once and caches the parsed address. An IP literal
   * is parsed without a name lookup. A host name goes through InetAddress.getByName, and if it
   * cannot be resolved null is returned and the next call tries again.
   */
  public InetAddress getReceiverAddress() {
    if (receiverAddress == null) {
      String ipAddress = sharedPrefs.getString(userScopedKey("SELECTED_RECEIVER_IP"), null);
      try {
        // With no stored address there is no receiver; getByName(null) would give the loopback.
        receiverAddress = ipAddress != null ? InetAddress.getByName(ipAddress) : null;
      } catch (UnknownHostException e) {
        // A failed resolve leaves the cache empty rather than holding an address that does not
        // match the stored text.
        receiverAddress = null;
      }
    }

    return receiverAddress;
  }

  /**
   * Replaces the whole group list. The stored list is removed first (putString with null removes
   * the key), then each group is appended by saveReceiverGroup, which commits once per group. A
   * null list leaves no groups stored. Elements that are not ReceiverGroup fail with
   * ClassCastException inside the loop, after the old list has already been removed.
   */
  public void saveReceiverGroups(List<?> groups){
	  
	  // Emptied first so the appends below start a new list instead of adding to the old one.
	  sharedPrefs.edit().putString(getReceiverGroupListKey(), null).commit(); //reset
	  
	  if(groups != null){
		  for(ReceiverGroup rg:(List<ReceiverGroup>)groups){
			  saveReceiverGroup(rg.getName(),rg.getReceivers());
		  }
	  }
  }

  
  @SuppressWarnings("unchecked")
  public List loadReceiverGroups(List<?> receivers) {
	  List<ReceiverGroup> ret = new ArrayList<ReceiverGroup>();
	  
	  String tmp = sharedPrefs.getString(getReceiverGroupListKey(), null);
	  if(tmp!=null){
		  try {
			JSONArray groups = new JSONArray(tmp);
			for(int j=0;j<groups.length();j++){
				// Index 0 holds the group name, the rest are device ids
				JSONArray group = new JSONArray(groups.get(j).toString());
				List<ReceiverItem> list = new ArrayList<ReceiverItem>();
				// Starts at 1 to skip the name. Each id is found by a linear scan of the
				// receivers, so cost grows with ids times receivers.
				for(int i=1;i<group.length();i++){
					for(ReceiverItem ri: (List<ReceiverItem>)receivers){
						if(ri.getDeviceId().equals(group.get(i).toString())){
							list.add(ri);
							break;
						}
					}
				}
				// group.get(0) throws JSONException for an empty inner array, which ends the whole
				// parse at that group.
				ret.add(new ReceiverGroup(group.get(0).toString(),list));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		  
	  }
	  
	  return ret;
  }  
  /**
   * Appends one group as a JSON array whose first element is the name and whose other elements are
   * the items' device ids. For example, name Den with ids d1 and d2 gives ["Den","d1","d2"]. A
   * null item list throws before anything is written.
   */
  public void saveReceiverGroup(String name, List<ReceiverItem> group){
	  JSONArray listGroup = new JSONArray();
	  listGroup.put(name);
	  for(ReceiverItem tmp:group){
		  listGroup.put(tmp.getDeviceId());
	  }
	  
	  // Serializes through the instrumentation wrapper, which yields the JSON text of the array.
	  String newReceiverGroup = JSONArrayInstrumentation.toString(listGroup);
	  
	  String tmp = sharedPrefs.getString(getReceiverGroupListKey(), null);
	  // An empty stored string is treated the same as no list.
	  if(tmp!=null && tmp.length()>0){//if there is an existing list
		  try {
			JSONArray groups = new JSONArray(tmp);	  		  			 
			// put with a String adds the group as an escaped string value, not as a nested array.
			// loadReceiverGroups handles this by re-parsing each element's text.
			groups.put(newReceiverGroup);
	    	sharedPrefs.edit().putString(getReceiverGroupListKey(),JSONArrayInstrumentation.toString(groups)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		} 	
	  }else{//if there is no list
		  try{
			  // Wraps the serialized group in brackets, giving a one-element list such as
			  // [["Den","d1"]] with the group as a raw nested array.
			  tmp = "["+newReceiverGroup+"]";		  
			  sharedPrefs.edit().putString(getReceiverGroupListKey(),tmp).commit();
		  }catch(Exception ex){}		  
	  }

	  	 
  }
  
  
  /**
   * Joins the email prefix to the suffix directly, with no underscore and without going through
   * userScopedKey. With no email stored, the key is just receiver_group_list.
   */
  private String getReceiverGroupListKey(){
	  return sharedPrefs.getString("USER_EMAIL","") + "receiver_group_list";
  }

  /**
   * Keeps three things in step: the application's session-started flag, the stored user-scoped IP,
   * and the cache. A non-null address marks the session started and stores its textual IP. Null
   * clears the flag and removes the stored key.
   */
  public void setReceiverAddress(InetAddress address) {
	  if(address!=null){
		  DirectvApplication.setSessionStarted(true);
	  }else{
		  DirectvApplication.setSessionStarted(false);
	  }
	  
    String key = userScopedKey("SELECTED_RECEIVER_IP");
    SharedPreferences.Editor editor = sharedPrefs.edit();
    if (address != null) {
      editor.putString(key, address.getHostAddress());
    } else {
      editor.remove(key);
    }

    // apply updates memory at once and writes to disk later. The cache is set after it, so
    // getReceiverAddress returns this address without parsing.
    editor.apply();
    receiverAddress = address;
  }

  /**
   * Builds both credential objects from the session keys that SessionEditor writes. Missing
   * strings come back null and a missing offset comes back 0. The two objects differ only in the
   * site user id, which is hashed in the second. This must run again after any session change,
   * which commitSession does.
   */
  public void loadCredentials() {
    String eToken = sharedPrefs.getString("ETOKEN", null);
    String signatureKey = sharedPrefs.getString("SIGNATURE_KEY", null);
    String sessionSiteId = sharedPrefs.getString("SESSION_SITE_ID", null);
    long serverTimeOffset = sharedPrefs.getLong("SERVER_TIME_OFFSET", 0);
    String siteUserId = getSiteUserId();
    String authServerTime = sharedPrefs.getString("AUTH_SERVER_TIME", null);
	
    credentials = new WSCredentials(eToken, signatureKey, sessionSiteId, serverTimeOffset, siteUserId, authServerTime);
    hashedCredentials = new WSCredentials(eToken, signatureKey, sessionSiteId, serverTimeOffset, StringUtils.hash(siteUserId), authServerTime);
  }

  /**
   * Prefixes the key with the stored USER_EMAIL and adds a trailing underscore. With email user1
   * and key ZIPCODE the result is user1ZIPCODE_; with no email stored it is ZIPCODE_. The email is
   * read on every call, so after setEmail every scoped getter sees the new user's values.
   */
  public synchronized String userScopedKey(String key) {
    String userScopedKeyPart;

    keyBuilder.setLength(0);
    keyBuilder.append(key).append('_');
    userScopedKeyPart = sharedPrefs.getString("USER_EMAIL", "");
    return userScopedKeyPart + keyBuilder.toString();
  }

  /**
   * Appends the unhashed credentials' userId after the key and an underscore. For example,
   * PARENTAL_CONTROLS_ENABLED with userId 42 gives PARENTAL_CONTROLS_ENABLED_42, or
   * PARENTAL_CONTROLS_ENABLED_ with no userId. Unlike userScopedKey it ignores the email, so
   * parental settings switch only when loadCredentials picks up a different user id.
   */
  public synchronized String parentalScopedKey(String key) {
    keyBuilder.setLength(0);
    keyBuilder.append(key).append('_');
    if (credentials.userId != null) {
      keyBuilder.append(credentials.userId);
    }
    return keyBuilder.toString();
  }
  public String getSelectedReceiverClientAddr() {
    return sharedPrefs.getString(userScopedKey("SELECTED_RECEIVER_CLIENT_ADDR"), "");
  }

  public void setSelectedReceiverClientAddr(String clientAddr) {
    sharedPrefs.edit().putString(userScopedKey("SELECTED_RECEIVER_CLIENT_ADDR"), clientAddr).apply();
  }

  public void setSelectedReceiverClient(boolean isClient) {
    sharedPrefs.edit().putBoolean(userScopedKey("IS_SELECTED_RECEIVER_CLIENT"), isClient).apply();
  }

  /**
   * The default is the four-letter text NULL, not a null reference, so callers must compare
   * against that text.
   */
  public String getSelectedReceiverId() {
    return sharedPrefs.getString(userScopedKey("SELECTED_RECEIVER_ID"), "NULL");
  }

  public void setSelectedReceiverId(String receiverId) {
    sharedPrefs.edit().putString(userScopedKey("SELECTED_RECEIVER_ID"), receiverId).apply();
  }

  public String getSelectedReceiverName() {
    return sharedPrefs.getString(userScopedKey("SELECTED_RECEIVER_NAME"), "NULL");
  }

  public void setSelectedReceiverName(String receiverName) {
    sharedPrefs.edit().putString(userScopedKey("SELECTED_RECEIVER_NAME"), receiverName).apply();
  }

  /**
   * The model of the selected receiver or client.
   */
  public void setModel(String model) {
    sharedPrefs.edit().putString(userScopedKey("SELECTED_RECEIVER_MODEL"), model).apply();
  }
  
  public String getOnDemandStreamingLabel(){
	  return "On Demand Streaming";
  }  

  /**
   * Global key, not user-scoped, so all users on the device share the selected page.
   */
  public int getSelectedPage(){
	  return sharedPrefs.getInt("selected_page", 0);
  }
  
  /**
   * Negative indexes are stored as 0, so -1 becomes 0. commit writes synchronously on the calling
   * thread, unlike the apply calls used by most setters here.
   */
  public void setSelectedPage(int pageIndex) {
	  if(pageIndex < 0){
		  sharedPrefs.edit().putInt("selected_page", 0).commit();
	  }else{
		  sharedPrefs.edit().putInt("selected_page", pageIndex).commit();  
	  }	  	  
  }
  
  public boolean isAppConfigChanged() {
    return sharedPrefs.getBoolean("AppConfigChanged", false);
  }

  public void setAppConfigChanged(boolean changed) {
    sharedPrefs.edit().putBoolean("AppConfigChanged", changed).apply();
  }

  public String getMaxStbResponseRetry() {
    return sharedPrefs.getString("maxSTBResponseRetry", "");
  }

  public void setMaxStbResponseRetry(String MaxStbResponseRetry) {
    sharedPrefs.edit().putString("maxSTBResponseRetry", MaxStbResponseRetry).apply();
  }

  public String getMaxStbResponseTime() {
    return sharedPrefs.getString("maxSTBResponseTime", "");
  }

  public void setMaxStbResponseTime(String maxStbResponseTime) {
    sharedPrefs.edit().putString("maxSTBResponseTime", maxStbResponseTime).apply();
  }

  /**
   * When unset, returns the key name itself, as getNlpgws, getHostOnProd, getAppConfig and
   * getSiteIdCustomer also do. Callers see that text rather than an empty string.
   */
  public String getOctoshapePrepareSuffix() {
    return sharedPrefs.getString("OCTOSHAPE_PREPARE_SUFFIX", "OCTOSHAPE_PREPARE_SUFFIX");
  }

  public void setOctoshapePrepareSuffix(String octoshapePrepareSuffix) {
    sharedPrefs.edit().putString("OCTOSHAPE_PREPARE_SUFFIX", octoshapePrepareSuffix).apply();
  }

  public String getNlpgws() {
    return sharedPrefs.getString("NLPGWS", "NLPGWS");
  }

  public void setNlpgws(String nlpgws) {
    sharedPrefs.edit().putString("NLPGWS", nlpgws).apply();
  }

  public String getUrlRegister() {
    return sharedPrefs.getString("urlRegister", "");
  }

  public void setUrlRegister(String urlRegister) {
    sharedPrefs.edit().putString("urlRegister", urlRegister).apply();
  }

  public String getUrlAnswerCenter() {
    return sharedPrefs.getString("urlAnswerCenter", "");
  }

  public void setUrlAnswerCenter(String urlAnswerCenter) {
    sharedPrefs.edit().putString("urlAnswerCenter", urlAnswerCenter).apply();
  }

  public String getImageProdUrl() {
    return sharedPrefs.getString("IMAGE_PROD_URL", "");
  }

  public void setImageProdUrl(String imageProdUrl) {
    sharedPrefs.edit().putString("IMAGE_PROD_URL", imageProdUrl).apply();
  }

  public String getTestChannelVas4() {
    return sharedPrefs.getString("Test_Channel_Vas4", "Test_Channel_Vas4");
  }

  public void setTestChannelVas4(String testChannelVas4) {
    sharedPrefs.edit().putString("Test_Channel_Vas4", testChannelVas4).apply();
  }

  /**
   * Host and port the receiver search is sent to, the SSDP multicast group when unset.
   */
  public String getUpnpSearchAddress() {
    return sharedPrefs.getString("UPNP_SEARCH_ADDRESS", "239.255.255.250:1900");
  }

  public String getUpdsUrl() {
    return sharedPrefs.getString("UPDS_URL", "");
  }

  public void setUpdsUrl(String updsUrl) {
    sharedPrefs.edit().putString("UPDS_URL", updsUrl).apply();
  }

  public String getS3ClientId() {
    return sharedPrefs.getString("S3_CLIENT_ID", "");
  }

  public void setS3ClientId(String s3ClientId) {
    sharedPrefs.edit().putString("S3_CLIENT_ID", s3ClientId).apply();
  }

  public String getS3Key() {
    return sharedPrefs.getString("S3_KEY", "");
  }

  public void setS3Key(String s3Key) {
    sharedPrefs.edit().putString("S3_KEY", s3Key).apply();
  }

  /**
   * Settings of the signed sports (S3) requests. bucket is how long, in milliseconds, a signed URL
   * stays valid: 10 minutes unless set.
   */
  public S3Config getS3Config() {
    return new S3Config(sharedPrefs.getLong("S3_URL_LIFETIME", 600000L));
  }

  /**
   * Immutable holder created by getS3Config on each call. Its constructor is package-private.
   */
  public static final class S3Config {
    public final long bucket;

    S3Config(long bucket) {
      this.bucket = bucket;
    }
  }

  public String getS3Url() {
    return sharedPrefs.getString("S3_URL", "");
  }

  public void setS3Url(String s3Url) {
    sharedPrefs.edit().putString("S3_URL", s3Url).apply();
  }

  public String getHostEdm3() {
    return sharedPrefs.getString("HOST_EDM3", "https://edm.example/");
  }

  public void setHostEdm3(String hostEdm3) {
    sharedPrefs.edit().putString("HOST_EDM3", hostEdm3).apply();
  }

  public String getHostSearch() {
    return sharedPrefs.getString("hostSearch", "");
  }

  public void setHostSearch(String hostSearch) {
    sharedPrefs.edit().putString("hostSearch", hostSearch).apply();
  }

  public String getHostOnProd() {
    return sharedPrefs.getString("HOST_ON_PROD", "HOST_ON_PROD");
  }

  public void setHostOnProd(String hostOnProd) {
    sharedPrefs.edit().putString("HOST_ON_PROD", hostOnProd).apply();
  }

  public String getChannelsNews() {
    return sharedPrefs.getString("channelsNews", "");
  }

  public void setChannelsNews(String channelsNews) {
    sharedPrefs.edit().putString("channelsNews", channelsNews).apply();
  }

  public String getChannelsKids() {
    return sharedPrefs.getString("channelsKids", "");
  }

  public void setChannelsKids(String channelsKids) {
    sharedPrefs.edit().putString("channelsKids", channelsKids).apply();
  }

  public String getVodRuleTvScreen() {
    return sharedPrefs.getString("VodRuleTVScreen", "AppTVShowsScreen_Online");
  }

  public void setVodRuleTvScreen(String vodRuleTvScreen) {
    sharedPrefs.edit().putString("VodRuleTVScreen", vodRuleTvScreen).apply();
  }

  public void setVodRuleMovieScreenFree(String VodRuleMovieScreenFree) {
    sharedPrefs.edit().putString("VodRuleMovieScreenFree", VodRuleMovieScreenFree).apply();
  }

  public String getWorthRecordRuleMovieScreen() {
    return sharedPrefs.getString("worthRecordRuleMovieScreen", "AppMoviesScreen_Record_Free");
  }

  public void setVodRuleMovieScreen(String vodRuleMovieScreen) {
    sharedPrefs.edit().putString("VodRuleMovieScreen", vodRuleMovieScreen).apply();
  }

  public String getVodRuleMovie() {
    return sharedPrefs.getString("vodRuleMovie", "Ent_Home_Tablet_On_TV_My_Channels_Group_B");
  }

  public void setVodRuleMovie(String vodRuleMovie) {
    sharedPrefs.edit().putString("vodRuleMovie", vodRuleMovie).apply();
  }

  public String getVodRuleTv() {
    return sharedPrefs.getString("vodRuleTV", " Ent_Home_Tablet_On_TV_My_Channels_Group_A");
  }

  public void setVodRuleTv(String vodRuleTv) {
    sharedPrefs.edit().putString("vodRuleTV", vodRuleTv).apply();
  }

  /**
   * Writes the same key as setVodRuleRecordWorthyMovie, so whichever of the two runs last sets the
   * value.
   */
  public void setVodRuleRecordWorthyMovieFallback(String vodRuleRecordWorthyMovieFallback) {
    sharedPrefs.edit().putString("VodRuleRecordWorthyMovie", vodRuleRecordWorthyMovieFallback).apply();
  }

  public void setVodRuleRecordWorthyMovie(String vodRuleRecordWorthyMovie) {
    sharedPrefs.edit().putString("VodRuleRecordWorthyMovie", vodRuleRecordWorthyMovie).apply();
  }

  public void setVodRuleRecordWorthyTv(String vodRuleRecordWorthyTv) {
    sharedPrefs.edit().putString("VodRuleRecordWorthyTV", vodRuleRecordWorthyTv).apply();
  }

  public String getUrlAccountInfo() {
    return sharedPrefs.getString("urlAccountInfo", "http://account.example/myaccount");
  }
  
  public String getLiveStreamChannelListIds() {
    return sharedPrefs.getString("liveStreamChannelListIds", "");
  }

  public boolean isAdShow() {
    return sharedPrefs.getBoolean("adShow", false);
  }

  public void setAdShow(boolean adShow) {
    sharedPrefs.edit().putBoolean("adShow", adShow).apply();
  }

  public String getAdUnit() {
    return sharedPrefs.getString("adUnit", "");
  }

  public boolean isUpEnabled() {
    return sharedPrefs.getBoolean("UP_ENABLED", false);
  }

  public void setUpEnabled(boolean upEnabled) {
    sharedPrefs.edit().putBoolean("UP_ENABLED", upEnabled).apply();
  }

  public boolean isOctoshapeEnabled() {
    return sharedPrefs.getBoolean("OCTOSHAPE_ENABLED", false);
  }

  public boolean isGenieGoRegistered() {
    return sharedPrefs.getBoolean("GenieGoRegistered", false);
  }

  public boolean isGenieGoOutOfHomeAccess() {
    return sharedPrefs.getBoolean("GenieGoWhatIsOutOfHomeAccess", false);
  }

  public boolean isTguardLogged() {
    return sharedPrefs.getBoolean("TGUARD_LOGGED", false);
  }

  public boolean isNielsenEnabled() {
    return sharedPrefs.getBoolean("NIELSEN_ENABLED", false);
  }

  public void setNielsenEnabled(boolean nielsenEnabled) {
    sharedPrefs.edit().putBoolean("NIELSEN_ENABLED", nielsenEnabled).apply();
  }

  public int getNumberStreamableChannels() {
    return sharedPrefs.getInt("NUMBER_STREAMABLE_CHANNELS", 0);
  }

  public void setNumberStreamableChannels(int numberStreamableChannels) {
    sharedPrefs.edit().putInt("NUMBER_STREAMABLE_CHANNELS", numberStreamableChannels).apply();
  }
  
  /**
   * User-scoped and true by default, so a user who never chose sees SD duplicates hidden.
   */
  public boolean isHideSdDuplicate() {
    return sharedPrefs.getBoolean(userScopedKey("HIDE_SD_DUPLICATE"), true);
  }

  /**
   * Defaults to speed 1; getForwardTimeInMinutes below defaults to 3. Both are kept per user.
   */
  public int getFastForwardSpeed() {
    return sharedPrefs.getInt(userScopedKey("FAST_FORWARD_SPEED"), 1);
  }

  public void setFastForwardSpeed(int fastForwardSpeed) {
    sharedPrefs.edit().putInt(userScopedKey("FAST_FORWARD_SPEED"), fastForwardSpeed).apply();
  }

  public int getForwardTimeInMinutes() {
    return sharedPrefs.getInt(userScopedKey("FORWARD_TIME_IN_MINUTES"), 3);
  }

  public void setForwardTimeInMinutes(int forwardTimeInMinutes) {
    sharedPrefs.edit().putInt(userScopedKey("FORWARD_TIME_IN_MINUTES"), forwardTimeInMinutes).apply();
  }

  public boolean hasForcedNewLayouts() {
    return sharedPrefs.getBoolean(userScopedKey("HAS_FORCED_NEW_LAYOUTS"), false);
  }

  public void setHasForcedNewLayouts(boolean hasForcedNewLayouts) {
    sharedPrefs.edit().putBoolean(userScopedKey("HAS_FORCED_NEW_LAYOUTS"), hasForcedNewLayouts).apply();
  }

  /**
   * Returns the stored layout list, or initial when nothing is stored. A stored empty string is
   * replaced once per user with the on-demand streaming label, which is written back and returned.
   * Any other non-empty value is returned unchanged.
   */
  public String getSelectedLayouts() {
    String layouts = sharedPrefs.getString(userScopedKey("SELECTED_LAYOUTS"), "initial");
    // Only an empty stored string enters this branch: the default initial fails the first test,
    // and any non-empty value fails the second.
    if (!layouts.equalsIgnoreCase("initial") && TextUtils.isEmpty(layouts)) {
      if (!hasForcedNewLayouts()) {
        String onDemandLabel = getOnDemandStreamingLabel();
        // For an empty string this test always passes, so the label is stored and returned.
        if (!layouts.contains(onDemandLabel)) {
          setSelectedLayouts(onDemandLabel);
          layouts = onDemandLabel;
        }
      }
      // Set even when nothing was replaced, so an empty list saved after the first forced fill
      // stays empty on later reads.
      setHasForcedNewLayouts(true);
    }
    return layouts;
  }

  public void setSelectedLayouts(String selectedLayouts) {
    sharedPrefs.edit().putString(userScopedKey("SELECTED_LAYOUTS"), selectedLayouts).apply();
  }

  /**
   * Each editor wraps its own SharedPreferences.Editor. Nothing set through it becomes visible
   * until commitSession.
   */
  public SessionEditor openSessionEditor() {
    return new SessionEditor();
  }

  /**
   * Generic user-scoped string store. getPreferenceValue returns an empty string for keys never
   * set.
   */
  public void setPreferenceValue(String key, String value) {
    sharedPrefs.edit().putString(userScopedKey(key), value).apply();
  }
  
  public String getPreferenceValue(String key) {
    return sharedPrefs.getString(userScopedKey(key), "");
  }

  /**
   * Prepends local before scoping: key theme with email user1 becomes user1localtheme_.
   */
  public void setLocalPreference(String key, String value) {
    sharedPrefs.edit().putString(userScopedKey("local" + key), value).apply();
  }

  public String getLocalPreference(String key) {
    return sharedPrefs.getString(userScopedKey("local" + key), "");
  }

  public void setNdsConfigChanged(boolean value) {
    sharedPrefs.edit().putBoolean("NDSConfigChanged", value).apply();
  }

  public String getNdsConfigurationFileUrl() {
    return sharedPrefs.getString("NDS_CONFIGURATION_FILE_URL", "");
  }

  public void setNdsConfigurationFileUrl(String ndsConfigurationFileUrl) {
    sharedPrefs.edit().putString("NDS_CONFIGURATION_FILE_URL", ndsConfigurationFileUrl).apply();
  }

  public void setPlaylistFragmentUpFeatureFirstLaunch(boolean playlistFragmentUpFeatureFirstLaunch) {
    sharedPrefs.edit().putBoolean("PLAYLIST_FRAGMENT_UP_FEATURE_FIRST_LAUNCH", playlistFragmentUpFeatureFirstLaunch).apply();
  }

  /**
   * True until the new-feature screen has been left once.
   */
  public boolean isPlaylistFragmentUpFeatureFirstLaunch() {
    return sharedPrefs.getBoolean("PLAYLIST_FRAGMENT_UP_FEATURE_FIRST_LAUNCH", true);
  }

  /**
   * CIAM settings of the login web page: the app's client id and the auth host of the navigator
   * config.
   */
  public CiamConfig getCiamConfig() {
    return new CiamConfig(DirectvApplication.getInstance2().getString(R.string.client_id), getAuthUrl());
  }

  /**
   * Value pair built fresh on each getCiamConfig call; both fields are final.
   */
  public static final class CiamConfig {
    public final String clientId;
    public final String url;

    CiamConfig(String clientId, String url) {
      this.clientId = clientId;
      this.url = url;
    }
  }

  /**
   * Stores the entry's pair string under its user-scoped state key. loadPrefEntry reverses this.
   */
  public void savePrefEntry(KeyValueMap entry) {
    sharedPrefs.edit().putString(userScopedKey(entry.getStateKey()), entry.toPairString()).apply();
  }

  /**
   * Always returns an entry. When nothing is stored, an empty string is passed to
   * putAllFromString.
   */
  public KeyValueMap loadPrefEntry(String key) {
    KeyValueMap entry = new KeyValueMap(key);

    entry.putAllFromString(sharedPrefs.getString(userScopedKey(entry.getStateKey()), ""));
    return entry;
  }

  /**
   * Keys are per channel: channel 202 with email user1 gives user1QuickTune_202_. getQuickTune
   * returns an empty string for channels never set.
   */
  public void setQuickTune(String channelId, String channelName) {
    sharedPrefs.edit().putString(userScopedKey("QuickTune_" + channelId), channelName).apply();
  }

  public String getQuickTune(String channelId) {
    return sharedPrefs.getString(userScopedKey("QuickTune_" + channelId), "");
  }

  public void setQuickTuneIcon(String channelId, String icon) {
    sharedPrefs.edit().putString(userScopedKey("QuickTune Icon_" + channelId), icon).apply();
  }

  public String getQuickTuneIcon(String channelId) {
    return sharedPrefs.getString(userScopedKey("QuickTune Icon_" + channelId), "");
  }
  
  /**
   * The custom-name getters here default to the text default rather than an empty string.
   */
  public String getQuickIconModuleCustomName(String icon) {
    return sharedPrefs.getString(userScopedKey("Quick Icon Module Custom Name_" + icon), "default");
  }
  
  public void setQuickIconModuleCustomName(String icon, String customName) {
	    sharedPrefs.edit().putString(userScopedKey("Quick Icon Module Custom Name_" + icon), customName).apply();
	  }
  
  /**
   * The favorite flag is stored as whatever string setFavoriteChannel was given. Channels never
   * set read as empty.
   */
  public String getFavoriteChannel(String channelId) {
    return sharedPrefs.getString(userScopedKey("Favorite Channels_" + channelId), "");
  }

  public void setFavoriteChannel(String channelId, String isFavorite) {
    sharedPrefs.edit().putString(userScopedKey("Favorite Channels_" + channelId), isFavorite).apply();
  }
  
  public String getQuickModuleCustomName(String iget) {
    return sharedPrefs.getString(userScopedKey("Quick Module Custom Name_" + iget), "default");
  }
  
  public void setQuickModuleCustomName(String iget, String customName) {
	    sharedPrefs.edit().putString(userScopedKey("Quick Module Custom Name_" + iget), customName).apply();
	  }
  
  public String getChannelFavModuleCustomName(String iget) {
    return sharedPrefs.getString(userScopedKey("Channel Fav Module Custom Name_" + iget), "default");
  }
  
  public void setChannelFavModuleCustomName(String iget, String customName) {
	    sharedPrefs.edit().putString(userScopedKey("Channel Fav Module Custom Name_" + iget), customName).apply();
	  }
  
  public void setChannelGuideCustomName(String channelGuide, String customName) {
	    sharedPrefs.edit().putString(userScopedKey("CHANNEL_GUIDE_CUSTOM_NAME_" + channelGuide), customName).apply();
	  }
		  
  /**
   * The CHANNEL_GUIDE_ and CHANNEL_GUIDE_CUSTOM_NAME_ prefixes differ, so a guide's flag and its
   * custom name are stored under separate keys.
   */
  public String getChannelGuide(String channelGuide) {
    return sharedPrefs.getString(userScopedKey("CHANNEL_GUIDE_" + channelGuide), "");
  }
  
  public String getChannelGuideCustomName(String channelGuide) {
	    return sharedPrefs.getString(userScopedKey("CHANNEL_GUIDE_CUSTOM_NAME_" + channelGuide), "default");
	  }

  public void setChannelGuide(String channelGuide, String isAChannelGuide) {
    sharedPrefs.edit().putString(userScopedKey("CHANNEL_GUIDE_" + channelGuide), isAChannelGuide).apply();
  }

  public int getLiveStreamingMessageId() {
    return sharedPrefs.getInt(userScopedKey("LIVE_STREAMING_MESSAGE_ID"), 0);
  }

  public void setLiveStreamingMessageId(int liveStreamingMessageId) {
    sharedPrefs.edit().putInt(userScopedKey("LIVE_STREAMING_MESSAGE_ID"), liveStreamingMessageId).apply();
  }

  public void setLiveStreamingMessage(String liveStreamingMessage) {
    sharedPrefs.edit().putString(userScopedKey("LIVE_STREAMING_MESSAGE"), liveStreamingMessage).apply();
  }

  public int getMessageId() {
    return sharedPrefs.getInt(userScopedKey("MESSAGE_ID"), 0);
  }

  public void setMessageId(int messageId) {
    sharedPrefs.edit().putInt(userScopedKey("MESSAGE_ID"), messageId).apply();
  }

  public void setShouldDisplayMessage(boolean shouldDisplayMessage) {
    sharedPrefs.edit().putBoolean(userScopedKey("SHOULD_DISPLAY_MESSAGE"), shouldDisplayMessage).apply();
  }

  public void setShouldDisplayLiveStreamingMessage(boolean shouldDisplayLiveStreamingMessage) {
    sharedPrefs.edit().putBoolean(userScopedKey("SHOULD_DISPLAY_LIVE_STREAMING_MESSAGE"), shouldDisplayLiveStreamingMessage).apply();
  }

  public String getMessage() {
    return sharedPrefs.getString(userScopedKey("MESSAGE"), "");
  }

  public void setMessage(String message) {
    sharedPrefs.edit().putString(userScopedKey("MESSAGE"), message).apply();
  }

  public void setMetricsHost(String metricsHost) {
    sharedPrefs.edit().putString("metricsHost", metricsHost).apply();
  }

  public void setMetricsAccount(String metricsAccount) {
    sharedPrefs.edit().putString("metricsAccount", metricsAccount).apply();
  }

  public String getMetricsHostSecured() {
    return sharedPrefs.getString("metricsHostSecured", "");
  }

  public void setMetricsHostSecured(String metricsHostSecured) {
    sharedPrefs.edit().putString("metricsHostSecured", metricsHostSecured).apply();
  }

  public void setConvivaCustomerKey(String convivaCustomerKey) {
    sharedPrefs.edit().putString("CONVIVA_CUSTOMER_KEY", convivaCustomerKey).apply();
  }

  public void setConvivaPlayerName(String convivaPlayerName) {
    sharedPrefs.edit().putString("CONVIVA_PLAYER_NAME", convivaPlayerName).apply();
  }

  public void setConvivaEnabled(boolean convivaEnabled) {
    sharedPrefs.edit().putBoolean("CONVIVA_ENABLED", convivaEnabled).apply();
  }
  
  public boolean isRecommendations() {
    return sharedPrefs.getBoolean("RECOMMENDATIONS", false);
  }

  public void setRecommendations(boolean recommendations) {
    sharedPrefs.edit().putBoolean("RECOMMENDATIONS", recommendations).apply();
  }

  public boolean isShowCdnInfo() {
    return sharedPrefs.getBoolean(userScopedKey("SHOW_CDN_INFO"), false);
  }

  public void showCdnInfo() {
    sharedPrefs.edit().putBoolean(userScopedKey("SHOW_CDN_INFO"), true).apply();
  }

  public boolean isShowChannelsIget() {
    return sharedPrefs.getBoolean(userScopedKey("SHOWCHANNELSIGET"), false);
  }

  public void setShowChannelsIget(boolean showingChannelIget) {
	String key = userScopedKey("SHOWCHANNELSIGET");
    sharedPrefs.edit().putBoolean(key, showingChannelIget).apply();
  }
  
  public void setComscoreEnabled(boolean comscoreEnabled) {
	    sharedPrefs.edit().putBoolean("COMSCORE_ENABLED", comscoreEnabled).apply();
	  }
  
  /**
   * Defaults to true, unlike most flags here.
   */
  public boolean isComscoreEnabled() {
	    return sharedPrefs.getBoolean("COMSCORE_ENABLED", true);
	  }
  
  public void setShowAllChannel(boolean showAllChannel) {
	    sharedPrefs.edit().putBoolean(userScopedKey("SHOW_ALL_CHANNEL"), showAllChannel).apply();
	  }

  public void showApplicationConfig() {
    sharedPrefs.edit().putBoolean(userScopedKey("SHOW_APPLICATION_CONFIG"), true).apply();
  }

  public int getApplicationConfig() {
    // The fallback AppConfig.checkConfigured() is evaluated on every call, even when a value is
    // stored, because Java evaluates arguments before getInt runs.
    return sharedPrefs.getInt(userScopedKey("APPLICATION_CONFIG"), AppConfig.checkConfigured());
  }

  public void setApplicationConfig(int applicationConfig) {
    sharedPrefs.edit().putInt(userScopedKey("APPLICATION_CONFIG"), applicationConfig).apply();
  }

  public String getGuideFavorites() {
    return sharedPrefs.getString(userScopedKey("GUIDE_FAVORITES"), "");
  }

  public void setGuideFavorites(String guideFavorites) {
    sharedPrefs.edit().putString(userScopedKey("GUIDE_FAVORITES"), guideFavorites).apply();
  }
  
  public String getSelectedReceiverAudio() {
    // Returns null, not an empty string, when unset.
    return sharedPrefs.getString("selected_receiver_audio", null);
  }

  /**
   * Null or empty ids are stored as null, which removes the key, so getSelectedReceiverAudio
   * returns null in both cases. commit writes synchronously.
   */
  public void setSelectedReceiverAudio(String receiverId) {
	  if (receiverId == null || receiverId.length() == 0) {
		  sharedPrefs.edit().putString("selected_receiver_audio", null).commit();  
	  } else {
		  sharedPrefs.edit().putString("selected_receiver_audio", receiverId).commit();
	  }
  }
  public String getSelectedReceiverAudioName() {
	  return sharedPrefs.getString("selected_receiver_audio_name", null);
  }

  public void setSelectedReceiverAudioName(String receiverAudioName) {
	  if (receiverAudioName == null || receiverAudioName.length() == 0) {
		  sharedPrefs.edit().putString("selected_receiver_audio_name", null).commit();  
	  } else {
		  sharedPrefs.edit().putString("selected_receiver_audio_name", receiverAudioName).commit();
	  }
  }
  
  public boolean isSelectedAudioEnabled() {
    return sharedPrefs.getBoolean("selected_audio_enabled", false);
  }

  public void setSelectedAudioEnabled(boolean enabled) {
	    sharedPrefs.edit().putBoolean("selected_audio_enabled", enabled).commit();
  }
  
  public boolean hasSelectedAudioReceiver(){
	  // True only when audio is enabled and an audio receiver id is stored.
	  return (this.isSelectedAudioEnabled() && this.getSelectedReceiverAudio() != null);
  }
  
  public boolean isSecondaryFeed() {
    return sharedPrefs.getBoolean("SECONDARY_FEED", true);
  }

  public void setSecondaryFeed(boolean secondaryFeed) {
    sharedPrefs.edit().putBoolean("SECONDARY_FEED", secondaryFeed).apply();
  }
  
  public boolean isParentalControlsEnabled() {
	    // Parental keys follow the session user id through parentalScopedKey, not the email.
	    return sharedPrefs.getBoolean(parentalScopedKey("PARENTAL_CONTROLS_ENABLED"), false);
	  }

	public void setParentalControlsEnabled(boolean isParentalControlsEnabled) {
	    sharedPrefs.edit().putBoolean(parentalScopedKey("PARENTAL_CONTROLS_ENABLED"), isParentalControlsEnabled).apply();
	  }

	public String getParentalPasscode() {
    return sharedPrefs.getString(parentalScopedKey("PARENTAL_CONTROLS_PASSCODE"), "");
  }

  public void setParentalPasscode(String parentalPasscode) {
    sharedPrefs.edit().putString(parentalScopedKey("PARENTAL_CONTROLS_PASSCODE"), parentalPasscode).apply();
  }

  public boolean isParentalPasscodeLocked() {
    return sharedPrefs.getBoolean(parentalScopedKey("PARENTAL_CONTROLS_PASSCODE_LOCKED"), false);
  }

  public void setParentalPasscodeLocked(boolean parentalPasscodeLocked) {
    sharedPrefs.edit().putBoolean(parentalScopedKey("PARENTAL_CONTROLS_PASSCODE_LOCKED"), parentalPasscodeLocked).apply();
  }

  public int getMovieRatings() {
    // When unset, the default is MovieRating's AllowAll value.
    return sharedPrefs.getInt(parentalScopedKey("PARENTAL_CONTROLS_PROGRAMS_MOVIE_RATINGS"), MovieRating.AllowAll.value());
  }

	public int getTvRatings() {
    // The default combines two TvRating flags with bitwise OR, so the stored int is a bit set of
    // allowed ratings and advisories.
    return sharedPrefs.getInt(parentalScopedKey("PARENTAL_CONTROLS_PROGRAMS_TV_RATINGS"), TvRating.AllowAll.value() | TvRating.AllowAllAdvisories.value());
  }

  public String getLiveStreamBlockedChannels() {
    return sharedPrefs.getString(parentalScopedKey("PARENTAL_CONTROLS_LIVESTREAM_BLOCKED_CHANNELS"), "");
  }

  public boolean isHideAdultTitles() {
    return sharedPrefs.getBoolean(parentalScopedKey("HIDE_ADULT_TITLES"), false);
  }

  public String getAppConfig() {
    return sharedPrefs.getString("APP_CONFIG", "APP_CONFIG");
  }

  public void setAppConfig(String appConfig) {
    sharedPrefs.edit().putString("APP_CONFIG", appConfig).apply();
  }

  public String getConfigName() {
    return sharedPrefs.getString("CONFIG_NAME", "PRODUCTION");
  }

  public void setConfigName(String configName) {
    sharedPrefs.edit().putString("CONFIG_NAME", configName).apply();
  }

  public String getAswsUrl() {
    return sharedPrefs.getString("ASWS_URL", "");
  }

  public void setAswsUrl(String aswsUrl) {
    sharedPrefs.edit().putString("ASWS_URL", aswsUrl).apply();
  }

  public String getPgwsUrl() {
    return sharedPrefs.getString("PGWS_URL", "");
  }

  public void setPgwsUrl(String pgwsUrl) {
    sharedPrefs.edit().putString("PGWS_URL", pgwsUrl).apply();
  }

  public void setPgwsSecureUrl(String pgwsSecureUrl) {
    sharedPrefs.edit().putString("PGWS_SECURE_URL", pgwsSecureUrl).apply();
  }

  public void setPgws3Url(String pgws3Url) {
    sharedPrefs.edit().putString("PGWS3_URL", pgws3Url).apply();
  }

  public String getAuthUrl() {
    return sharedPrefs.getString("AUTH_URL", "");
  }

  public void setAuthUrl(String authUrl) {
    sharedPrefs.edit().putString("AUTH_URL", authUrl).apply();
  }

  public String getEdm() {
    return sharedPrefs.getString("EDM", "http://edm.example/");
  }

  public void setEdm(String edm) {
    sharedPrefs.edit().putString("EDM", edm).apply();
  }

  public String getVerMin() {
    return sharedPrefs.getString("verMin", "");
  }

  public void setVerMin(String verMin) {
    sharedPrefs.edit().putString("verMin", verMin).apply();
  }

  public String getVerCurrent() {
    return sharedPrefs.getString("verCurrent", "");
  }

  public void setVerCurrent(String verCurrent) {
    sharedPrefs.edit().putString("verCurrent", verCurrent).apply();
  }

  public String getSiteIdCustomer() {
    return sharedPrefs.getString("siteidCustomer", "siteidCustomer");
  }

  public void setSiteIdCustomer(String siteIdCustomer) {
    sharedPrefs.edit().putString("siteidCustomer", siteIdCustomer).apply();
  }

  @Override
  public String getClientId() {
    // Satisfies the superclass contract by returning the stored DPS_URL value.
    return sharedPrefs.getString("DPS_URL", "");
  }

  public String getTguardMode() {
    return sharedPrefs.getString("TGUARD_MODE", "");
  }

  public void setTguardMode(String tguardMode) {
    sharedPrefs.edit().putString("TGUARD_MODE", tguardMode).apply();
  }

  public void setTguardAppId(String tguardAppId) {
    sharedPrefs.edit().putString("TGUARD_APPID", tguardAppId).apply();
  }

  public void setTguardRegPath(String tguardRegPath) {
    sharedPrefs.edit().putString("TGUARD_REG_PATH", tguardRegPath).apply();
  }

  public void setServerTime(String serverTime) {
    sharedPrefs.edit().putString("SERVER_TIME", serverTime).apply();
  }

  @Override
  public String getApiKey() {
    // Satisfies the superclass contract by returning the stored PGAUTH_NOTIFY_URL value.
    return sharedPrefs.getString("PGAUTH_NOTIFY_URL", "");
  }

  @Override
  public String getEnvironment() {
	  // Reads the key that setPgws3Url writes, falling back to a fixed URL when unset.
	  return sharedPrefs.getString("PGWS3_URL", "https://gews.example/");
  }

  public boolean isHuluEnabled() {
    return sharedPrefs.getBoolean("HULU_ENABLED", false);
  }

  public boolean isHuluPlusIncluded() {
    return sharedPrefs.getBoolean(userScopedKey("HULU_PLUS_INCLUDED"), true);
  }

  public boolean isMetricsEnabled() {
    return sharedPrefs.getBoolean("metricsEnabled", true);
  }

  public void setMetricsEnabled(boolean metricsEnabled) {
    sharedPrefs.edit().putBoolean("metricsEnabled", metricsEnabled).apply();
  }

  public boolean isMetricsWifiOnly() {
    return sharedPrefs.getBoolean("metricsWiFiOnly", false);
  }

  public void setMetricsWifiOnly(boolean metricsWifiOnly) {
    sharedPrefs.edit().putBoolean("metricsWiFiOnly", metricsWifiOnly).apply();
  }

  public boolean isRememberEmail() {
    return sharedPrefs.getBoolean("REMEMBER_EMAIL", true);
  }

  public void setRememberEmail(boolean rememberEmail) {
    sharedPrefs.edit().putBoolean("REMEMBER_EMAIL", rememberEmail).apply();
  }

  public boolean isIntentWatchOnDevice() {
    return sharedPrefs.getBoolean("IS_INTENT_WATCH_ON_DEVICE", false);
  }

  public void setGuest(boolean guest) {
    sharedPrefs.edit().putBoolean("IS_GUEST", guest).apply();
  }

  public boolean isHashingEnabled() {
    // Hashing requires HASHING_ENABLED to be set and a non-guest session. isSponsored reads
    // IS_GUEST, which setGuest writes.
    return sharedPrefs.getBoolean("HASHING_ENABLED", false) && !isSponsored();
  }

  public boolean isUrbanAirshipEnabled() {
    return sharedPrefs.getBoolean("URBAN_AIRSHIP_ENABLED", true);
  }

  public void setUrbanAirshipEnabled(boolean urbanAirshipEnabled) {
    sharedPrefs.edit().putBoolean("URBAN_AIRSHIP_ENABLED", urbanAirshipEnabled).apply();
  }

  public boolean isTermsAccepted() {
    return sharedPrefs.getBoolean("TERMS_ACCEPTED", false);
  }

  public void setTermsAccepted(boolean termsAccepted) {
    sharedPrefs.edit().putBoolean("TERMS_ACCEPTED", termsAccepted).apply();
  }

  public String getAppVersionBeforeUpdate() {
    return sharedPrefs.getString("AppVersionBeforeUpdate", null);
  }

  public boolean isAppVersionChanged() {
    return sharedPrefs.getBoolean("AppVersionChanged", false);
  }

  public void setAppVersionChanged(boolean ndsAppVersionChanged) {
    sharedPrefs.edit().putBoolean("AppVersionChanged", ndsAppVersionChanged).apply();
  }

  public void setOnDemandStreamingIsDisplayed(boolean onDemandStreamingIsDisplayed) {
    sharedPrefs.edit().putBoolean("OnDemandStreamingIsDisplayed", onDemandStreamingIsDisplayed).apply();
  }
  
  public boolean isFirstLaunched() {
	  // User-scoped with a default of true, so each new email starts as a first launch.
	  return sharedPrefs.getBoolean(userScopedKey("FIRST_LAUNCHED"), true);
  }
  
  public void setFirstLaunched(boolean mfirstLaunch){
	  sharedPrefs.edit().putBoolean(userScopedKey("FIRST_LAUNCHED"), mfirstLaunch).apply();
  }  
  
  public boolean isVodDisabledForTv() {
	    return sharedPrefs.getBoolean(userScopedKey("VOD_DIABLED_FOR_TV"), false);
  }
  
  public boolean isVodDisabledForTvChanged() {
	    return sharedPrefs.getBoolean(userScopedKey("VOD_DIABLED_FOR_TV_CHANGED"), false);
  }

  public boolean isVodEnabledForTv() {
	    // Reads the same key as isVodDisabledForTv and negates it, so an unset key means enabled.
	    return sharedPrefs.getBoolean(userScopedKey("VOD_DIABLED_FOR_TV"), false) ? false : true;
  }
  
  public void setVodDisabledForTv(boolean mvodDis){
	  sharedPrefs.edit().putBoolean(userScopedKey("VOD_DIABLED_FOR_TV"), mvodDis).apply();
  }
  
  /**
   * When unset, start over is off.
   */
  public boolean isStartOverEnabled() {
    return sharedPrefs.getBoolean("START_OVER_ENABLED", false);
  }

  public void setFrEnabled(boolean fr){
	  sharedPrefs.edit().putBoolean("IS_FR_ENABLED", fr).apply();
  }
  
  public boolean isParentalLocked() {
	  // Guests are always locked. Others are locked only when ParentalControls reports parental
	  // controls on and adult titles are hidden under the current parental key.
	  return (ParentalControls.getInstance().isParentalEnabled() && this.isHideAdultTitles()) || this.isSponsored();
  }
  
  public void setSelectedReceiverCardId(String id){
	  String key = userScopedKey("SELECTED_RECEIVER_CARD_ID");
	  SharedPreferences.Editor editor = sharedPrefs.edit();	  
	  // Null removes the stored card id instead of writing a null value.
	  if(id == null){
		  editor.remove(key);
	  } else {
		  editor.putString(key, id);
	  }
	  editor.apply();
  }
  
  public boolean hasDvrs(){
	  return sharedPrefs.getBoolean(userScopedKey("HAS_DVRS"), false);
  }  
  
  public void setHasDvrs(boolean hasDvrs){
	  sharedPrefs.edit().putBoolean(userScopedKey("HAS_DVRS"), hasDvrs).apply();
  }  
  
  public void setC3Feature(boolean enabled){
	  sharedPrefs.edit().putBoolean("C3_FEATURE", enabled).apply();
  }
   
  public String getUserAccount(){
	  // Reads the global userAccount key, which is separate from the user-scoped
	  // USER_ACCOUNT_NUMBER that setUserAccountNumber writes.
	  return sharedPrefs.getString("userAccount", "");
  }
  
  public void setUserAccountNumber(String i){
	  sharedPrefs.edit().putString(userScopedKey("USER_ACCOUNT_NUMBER"), i).apply();
  }
  
  public void setTimeZone(String timeZone){
	  sharedPrefs.edit().putString(userScopedKey("TIME_ZONE"), timeZone).apply();
  }
  
  public String getTimeZone(){
	  return sharedPrefs.getString(userScopedKey("TIME_ZONE"), "");
  }
  
  public String getUserEmail(){
	  return sharedPrefs.getString("USER_EMAIL", "");
  }
  
  public int getNavigatorSelectedTabIndex(){
	  // Defaults to tab index 1 when unset.
	  return sharedPrefs.getInt(userScopedKey("navigatorSelectedTabIndex"), 1);
  }
  
  public void setNavigatorSelectedTabIndex(int index){
	  String key = userScopedKey("navigatorSelectedTabIndex");
	  sharedPrefs.edit().putInt(key, index).apply();
  }
  
  public void setUserReceivers(String userReceivers){
	  sharedPrefs.edit().putString(userScopedKey("USER_RECIEVERS"), userReceivers).apply();
  }
  
  public void setSocialUrl(String socialUrl){
	  sharedPrefs.edit().putString("SOCIAL_URL", socialUrl).apply();
  }  
  
  public void setMyTeam(String userTeam){
	  sharedPrefs.edit().putString(userScopedKey("MY_TEAM"), userTeam).apply();
  }
  
  public String getMyTeam(){
	  return sharedPrefs.getString(userScopedKey("MY_TEAM"), "");
  }
  
  public void setSelectedSports(String selectedSports){
	  sharedPrefs.edit().putString(userScopedKey("SELECTED_SPORTS"), selectedSports).apply();
  }
  
  public String getSelectedSports(){
	  return sharedPrefs.getString(userScopedKey("SELECTED_SPORTS"), "");
  }
  
  public void setSelectedChannelsNews(String selectedChannels){
	  sharedPrefs.edit().putString(userScopedKey("selectedChannelsNews"), selectedChannels).apply();
  }
  
  public void setSelectedChannelsKids(String selectedChannels){
	  sharedPrefs.edit().putString(userScopedKey("selectedChannelsKids"), selectedChannels).apply();
  }   

  public void setProfileId(String profileId){
	  sharedPrefs.edit().putString(userScopedKey("PROFILE_ID"), profileId).apply();
  }
  
  public boolean hasValidCredentials() {
    // Checks the unhashed credentials, whatever isHashingEnabled says.
    return credentials.isValid();
  }
  
  @Override
  public boolean isProduction(){
	  // Reads SPONSORED_DATA_ENABLED and returns false when it is unset.
	  return sharedPrefs.getBoolean("SPONSORED_DATA_ENABLED",false);
  }
    
  public boolean isAlwaysAvailable(){
	  return true;
  }
  
  public boolean isAlwaysEnabled(){
	  return true;
  }

  @Override
  public boolean isSponsored(){
	  // The guest flag stands for sponsored here. The same flag makes isParentalLocked true and
	  // turns hashing off.
	  return sharedPrefs.getBoolean("IS_GUEST", false);
  }
  
  public void setHideHd(boolean hideHd){
	  String key = userScopedKey("HIDE_HD");
	  sharedPrefs.edit().putBoolean(key, hideHd).apply();
  }
  
  public void setDeviceId(String deviceId){
	  sharedPrefs.edit().putString(userScopedKey("DEVICE_ID"), deviceId).apply();
  }
  
  public void setHideSdDuplicate(boolean hideHd){
	  // Writes the key that isHideSdDuplicate reads.
	  String key = userScopedKey("HIDE_SD_DUPLICATE");
	  sharedPrefs.edit().putBoolean(key, hideHd).apply();
  }  
  
  public boolean isHideHd(){
	  return sharedPrefs.getBoolean(userScopedKey("HIDE_HD"), false);
  }
  
  public boolean isHdHidden(){
	  // HD counts as hidden only when the user chose to hide it and the watch-on-device flag is
	  // off.
	  return isHideHd() && !isIntentWatchOnDevice();
  }

  public void setEmail(String email){
    // This global key prefixes every user-scoped key and the receiver group key, so changing it
    // switches all of them to the new user's values at once. Parental keys are not affected.
    sharedPrefs.edit().putString("USER_EMAIL", email).apply();
  }
  
  public void setZipcode(String zipCode){
	  sharedPrefs.edit().putString(userScopedKey("ZIPCODE"), zipCode).apply();
  }

  public String getZipcode(){
	  return sharedPrefs.getString(userScopedKey("ZIPCODE"), "");
  }
  
  public void setGetStarted(boolean getStarted){
	  sharedPrefs.edit().putBoolean(userScopedKey("GET_STARTED"), getStarted).apply();
  }
  
  public void setRememberLogin(boolean rememberLogin){
	  sharedPrefs.edit().putBoolean(userScopedKey("REMEMBER_LOGIN"), rememberLogin).apply();
  }
  
  public void setRecordStart(String recordStart){
	  sharedPrefs.edit().putString(userScopedKey("RECORD_START"), recordStart).apply();
  }
  
  public void setRecordStop(String recordStop){
	  sharedPrefs.edit().putString(userScopedKey("RECORD_STOP"), recordStop).apply();
  }
  
  public String getSecureToken(){
	  return sharedPrefs.getString("SECURE_TOKEN", "");
  }
  
  public void setSecureToken(String token){
	  sharedPrefs.edit().putString("SECURE_TOKEN", token).apply();
  }
  
  public void setAndroidDeviceId(String deviceId){
	  sharedPrefs.edit().putString("ANDROID_DEVICE_ID", deviceId).apply();
  }
  
  public SharedPreferences getPreferences(){
  	// Exposes the backing store. Writes made through it skip the key scoping applied here.
  	return sharedPrefs;
  }
  
  public boolean isSearchHistoryNeedUpdate() {
	  return sharedPrefs.getBoolean("SEARCH_HISTORY_NEED_UPDATE", false);
  }
  
  public void setSearchHistoryNeedUpdate(boolean needUpdate) {
	  sharedPrefs.edit().putBoolean("SEARCH_HISTORY_NEED_UPDATE", needUpdate).apply();
  }
  
  public String getSearchHistoryVersionBeforeUpdate() {
	  return sharedPrefs.getString("SEARCH_HISTORY_VERSION_BEFORE_UPDATE", "");
  }
  
  public void setSearchHistoryVersionBeforeUpdate(String version) {
	  sharedPrefs.edit().putString("SEARCH_HISTORY_VERSION_BEFORE_UPDATE", version).apply();
  }
  
  /**
   * Batches session writes into one editor. Calls can be chained, as in
   * openSessionEditor().setEtoken(t).setSignatureKey(k).commitSession(). Nothing becomes visible
   * to readers until commitSession applies the batch and then rebuilds the cached credentials. As
   * an inner class, it works on the enclosing instance's sharedPrefs.
   */
  public final class SessionEditor {

    /**
     * Created once with the SessionEditor, so all setters and clearSession add to the same pending
     * batch.
     */
    private final SharedPreferences.Editor editor = sharedPrefs.edit();

    private SessionEditor() {}

    public String getSessionSiteId(){
    	// Reads committed data, not this editor's pending writes.
    	return sharedPrefs.getString("SESSION_SITE_ID", "");
    }    
    
    public SessionEditor setEtoken(String eToken) {
      editor.putString("ETOKEN", eToken);
      return this;
    }

    public SessionEditor setServerTimeOffset(long timeStamp) {
      editor.putLong("SERVER_TIME_OFFSET", timeStamp);
      return this;
    }

    public SessionEditor setSignatureKey(String signatureKey) {
      editor.putString("SIGNATURE_KEY", signatureKey);
      return this;
    }

    public SessionEditor setAuthServerTime(String authServerTime) {
      editor.putString("AUTH_SERVER_TIME", authServerTime);
      return this;
    }

    public SessionEditor setSessionSiteId(String sessionSiteId) {
      // When a different, non-empty site id is already stored, the token is removed in the same
      // batch; an empty or equal stored id leaves the token alone. Within one editor the last
      // write to a key wins, so call setEtoken after setSessionSiteId to keep a new token, as in
      // setSessionSiteId(s).setEtoken(t).
      if (!TextUtils.isEmpty(getSessionSiteId()) && !getSessionSiteId().equals(sessionSiteId)) {
        // Clear eToken, site id changes
        setEtoken(null);
      }

      editor.putString("SESSION_SITE_ID", sessionSiteId);
      return this;
    }

    public SessionEditor clearSession() {
      // Queues removal of every session key that loadCredentials reads directly, plus
      // SITE_USER_ID. After commitSession, the reloaded credentials carry null tokens and a zero
      // time offset.
      editor.remove("ETOKEN");
      editor.remove("SIGNATURE_KEY");
      editor.remove("SESSION_SITE_ID");
      editor.remove("SERVER_TIME_OFFSET");
      editor.remove("SITE_USER_ID");
      editor.remove("AUTH_SERVER_TIME");
      return this;
    }

    public void commitSession() {
      // apply updates the in-memory preferences before returning, so loadCredentials on the next
      // line sees the new values while the disk write finishes in the background.
      editor.apply();

      loadCredentials();
    }
  }
  
    
	/**
	 * Parses the in-memory page number on each call. Null, empty or non-numeric text gives 0: "3"
	 * gives 3 and "x" gives 0.
	 */
	public int getPageNumber() {
		int left;
			try{
				left = Integer.parseInt( this.pageNumber);
			}catch(Exception e){
				left = 0;
			}
		return left;
	}
	
	/**
	 * Not persisted, so the value is lost when this instance goes away.
	 */
	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}
}
