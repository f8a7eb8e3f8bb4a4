/*
 * Drives one receiver's currently-watching card. refreshContent restarts a loader through the
 * activity's LoaderManager, and onCreateLoader builds the channel query. onLoadFinished routes the
 * result through handleLoadResult into processTuneResponse, and a 200 response is drawn by
 * populateView2. fetchContentDetail then asks the content repository for program detail; its
 * callback stores programDetail and calls populateView2 again to draw the poster and title. The
 * caller must assign the public views and loaderIdBase before loads run, and loadingContent stays
 * true from loader creation until its result arrives.
 */
package com.callevo.copilotcommercial.receiver.util;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.callevo.commercialcommon.lib.net.pgws.domain.ContentDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentDetailData;
import com.callevo.commercialcommon.lib.net.pgws3.response.ContentServiceResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.ProgramInfoResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.Status;
import com.callevo.commercialcommon.lib.net.shef.domain.data.ProgramInfo2;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.commercialcommon.lib.util.log.LogUtil2;
import com.callevo.commercialcommon.mappers.ContentDetailMapper;
import com.callevo.commercialcommon.repositories.RepositoryCallback;
import com.callevo.commercialcommon.repositories.RepositoryFactory;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.ReceiverItem;
import com.callevo.copilotcommercial.home.fragment.util.Callback;
import com.callevo.copilotcommercial.loader.ChainedResult;
import com.callevo.copilotcommercial.loader.ShefLoader;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.util.LogoUtil;
import com.callevo.copilotcommercial.util.ProgramCodeFormatter;
import com.callevo.copilotcommercial.util.TvRatingUtil;

import java.net.InetAddress;
import java.util.Calendar;
import java.util.Date;

/******
 * Issue with this class :
 * onCreateLoader(), onLoadFinished() are present in this calss and this class is not fragment or activity.
 *	
 */
public class CurrentlyWatchingHolder  implements LoaderManager.LoaderCallbacks {

	/**
	 * Prefix for every log line written by this holder.
	 */
	private String myTag = CurrentlyWatchingHolder.class.getSimpleName();
	// Currently watching plugin Stuff.
	public View loadingView;
	public ProgressBar progressBar;
	public TextView loadingText;
	public LinearLayout contentContainer;
	public TextView errorText;
	public TextView errorHeaderText;
	public LinearLayout headerContainer;

	public ImageView ratingIconView;
	public TextView channelNumberText;
	public TextView programTitleText;
	public ImageView channelIconView;
	public TextView channelNameText;
	public TextView timeUpdatedText;
	public TextView timeText;
	public ImageView ppvBadge;
	public ImageView hdBadge;
	public ImageView posterView;
	public TextView titleText;
	public TextView receiverNameText;
	
	
	/**
	 * Shown as the updated-time text in populateView2; nothing in this class assigns it.
	 */
	public String subtitle;
	public String channelNumber;
	public String materialId;
	public String title;
	public String startTime;
	public String channelName;
	public int durationSeconds;
	public Bitmap channelLogo;
	public String programId;
	/**
	 * Last tune result; populateView2 draws from it only when it carries a program info.
	 */
	public ProgramInfoResponse tuneResponse;
	/**
	 * Set by contentCallback; once non-null, populateView2 also draws the poster and the detail
	 * title.
	 */
	public ContentDetailData programDetail;
	public String seriesId;
	public String tinyUrl;
	public String posterUrl;
	public String imageUrl;
	public String tmsId;

	/**
	 * Set in onCreateLoader and cleared in handleLoadResult; while true, populateView2 neither
	 * draws tune data nor starts another refresh.
	 */
	private boolean loadingContent = false;
	private boolean detailRequested = false;
	
	/**
	 * Decides in onCreateLoader whether the receiver-specific channel query or the plain one is
	 * used.
	 */
	public boolean receiverSelected = false;
	public InetAddress receiverAddress;
	public String selectedReceiverId;
	public boolean externalDeviceAccessible = true;
	private int loaderSeed = 0;
	/**
	 * Added to the loader resource id in loadId, so each holder sharing the activity's
	 * LoaderManager needs its own value.
	 */
	public int loaderIdBase = -1;
	public ReceiverItem receiverItem;

	public AppPreferences prefs;
	private final Callback statusListener;


