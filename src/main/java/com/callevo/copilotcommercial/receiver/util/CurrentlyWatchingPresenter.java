/*
 * Tracks one receiver's currently-watching data as a ReceiverStatus and reports each change to a
 * ReceiverEventListener rather than drawing views. refreshContent restarts a loader whose id is
 * offset by digits parsed from the device id. The result flows through handleLoadResult into
 * processTuneResponse, which stores program fields, reports RECEIVER_OK and requests content
 * detail. The detail callback fills the detail fields and reports CONTENT_DETAIL_SUCCESS.
 * setStatusListener replays the current status, and loadInFlight blocks new loads until a result
 * arrives.
 */
package com.callevo.copilotcommercial.receiver.util;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.callevo.commercialcommon.lib.net.pgws.domain.ContentDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentDetailData;
import com.callevo.commercialcommon.lib.net.pgws3.response.ContentServiceResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.ProgramInfoResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.data.ProgramInfo2;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.commercialcommon.lib.util.log.LogUtil2;
import com.callevo.commercialcommon.mappers.ContentDetailMapper;
import com.callevo.commercialcommon.repositories.RepositoryCallback;
import com.callevo.commercialcommon.repositories.RepositoryFactory;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.ReceiverItem;
import com.callevo.copilotcommercial.home.fragment.util.ReceiverEventListener;
import com.callevo.copilotcommercial.loader.ChainedResult;
import com.callevo.copilotcommercial.loader.ShefLoader;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.util.LogoUtil;
import com.callevo.copilotcommercial.util.ProgramCodeFormatter;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CurrentlyWatchingPresenter implements LoaderManager.LoaderCallbacks {
	
    /**
     * The field initializer runs before the constructor, so the status is OUT_OF_HOME unless the
     * constructor replaces it.
     */
    ReceiverStatus status = ReceiverStatus.OUT_OF_HOME;
	private String logTag = CurrentlyWatchingPresenter.class.getSimpleName();
	// Currently watching plugin Stuff.
	public String channelNumber;
	public String materialId;
	public String title;
	public String startTime;
	public String currentTime;
	public String endTime;
	public String channelName;
	public int durationSeconds;
	public int durationMinutes;
	public Bitmap channelLogo;
	public String programId;
	public ProgramInfoResponse tuneResponse;
	public ContentDetailData programDetail;
	public String seriesId;
	public String tinyUrl;
	public String posterUrl;
	public String tmsId;

	/**
	 * True from onCreateLoader until handleLoadResult; refreshContent starts nothing while it is
	 * set.
	 */
	private boolean loadInFlight = false;
	private boolean contentRequested = false;

	public AppPreferences prefs ;
	private ReceiverEventListener statusListener;

	public boolean hasSelectedReceiver = false;
	public InetAddress receiverAddress;
	public String receiverId;
	public Activity activity;
	public ReceiverItem receiverItem;

	public boolean externalDeviceAccessible = true;

	private int loaderSeed = 0;
	/**
	 * Replaced in the constructor by the value from parseReceiverOffset, which loadId uses.
	 */
	public int loaderOffset = -1;

	public int channelId;
	
	/**
	 * SEARCHING_FOR_RECEIVERS marks a started load, RECEIVER_OK a 200 tune result and
	 * CONTENT_DETAIL_SUCCESS mapped detail. The other values come from a missing session, an
	 * unavailable receiver, failed loads, a missing address, 403, 501 or any other code.
	 */
	public enum ReceiverStatus {
		OUT_OF_HOME,
		NOT_FOUND,
		NOT_ACCESSIBLE,
		NOT_IMPLEMENTED,
		SEARCHING_FOR_RECEIVERS,
		RECEIVER_OK,
		CONTENT_DETAIL_SUCCESS
	}

	/**
	 * The status set here only reaches the log, because no listener is attached yet;
	 * setStatusListener replays it. If the receiver is available and accessible, the status
	 * stays OUT_OF_HOME.
	 */
	public CurrentlyWatchingPresenter(Activity a, ReceiverItem receiver) {
		prefs = DirectvApplication.getInstance2().getPrefs();
		activity = a;
		receiverItem = receiver;
		// Parsed before any loader call because loadId depends on it; a malformed device id throws
		// here and construction fails.
		loaderOffset = parseReceiverOffset();

		// A busy receiver is queried with its subtitle as the id in getCurrentChannelInfo.
		if (receiverItem.isBusy()) {
			hasSelectedReceiver = true;
			receiverId = receiverItem.getSubtitle();
	
		} else {
			hasSelectedReceiver = false;
			receiverId = null;
		}
		
		receiverAddress = receiverItem.getAddress();
		externalDeviceAccessible = receiverItem.isExternalDeviceAccessible();
		LogUtil2.log(100, logTag,"ReceiverListItem constructor receiver Name " + receiverItem.getName());
		// Initial status
		if (!DirectvApplication.isSessionStarted()) {
			setStatus(ReceiverStatus.OUT_OF_HOME);
		} else if (!receiverItem.isAvailable()) {
			setStatus(ReceiverStatus.NOT_FOUND);
		} else {
			if (!externalDeviceAccessible) {
				setStatus(ReceiverStatus.NOT_ACCESSIBLE);
			}
			
		}
	}

	// Contentdetail query releated
	
	private RepositoryCallback contentCallback = new RepositoryCallback() {

		@Override
		public void onSuccess(final Object object) {
			handleContentResponse((ContentServiceResponse)object);		
			
		}
        
		@Override
		public void onFailure(Exception e) {
			
		}
		
		public void handleContentResponse(ContentServiceResponse serviceResponse){
			// A null or empty response goes to onFailure, which does nothing, so the status stays
			// RECEIVER_OK.
			if (serviceResponse != null && serviceResponse.getContentServiceData() != null && !serviceResponse.getContentServiceData().isEmpty()) {
				ContentDetailResponse response =  new ContentDetailMapper().mapResponse(serviceResponse);
				if (response == null ){
					onFailure(null);	
				}else{
					programDetail = response.getProgramDetail();
					tmsId = programDetail.getTmsID();
					seriesId = programDetail.getSeriesID();
					tinyUrl = programDetail.getTinyUrl();
					title = programDetail.getProgramTitle();
					String imageUrl = programDetail.getPrimaryImageUrl();
					// Joins the configured image prefix and the detail's primary image path.
					posterUrl = prefs.getImageProdUrl() + imageUrl;	
					// Reported after every detail field is set, so the listener reads complete
					// data.
					setStatus(ReceiverStatus.CONTENT_DETAIL_SUCCESS);

				}
			} else {
				onFailure(null);
			}
		}
		
	};

	

	private void fetchContentDetail(String tmsId) {
		// Requests one content page for the formatted program id with a fixed field selector; the
		// result arrives in contentCallback.
		RepositoryFactory.getContentRepository().fetchContentPage(prefs.getEnvironment(), prefs.getCredentials(),
				tmsId, 1, "content:FFFFF3FFDFFFFBFF9{contentImage:FFE,review:E{flixsterData:2D,csmData:FFFFFFFC,csm2Data:FEFFFFFC{industryRating:0,slider:FC,contentGrids:E,alternatives:0}},credit:FF8{celebrity:004{image:FFE}},trailer:FE,channel:FDF8ABC{logo:FC,linear:F8377E8{authorization:FFF,schedules:F6F3FBC7FC{authorization:FFF,availabilityInfo:FE{policyAuthorization:FF{licensingInfo:C}},replayMaterials:FF,policyAttrInfo:FC}},nonLinear:C7AFA{material:9BFDF77{authorization:FFF,right:E,availabilityInfo:FF{policyAuthorization:FFF{licensingInfo:E}},subAssets:C,carousel:0,deviceUrl:C},groupInfo:0},vodProviderCategory:0,mdAdditionalChannelInfo:0},similarShow:FFFE73FC1FFFF07F9,socialData:E,program:C39{category:E},fac:FE,authorization:FFF}", null, contentCallback,true, null);
	}
	
	private int parseReceiverOffset() {
		String devId = receiverItem.getDeviceId();
		// Takes the four characters just before the last one. For "xyz123456" (length 9),
		// substring(4, 8) is "2345", giving 2345. An id shorter than five characters throws
		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		int offsetFromId = Integer.parseInt(devId.substring(devId.length() - 5, devId.length() - 1));
		return offsetFromId;
	}

	/**
	 * Notifies the listener when one is attached and logs the new status either way.
	 */
	private void notifyStatusChanged() {
		if (statusListener != null) {
			statusListener.onStateChanged(status);
		}
		LogUtil2.log(100, logTag , "Receiver " + receiverItem.getName() + " new status: " + status.toString());
	}
	
	/**
	 * Maps the tune status code to a ReceiverStatus. Only a 200 stores program fields and goes on
	 * to request detail.
	 */
	private void processTuneResponse(ProgramInfoResponse result) {

		tuneResponse = result;
		int statusCode = tuneResponse.getStatus().getCode();
	
				switch (statusCode) {
					case 200:
	
						ProgramInfo2 progInfo = tuneResponse.getProgramInfo();
	
						channelNumber = Integer.toString(progInfo.getMajor());
						channelId = LogoUtil.findChannelId(progInfo.getMajor(),
								progInfo.isHd());
						materialId = progInfo.getMaterialId();
						title = progInfo.getTitle();
						startTime = formatTime(progInfo.getStartTime(), "hour");
						
						String csign = progInfo.getCallsign();
						
						if (csign.contains("HD")) {
							channelName = csign.replaceFirst("HD", " HD");
						} else {
							channelName = csign;
						}
						
						durationSeconds = progInfo.getDuration();
						programId = ProgramCodeFormatter.formatCode(progInfo.getContentId());
						channelLogo = LogoUtil.getLogoForChannel(activity,progInfo.getMajor(),progInfo.isHd());
						
						// Stamps currentTime at the moment this response is processed.
						updateCurrentlyWatchingTime();
						endTime = formatTime(progInfo.getStartTime() + durationSeconds, "hour");
						// Integer division drops partial minutes, so 5430 seconds gives 90.
						durationMinutes = durationSeconds / 60;
						
						// Reported before the detail request, so the listener sees the tune fields
						// first and CONTENT_DETAIL_SUCCESS may follow later.
						setStatus(ReceiverStatus.RECEIVER_OK);
						fetchContentDetail(programId);
						break;
	
					case 403:
						// Also clears the accessibility flag, so later reads of
						// externalDeviceAccessible match the NOT_ACCESSIBLE status.
						externalDeviceAccessible = false;
						setStatus(ReceiverStatus.NOT_ACCESSIBLE);
						break;
	
					case 501:
						setStatus(ReceiverStatus.NOT_IMPLEMENTED);
						break;
					default:
					
						// Any code other than 200, 403 or 501 is treated as NOT_FOUND.
						setStatus(ReceiverStatus.NOT_FOUND);
						break;
	
					

		}

	}
	
	/**
	 * Formats the current moment in the selected time zone as " MM/dd h:mm" with a leading space,
	 * then appends a or p from the Calendar's AM_PM field. For example, 1:05 in the afternoon ends
	 * in "1:05p".
	 */
	private void  updateCurrentlyWatchingTime(){
		LogUtil2.log(100, logTag , "ReceiverName " + receiverItem.getName() + " updateCurrentlyWatchingTime");
		Date d = new Date();
		String meridiem;  
	
		Calendar cb = Calendar.getInstance();  
		cb.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
		cb.setTime(d); 
		int i = cb.get(Calendar.AM_PM);
		if(i==1){
			meridiem = "p";  
		}else{
			meridiem = "a";  
		}
		SimpleDateFormat sdfDate = new SimpleDateFormat(" MM/dd h:mm");
		sdfDate.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
		String strDate = sdfDate.format(d);
		
		currentTime=strDate + meridiem;
		
	}
	

	/**
	 * Returns "h:mm" plus a or p when pattern equals "hour" in any case, otherwise "MMM/d/yyyy";
	 * the suffix comes from the Calendar in the selected zone.
	 */
	public String formatTime(int epochSeconds, String pattern) {
		// this is a java time, which must be converted to a Calendar to have values
		Calendar tempCal = Calendar.getInstance();
		tempCal.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
		// Widening to long keeps large second counts from overflowing int when scaled to
		// milliseconds.
		tempCal.setTime(new Date((long) epochSeconds * 1000));
		String meridiem = tempCal.get(Calendar.AM_PM) == 0 ? "a" : "p";
		if (pattern.equalsIgnoreCase("hour")) {
			TimeZoneDateFormat sdf = new TimeZoneDateFormat("h:mm");
			return sdf.format(tempCal.getTime()) + meridiem;
		} else {
			TimeZoneDateFormat sdf = new TimeZoneDateFormat("MMM/d/yyyy");
			return sdf.format(tempCal.getTime());
		}
	}


	public void handleLoadResult(Loader loader, ChainedResult value) {

		// Results for any other loader id are ignored.
		if (loader.getId() == loadId(R.id.loader_crap)) {
		
			// Cleared before processing, so a refresh triggered by the listener can start a new
			// load.
			loadInFlight = false;
	
			if (value.isSuccess()) {
				processTuneResponse((ProgramInfoResponse) value.getValue());
				
			} else {
				// A failed load is reported as NOT_FOUND.
				setStatus(ReceiverStatus.NOT_FOUND);
			}
		}
	}

	public void refreshContent() {
		
		LogUtil2.log(100, logTag, "ReceiverName " + receiverItem.getName() + " refreshContent");
		if (receiverAddress != null && DirectvApplication.isSessionStarted()) {
			// Calls made while a load is pending are dropped without a status change.
			if (!loadInFlight) {
				activity.getLoaderManager().restartLoader(loadId(R.id.loader_crap), null, this);
				// Reported after restartLoader; onCreateLoader has already set loadInFlight by
				// then.
				setStatus(ReceiverStatus.SEARCHING_FOR_RECEIVERS);
			} 
		} else {
			// No address or no started session leaves nothing to query.
			setStatus(ReceiverStatus.NOT_FOUND);
		}
	}
	
	/**
	 * Sends the current status straight away, so a late listener still learns the status set in
	 * the constructor.
	 */
	public void setStatusListener(ReceiverEventListener listener) {
		statusListener = listener;
		notifyStatusChanged();
	}
	
	public void setStatus(ReceiverStatus status){
		this.status = status;
		notifyStatusChanged();
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		
		LogUtil2.log(100, logTag, "onCreateLoader " + receiverItem.getDeviceId());
		
		ShefLoader loader = null;
		int loaderId = id;

		if (loaderId == loadId(R.id.loader_crap)) {
			loadInFlight = true;

			// Chooses the receiver-specific query for a busy receiver; any other receiver is
			// queried by address alone.
			if (hasSelectedReceiver) { 
					loader = ShefLoader.getCurrentChannelInfo(activity,receiverAddress, true, receiverItem.getSubtitle(), "primary"); 
		    } else {
				loader = ShefLoader.getCurrentChannel(activity,receiverAddress);
			}
		}
		
		// Null for any id other than this presenter's loader id.
		return loader;
	}

	/**
	 * After this, status changes only reach the log until a listener is attached again.
	 */
	public void clearStatusListener() {
		statusListener = null;
	}

	@Override
	public void onLoadFinished(Loader loader, Object value) {
		handleLoadResult(loader, (ChainedResult) value);
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
	
	private int loadId(int base) {
		// For example, offset 2345 gives R+2345, where R is the resource id, so receivers with
		// different device-id digits use separate loaders in the activity's shared LoaderManager.
		return loaderOffset + base;
	}


}