	public Activity activity;
	public int channelId;
	
	/**
	 * Binds one receiver row to the activity. A busy receiver is queried by the id in its
	 * subtitle, and the item's isExternalDeviceAccessible seeds externalDeviceAccessible.
	 */
	public CurrentlyWatchingHolder(Activity activity, ReceiverItem item, AppPreferences prefs, Callback statusListener) {
		
		this.activity = activity;
		this.prefs = prefs;
		receiverItem = item;
		this.statusListener = statusListener;
		// A busy receiver is queried with its subtitle as the id passed to getCurrentChannelInfo.
		if (receiverItem.isBusy()) {
			receiverSelected = true;
			selectedReceiverId = receiverItem.getSubtitle();
		} else {
			receiverSelected = false;
			selectedReceiverId = null;
		}
		receiverAddress = item.getAddress();
		externalDeviceAccessible = item.isExternalDeviceAccessible();
		LogUtil2.log(100, myTag, "ReceiverListItem constructor receiver Name " + receiverItem.getName()); 
	}


	// Contentdetail query releated
	private void fetchContentDetail(String tmsId) {
		// Requests one content page for the given id with a fixed field selector; the response
		// arrives in contentCallback. The caller passes programId, which populateView2 formats
		// from the tune response's content id.
		RepositoryFactory.getContentRepository().fetchContentPage(prefs.getEnvironment(), prefs.getCredentials(),
				tmsId, 1, "content:FFFFF3FFDFFFFBFF9{contentImage:FFE,review:E{flixsterData:2D,csmData:FFFFFFFC,csm2Data:FEFFFFFC{industryRating:0,slider:FC,contentGrids:E,alternatives:0}},credit:FF8{celebrity:004{image:FFE}},trailer:FE,channel:FDF8ABC{logo:FC,linear:F8377E8{authorization:FFF,schedules:F6F3FBC7FC{authorization:FFF,availabilityInfo:FE{policyAuthorization:FF{licensingInfo:C}},replayMaterials:FF,policyAttrInfo:FC}},nonLinear:C7AFA{material:9BFDF77{authorization:FFF,right:E,availabilityInfo:FF{policyAuthorization:FFF{licensingInfo:E}},subAssets:C,carousel:0,deviceUrl:C},groupInfo:0},vodProviderCategory:0,mdAdditionalChannelInfo:0},similarShow:FFFE73FC1FFFF07F9,socialData:E,program:C39{category:E},fac:FE,authorization:FFF}", null ,contentCallback,true, null);
	}
	

	/**
	 * Dispatches on the tune status code. 403 only clears externalDeviceAccessible, so the blocked
	 * message appears on the next populateView2 call. 501 shows the receiver-off message, 200
	 * draws and then requests detail, and any other code leaves the card unchanged.
	 */
	private void processTuneResponse(ProgramInfoResponse result) {

		tuneResponse = result;
		Status status = tuneResponse.getStatus();
		LogUtil2.log(100, myTag, "ProcessTuneResponse() ReceiverName " + receiverItem.getName() +" Receiver status: " + tuneResponse.getStatus().getCode());
		switch (status.getCode()) {
			case 403:
				externalDeviceAccessible = false;
				break;
	
			case 501:
				showCurrentlyWatchingError(activity.getString(R.string.currently_watching_module_stb_off_message));
				
				break;
	
			case 200:
				populateView2();
				// Must run after populateView2, because that call is what sets programId from this
				// response.
				fetchContentDetail(programId);
				break;
	
			default:
				break;
		}
	}

	/**
	 * Turns seconds since the epoch into "h:mm" plus an a or p suffix when pattern equals "hour"
	 * in any case; otherwise it returns "MMM/d/yyyy" with no suffix. The suffix comes from the
	 * Calendar in the selected time zone: AM_PM 0 gives a, and 1 gives p.
	 */
	public String formatTime(int epochSeconds, String pattern) {
		// this is a java time, which must be converted to a Calendar to have values
		Calendar tempCal = Calendar.getInstance();
		tempCal.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
		// Widening to long before multiplying keeps values like 1,700,000,000 seconds from
		// overflowing int when scaled to milliseconds.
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

	public void hideProgressBar() {
		LogUtil2.log(100, myTag, "ReceiverName " + receiverItem.getName() + "hideProgressBar()");
		// Swaps the loading view for the content only when both views are bound.
		if (loadingView != null && contentContainer != null) {
			loadingView.setVisibility(View.GONE);
			contentContainer.setVisibility(View.VISIBLE);
		}
	}

	public void handleLoadResult(Loader loader, ChainedResult value) {

		// Only this holder's own loader id is handled; results for other ids are ignored.
		if (loader.getId() == loadId(R.id.loader_crap)) {

			// Cleared before processing so that populateView2, reached through
			// processTuneResponse, is allowed to draw.
			loadingContent = false;

			if (value.isSuccess()) {
				processTuneResponse((ProgramInfoResponse) value.getValue());
				// onComplete fires only for a successful load. A failed load leaves the card in
				// its loading state.
				if (statusListener != null) {
					statusListener.onComplete();
				}
			}
		}
	}

	
	/**
	 * Chooses what the card shows. An available, accessible receiver gets tune data and then any
	 * detail. An accessible receiver without tune data gets a refresh. A blocked receiver gets the
	 * blocked message, and an unavailable one gets either the no-receiver message or the loading
	 * state, depending on whether it has an address.
	 */
	public void populateView2(){
		LogUtil2.log(100, myTag, "ReceiverName " + receiverItem.getName()  +" populateView() isExternalDeviceAccessible = " + externalDeviceAccessible +" ReceiverAvailable = " +  receiverItem.isAvailable());
		try{
			if (receiverItem.isAvailable()) {
				if (externalDeviceAccessible) {
					// Draws only when idle with program info present. Otherwise, if idle, it
					// starts a refresh and returns before the detail block runs.
					if (!loadingContent && tuneResponse != null && tuneResponse.getProgramInfo() != null) {
						hideProgressBar();
						ProgramInfo2 progInfo = tuneResponse.getProgramInfo();
	
						channelNumber = Integer.toString(progInfo.getMajor());
						channelId = LogoUtil.findChannelId(progInfo.getMajor(),
								tuneResponse.getProgramInfo().isHd());
	
						materialId = progInfo.getMaterialId();
						title = progInfo.getTitle();
						startTime = formatTime(progInfo.getStartTime(), "hour");
						String csign = progInfo.getCallsign();
						
						// Only the first "HD" gains a space, so "ABCHD" becomes "ABC HD"; a
						// callsign without "HD" is used unchanged.
						if (csign.contains("HD")) {
							channelName = csign.replaceFirst("HD", " HD");
						} else {
							channelName = csign;
						}
						
						durationSeconds = progInfo.getDuration();
						programId = ProgramCodeFormatter.formatCode(progInfo.getContentId());
						channelLogo = LogoUtil.getLogoForChannel(activity,progInfo.getMajor(),tuneResponse.getProgramInfo().isHd());
	
						// Currently watching plugin Stuff.
						programTitleText.setText(title);
						channelNumberText.setText(channelNumber);
						ratingIconView.setImageResource(TvRatingUtil.getRatingIconRes(progInfo.getRating()));
						channelIconView.setImageBitmap(channelLogo);
						channelNameText.setText(channelName);
						timeUpdatedText.setText(subtitle);
	
						// The end time is start plus duration. Integer division drops partial
						// minutes, so 5400 seconds shows 90 min, and so does 5430.
						String stopTime = formatTime(progInfo.getStartTime() + durationSeconds, "hour");
						int durationMinutes = durationSeconds / 60;
						timeText.setText(String.format("%s - %s | %s min", startTime, stopTime, durationMinutes));
	
						// Badges are only ever hidden here, so their shown state comes from the
						// layout.
						if (!progInfo.isHd()) {
							hdBadge.setVisibility(View.GONE);
						}
						if (!progInfo.isPpv()) {
							ppvBadge.setVisibility(View.GONE);
						}
						posterView.setBackgroundResource(R.drawable.poster_module);
						titleText.setText(title);
						titleText.setVisibility(View.VISIBLE);
						
	
					}else if (!loadingContent && !detailRequested) {
						refreshContent();
						return;
					}
					// Runs in the same call after the tune data is drawn, once the content
					// callback has stored programDetail. The detail title replaces the tune title
					// in programTitleText.
					if (!detailRequested && programDetail != null){
						seriesId = programDetail.getSeriesID();
						tinyUrl = programDetail.getTinyUrl();
						title = programDetail.getProgramTitle();
						ImageLoader imageLoader = DirectvApplication
								.getInstance2().getImageLoader();
						imageUrl = programDetail.getPrimaryImageUrl();
						posterUrl = prefs.getImageProdUrl()
								+ imageUrl;
						// A URL containing "default" gets the local poster drawable plus the text
						// title. Any other URL is fetched through the Volley ImageLoader, and the
						// text title is hidden.
						if (posterUrl.contains("default")) {
							posterView
									.setBackgroundResource(
											R.drawable.poster_module);
							titleText.setText(title);
							titleText.setVisibility(View.VISIBLE);
						} else {
							imageLoader.get(
									posterUrl,
													new PosterImageListener(
															posterView,	0,	0));
							titleText.setVisibility(View.GONE);
						}
						programTitleText.setText(title);
						
						
					}
					
				} else {
					// The receiver is available but external access is off, so the blocked message
					// is shown with the receiver's name.
					showCurrentlyWatchingError(activity.getResources().getString(R.string.currently_watching_externaldevice_block_message_header, receiverItem.getName()));
				}
			} else if (receiverAddress == null) {
				// An unavailable receiver with no address gets the no-receiver message.
				showCurrentlyWatchingError(activity.getString(R.string.currently_watching_module_no_receiver_message));
				LogUtil2.log(100, myTag, "ReceiverName " + receiverItem.getName() +" populateView() isExternalDeviceAccessible = " + externalDeviceAccessible +" ReceiverAvailble = " +  receiverItem.isAvailable() +" mSelectedReceiverAddress == null" ); 
			} else {
				// The receiver is known by address but unavailable. Not externally accessible means
				// access is blocked. Accessible shows the loading state without starting a load.
				if (!receiverItem.isExternalDeviceAccessible()) {
					showCurrentlyWatchingError(activity.getResources().getString(R.string.currently_watching_externaldevice_block_message_header, receiverItem.getName()));
				} else {
					LogUtil2.log(100, myTag, "ReceiverName " + receiverItem.getName() +" populateView() isExternalDeviceAccessible = " + externalDeviceAccessible +" ReceiverAvailble = " +  receiverItem.isAvailable() +" mSelectedReceiverAddress Not null and Showing ProgressBar"); 
					// Unlike showProgressBar, these calls have no null checks; an unbound view
					// throws and lands in the catch below.
					loadingView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					contentContainer.setVisibility(View.GONE);
					errorText.setVisibility(View.GONE);
					errorHeaderText.setVisibility(View.GONE);
				}
			}
		}catch (Exception e ) {
			// Any exception from the steps above is logged, and the card keeps whatever state was
			// already drawn.
			LogUtil2.log(100, myTag, "ReceiverName " + receiverItem.getName()  +" populateView EXCEPTION");
		}
	}
	
	/**
	 * Shows the loading state when views are bound, then restarts this holder's loader. Loading
	 * needs both an address and a started session; without them the no-receiver message is shown.
	 */
	public void refreshContent() {
		LogUtil2.log(100, myTag, "ReceiverName " + receiverItem.getName() + " refreshContent");
		if (loadingText != null) {
			loadingText.setText(activity.getResources().getString(R.string.currently_watching_module_loading_data_message));
			showProgressBar();
		}
		
		if (receiverAddress != null && DirectvApplication.isSessionStarted()) {
			// restartLoader drops any earlier loader with this id and calls onCreateLoader, which
			// sets loadingContent.
			activity.getLoaderManager().restartLoader(loadId(R.id.loader_crap), null, this);
		} else {
			showCurrentlyWatchingError(activity.getString(R.string.currently_watching_module_no_receiver_message));
		}
	}

	public void showCurrentlyWatchingError(String message) {
		LogUtil2.log(100, myTag, "ReceiverName " + receiverItem.getName() + " showCurrentlyWatchingError");
		// Acts only when all seven views are bound. The error text is shown while progress,
		// loading text, content and header are hidden.
		if (loadingView != null && progressBar != null && loadingText != null && contentContainer != null && errorHeaderText != null && errorText != null &&  headerContainer != null) {
			loadingView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			contentContainer.setVisibility(View.GONE);
			errorHeaderText.setVisibility(View.GONE);
			errorText.setVisibility(View.VISIBLE);
			headerContainer.setVisibility(View.GONE);
			errorText.setText(message);
		}
	}
	
	/**
	 * Unlike the error view, this leaves headerContainer visibility unchanged.
	 */
	public void showProgressBar(){
		LogUtil2.log(100, myTag, "ReceiverName " + receiverItem.getName() + " showProgressBar");
		if (loadingView != null && progressBar != null && loadingText != null && contentContainer != null && errorHeaderText != null && errorText != null) {
			loadingView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
			contentContainer.setVisibility(View.GONE);
			errorText.setVisibility(View.GONE);
			errorHeaderText.setVisibility(View.GONE);
		}
	}


	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Returns null for any id other than this holder's loader id.
		ShefLoader loader = null;
		int loaderId = id;
		
		if (loaderId == loadId(R.id.loader_crap)) {
			loadingContent = true;

			// A busy receiver is queried through getCurrentChannelInfo with its subtitle; any
			// other receiver goes through getCurrentChannel with its address alone.
			if (receiverSelected) { 
				loader = ShefLoader.getCurrentChannelInfo(activity,
						receiverAddress, true, receiverItem.getSubtitle(), "primary");
			} else {
				loader = ShefLoader.getCurrentChannel(activity,
						receiverAddress);
			}
		}
		
		return loader;
	}

	@Override
	public void onLoadFinished(Loader loader, Object value) {

		// Assumes every loader built in onCreateLoader delivers a ChainedResult.
		handleLoadResult(loader, (ChainedResult) value);

	}


	@Override
	public void onLoaderReset(Loader loader) {
	}
	
	private int loadId(int base) {
		// Offsets the shared resource id. For example, bases 10 and 20 give two holders ids R+10
		// and R+20, where R is the resource id.
		return loaderIdBase + base;
	}
	
	/**
	 * Receives Volley image results and sets them as the target view's background. Its single
	 * construction passes 0 for both resource ids.
	 */
	private class PosterImageListener implements
			ImageLoader.ImageListener {

		private ImageView imageView;
		private int placeholderRes;
		private int errorRes;

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

			Bitmap bitmap = response.getBitmap();
            
			// Volley can call onResponse first with isImmediate true and a null bitmap when the
			// image is not cached, then again with the bitmap once it arrives.
			if (imageView != null && bitmap != null) {
                	
                imageView.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
               
  			} else if (imageView != null && placeholderRes != 0) {
                // Runs only for a nonzero placeholder, so with 0 a null bitmap leaves the
                // background as it was.
                imageView.setBackgroundResource(placeholderRes);
            }
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// With errorRes 0 a failed fetch changes nothing.
			if (errorRes != 0) {
				imageView.setBackgroundResource(errorRes);
			}
		}

		private PosterImageListener(ImageView imageView, int placeholderRes,
				int errorRes) {

			this.imageView = imageView;
			this.placeholderRes = placeholderRes;
			this.errorRes = errorRes;
		}
	}
	
	/**
	 * Receives the content repository result for fetchContentDetail.
	 */
	private RepositoryCallback contentCallback = new RepositoryCallback() {

		@Override
		public void onSuccess(final Object object) {
			handleContentResponse((ContentServiceResponse)object);		
			
		}
        
		@Override
		public void onFailure(Exception e) {
			
		}
		
		public void handleContentResponse(ContentServiceResponse serviceResponse){
			// A null or empty response goes to onFailure, which does nothing, so the card keeps
			// its tune data.
			if (serviceResponse != null && serviceResponse.getContentServiceData() != null && !serviceResponse.getContentServiceData().isEmpty()) {
				ContentDetailResponse response =  new ContentDetailMapper().mapResponse(serviceResponse);
				if (response == null ){
					onFailure(null);	
				}else{
					// Stores the detail, redraws through populateView2 and then signals onComplete
					// a second time for this refresh.
					programDetail = response.getProgramDetail();
					tmsId = programDetail.getTmsID();	
					populateView2();
					if (statusListener != null) {
						statusListener.onComplete();
					}
				}
			} else {
				onFailure(null);
			}
		}
		
	};


}
