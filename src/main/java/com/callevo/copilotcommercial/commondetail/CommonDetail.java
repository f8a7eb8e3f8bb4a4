package com.callevo.copilotcommercial.commondetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.callevo.commercialcommon.lib.domain.models.CommonSenseModel;
import com.callevo.commercialcommon.lib.domain.models.ContentBrief;
import com.callevo.commercialcommon.lib.domain.models.Person;
import com.callevo.commercialcommon.lib.domain.models.Photo;
import com.callevo.commercialcommon.lib.domain.models.ProgramInfo;
import com.callevo.commercialcommon.lib.domain.models.ProgramInstance;
import com.callevo.commercialcommon.lib.domain.models.ProgramTransition;
import com.callevo.commercialcommon.lib.domain.models.ThumbNail;
import com.callevo.commercialcommon.lib.domain.models.TrailerModel;
import com.callevo.commercialcommon.lib.net.asws.domain.data.VodPremiumChannel;
import com.callevo.commercialcommon.lib.net.pgws.domain.ProgramImagesResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.Category;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentDetailData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CreditData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ProgramDetailData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ProgramImagesData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ScheduleChannelData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodAssetData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodProgramData;
import com.callevo.commercialcommon.lib.net.pgws.util.ChannelUtil;
import com.callevo.commercialcommon.lib.net.pgws.util.ScheduleComparator;
import com.callevo.commercialcommon.lib.net.pgws3.model.CSMReviewData;
import com.callevo.commercialcommon.lib.net.pgws3.model.Review;
import com.callevo.commercialcommon.lib.net.pgws3.model.SimilarShowData;
import com.callevo.commercialcommon.lib.net.shef.domain.StatusResponse2;
import com.callevo.commercialcommon.lib.util.StringUtils;
import com.callevo.commercialcommon.lib.util.DebouncedClickListener;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.commercialcommon.lib.util.log.LogUtil2;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.commercialcommon.presenters.LoadPresenter;
import com.callevo.commercialcommon.views.ContentDetailCallback;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.DirectvActionBarActivity;
import com.callevo.copilotcommercial.activity.NavigatorMainActivity;
import com.callevo.copilotcommercial.commondetail.data.ProgramDetail;
import com.callevo.copilotcommercial.commondetail.data.VideoFormat;
import com.callevo.copilotcommercial.content.NavigatorContentManager;
import com.callevo.copilotcommercial.loader.ChainedResult;
import com.callevo.copilotcommercial.loader.ShefLoader;
import com.callevo.copilotcommercial.parental.ParentalControls;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.presenters.ProgramDetailPresenter;
import com.callevo.copilotcommercial.receiver.fragment.BulkCommandDialogFragment;
import com.callevo.copilotcommercial.util.DayBoundaryTracker;
import com.callevo.copilotcommercial.util.GenericInfoLauncher;
import com.callevo.copilotcommercial.util.LogoUtil;
import com.callevo.copilotcommercial.util.ResultListener;
import com.callevo.copilotcommercial.util.TextFitUtil;
import com.callevo.copilotcommercial.util.TvRatingUtil;
import com.callevo.copilotcommercial.widget.SubHeader;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.InputStream;
import java.net.InetAddress;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

@Instrumented
public class CommonDetail extends DirectvActionBarActivity implements FragmentManager.OnBackStackChangedListener, ContentDetailCallback, LoaderManager.LoaderCallbacks<ChainedResult> {
      /**
       * Extra keys read in onCreate: TITLE gives the title handed to the presenter (empty when
       * absent), and PROGRAMTRANSITION gives a parcelable ProgramTransition, looked up first in
       * the top-level extras and then inside the "extra_bundle" bundle.
       */
      public static final String TITLE ="title" ;
      public static final String PROGRAMTRANSITION ="programtransition" ;
      /**
       * Extra key for the air time, stored as epoch milliseconds in a long and turned into
       * mAirTime; when the extra is absent mAirTime stays null.
       */
      private static final String AIRTIME = "airtime";
      /**
       * When updateChannelInfo finds a null logo id and the major channel number equals this
       * value, the logo id falls back to PPVCHANNELLOGOID.
       */
      private static final int PPVCHANNELNUMBER = 1100;

      /**
       * Keys under which fetchDataPerLaunchMethod records, in a local bundle, the service type (1
       * for a TMS or program id, 2 for a material id) and the identifier it loads with.
       */
      private static final String SERVICE_TYPE = "ServiceType";
      private static final String SERVICE_IDENTIFIER = "ServiceIdentifier";

      /**
       * True when parental lock is on and isAdult() holds at the moment the content brief arrives;
       * the title, episode title and description then show the blocked-title strings instead of
       * program data.
       */
      private boolean blockedTitle = false;

      private CommonDetailParentalInfo mPgDetailParentalInfo;
      private LinearLayout mParentalContainer;

      private TextView mSeason_episodeTv;
      private TextView mAirTimeTv;

      private TextView mAvailableOnTvTv;
      private TextView mWatchNowBtnTv;  //  Watch Now button Text

      private TextView mProgramTitleTv;
      private TextView mEpisodeTitleTv;
      private TextView mReleaseYearTv;
      private TextView mNotSubscribedMessage;
      private TextView mRecordHelpTextTv;

      private NetworkImageView mProgramPosterImv;

      private Button mWatchNowBtn;
      private Button mWatchOnTVBtn;
      private Button mPlayOnTVBtn;

      private View mDeleteProgramLayout;
      private RelativeLayout mContentContainer;
      private LinearLayout mRatingDataContainer;
      private LinearLayout mEpisodeDataContainer;
      private Spinner mAvailableRecordingsSpinner;
      private TextView mProgramType;
      private TextView mProgramPrice;
      private View mProgressLayout;
      private View mProgressLayoutFull;

      /**
       * Gallery images chosen by getGalleryImages and shown by showPhotos. The two URL lists are
       * appended in the same pass, one entry each per medium image that has a category or a
       * caption, and all three lists go to the photo activity.
       */
      private ArrayList<ProgramImagesData> mMediumProgramImages;
      private ArrayList<String> mLargeProgramImagesUrls = new ArrayList<String>();
      private ArrayList<String> mSmallProgramImagesUrls = new ArrayList<String>();



      /**
       * Horizontal thumbnail sections for credits, similar programs and photos; each becomes
       * visible only when its show method has at least one thumbnail to put in it.
       */
      private PicHorizontalScroller mCastNCrew;
      private PicHorizontalScroller mYouMightLike;
      private PicHorizontalScroller mPhotos;


      private static final String PPVCHANNELLOGOID = "67100";

      /**
       * Set by updateGenre only when the genre text came from categories; the genre view's layout
       * listener trims mCategoryValue to one line only while this is true.
       */
      private boolean mIsGenreLoaded;

      private ImageView mDividerRightOfLogoImv;
      private ImageView mDividerRightOfRating;
      private ImageView mChannelLogoImv;
      private ImageView mRatingLogoImv;
      private ImageView mPpvLogoImv;
      private ImageView mHd1080LogoImv;
      private ImageView mHdLogoImv;
      private ImageView m3DLogoImv;

      private String mUrl;

      private TextView mDurationTextTv;
      private TextView mFlixterScoreTv;
      private TextView mRottenTomatoesScoreTv;
      private TextView mScheduledTimeTv;
      private TextView mChannelNumberTv;
      private TextView mChannelNameTv;
      private TextView mGenreTv;
      private TextView mDescriptionTv;


      private static final String EVENT_METRIC_STARTED = "EVENT_METRIC_STARTED";

      private boolean mIsPPV;

      /**
       * True means the description is collapsed to MAX_LINES with a read-more link; tapping the
       * description flips it and re-renders through toggleReadMoreSection.
       */
      private boolean mReadMoreShown = true;
      private boolean mIsAdult;
      private boolean mIsSport;
      private boolean mLinear;
      private boolean mNonLinear;
      private boolean mTheatricalMovie;
      private boolean mOrderable;

      private boolean mIsHd;
      private boolean mIs3D;
      private boolean mIsRequestFromPlaylist;

      private String mImageUrl;
      private Button mOrderBtn;
      private String mMajorChannelName;
      /**
       * Integer.MIN_VALUE marks the major channel number as unknown: checkChannelNumber maps it to
       * null, and both setCurrentChannelData overloads fill it only while it still holds this
       * value.
       */
      private int mMajorChannelNumber = Integer.MIN_VALUE;
      private String mEpisodeTitleValue;
      private String mProgramTitleValue;
      private String mMaterialId;
      private String mProgramTitleExtra;
      private String mPrimaryImageUrl;
      private String mUrlMovieImageLocation = null;


      private String mTmsId = null;
      private String mProgramId = null;
      private String mDescriptionText;
      private String mLogoId;
      /**
       * A value of 0 (the field's default) or Integer.MIN_VALUE is treated as "no channel id" by
       * getScheduleChannelData and setCurrentChannelData, which only then take the id from
       * schedule data.
       */
      private int mChannelId;
      private String mCompleteScheduledTimeValue;
      private String mChannelType;
      private ScheduleChannelData mScheduleChannelData;
      private SimpleScheduleData mSimpleScheduleChannelData;
      private ContentBrief mContentBrief;
      private ContentDetailData mContentDetailData;
      private String mChannelShortName;
      private String mTinyUrl="";
      private boolean mIsStreamable = false;
      private String mAuthCode = null;
      private String mMediaUrl;
      private String mMmsType = "";
      private int mDuration;
      private String mBlackOut;
      private boolean mIsNonRecordable;
      private VodProgramData mVodProgramData;
      private ProgramDetailData mProgramDetailData;
      private String mFormat;
      private Date mAirTime;
      private String mCategoryValue="";
      private ProgramTransition mProgramTransition;
      private ProgramInstance mProgramInstance;
      /**
       * Float.MIN_VALUE, the smallest positive float, marks the price as not yet set; code tests
       * for it by equality, and only updatePrice(String, String) and onReceiveContentBrief assign
       * a real value.
       */
      private double mPrice = Float.MIN_VALUE;
      private String mStreamMaterialId;

      /**
       * A credit without a person id first gets this id and is then keyed by its display name with
       * all whitespace removed, so handleDuplicate still merges repeated entries for the same
       * person.
       */
      private static final String DEFAULT_ID = "0";

      /**
       * Set when any VOD asset is free (price zero or unparsable) and also watchable;
       * updateFutureShowByTypeForVodAsset then ends with updatePrice(0, 0).
       */
      private boolean mHasFreeOption = false;
      private String mTitle;

      /**
       * True from init until the first onResume.
       */
      private boolean isNewInstance = true;

      /**
       * Matches any URL that contains "/Adult/" in any letter case; DOTALL lets ".*" also run
       * across line breaks. isProgramBlocked tests similar-show image paths against it.
       */
      private static final Pattern ADULT_URL_PATTERN = Pattern.compile(".*/Adult/.*",  Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

      private static final String ADULT_URL = ".*/Adult/.*";

      /**
       * Prefix for every price text. updatePrice(Double, Double) reads shown prices back by
       * dropping exactly one leading character, so this symbol must stay one character long.
       */
      private static String sCurrencySymbol = "$";

      private ParentalControls mParental = ParentalControls.getInstance();
      private static final String TAG = CommonDetail.class.getSimpleName();
      /**
       * Number of description lines kept when collapsed; a description that measures more lines
       * than this gets the read-more or read-less link.
       */
      private static final int MAX_LINES = 3;

      private int mDescriptionTextShortLength;

      private SubHeader mSubHeader;
      private ImageLoader mImageLoader;

      private LoadPresenter mPresenter;

      /**
       * Links appended to the description, built from resources by the first init call and then
       * shared by every later instance of this activity.
       */
      private static Spanned sReadMore;
      private static Spanned sReadLess;

      /**
       * True only between onResume and onPause.
       */
      private boolean isActive;

      /**
       * When non-empty, setCommonData forces one of the linear, non-linear or theatrical flags to
       * true for the values "linear", "non linear" or "theatrical", compared without letter case.
       */
      private String mCallType ;

      /**
       * When non-null, closing the failure dialog also brings NavigatorMainActivity to the front.
       */
      private String launchInfo;

      /**
       * While true, a back press first hides the full-screen progress layout and clears this flag.
       */
      private boolean mIsDelayRequiredWatchNow;
      /**
       * Set while an error or "not available" dialog is up; cleared by closeDialog and by the
       * cancel and OK handlers built in onCreateDialog.
       */
      private boolean mIsShowDialog;
      /**
       * Gate for the watch-now action: clickWatchNowBtn launches only when this is true. Several
       * presenter callbacks and setCommonData set it, and once set it stays true for the life of
       * the activity.
       */
      private boolean mActivated = false;
      /**
       * Chooses between the two branches of onDisable and onDisableWatchEnableRecord; when true,
       * those calls still leave the watch-now button usable.
       */
      private boolean mAvailableRecordings = false;
      /**
       * First CSM entry of the program instance; showParentalInfo shows the parental section only
       * when this is non-null.
       */
      private CSMReviewData mCsmResult = null;
      private ArrayList<ScheduleChannelData> mFutureUpcoming = null;
      private ArrayList<ScheduleChannelData> mFutureSeries = null;

      /**
       * Bundle keys read by onCreateDialog for the alert's title and message; the watch-now "not
       * available" handlers put only the title key, so those dialogs come up with a title and no
       * message.
       */
      private final String DIALOG_TITLE = "error_message_title";
      private final String DIALOG_MSG = "error_message_texte";

      /**
       * Joins a price range such as "$2.99 - $4.99" and a start and end time; updatePrice(Double,
       * Double) also splits a shown range on it, so both sides must use this same string.
       */
      private static final String RANGE_SEPARATOR = " - ";
      private static final boolean NOT_SHOWN_IN_SPEC = true;
      /**
       * Joins subcategories in updateGenre and merged roles in updateRole; updateGenre drops the
       * last two characters after joining, which equals this separator's length.
       */
      private static final String GENRE_SEPARATOR = ", ";

      private SubHeader.SubHeaderListener mSubHeaderListener = new SubHeader.SubHeaderListener() {
            // Shows a toast only when a radio button becomes checked: watch_all_rbtn shows
            // sub_header_all, watch_on_android_rbtn shows sub_header_watch_on_android and
            // watch_on_tv_rbtn shows sub_header_watch_on_tv. An unchecked button resolves to
            // app_name, which is then not shown.
            @Override
            public void onRadioChanged(int checkedId, boolean isChecked) {
                  LogUtil2.log(100, TAG, "onRadioButtonCheckedChange() ");
                  int messageId;
                  if (checkedId == R.id.watch_all_rbtn) {
                        messageId = isChecked ? R.string.sub_header_all : R.string.app_name;
                  } else if (checkedId == R.id.watch_on_android_rbtn) {
                        messageId = isChecked ? R.string.sub_header_watch_on_android : R.string.app_name;
                  } else if (checkedId == R.id.watch_on_tv_rbtn && isChecked) {
                        messageId = R.string.sub_header_watch_on_tv;
                  } else {
                        messageId = R.string.app_name;
                  }
                  if (isChecked) {
                        Toast.makeText(CommonDetail.this, messageId, Toast.LENGTH_SHORT).show();
                  }
            }

            // The sub-header's back arrow behaves like the system back key, including setting
            // RESULT_OK.
            @Override
            public void onBackClicked() {
                  CommonDetail.this.onBackPressed();
            }

            @Override
            public void onRecentlyWatchedClicked(View view) {
            }
      };

      /**
       * Forwards results of the BulkCommandDialogFragment opened by launchWatchNow to
       * onDialogDismissEvent.
       */
      private ResultListener mDialogFragmentDismissListener = new ResultListener() {
            @Override
            public void onResult(int resultCode, String requestKey, Bundle data) {
                  onDialogDismissEvent(resultCode, requestKey, data);
            }
      };

      /**
       * Posted 500 ms after each accepted click to reopen the click gate below.
       */
      private Runnable mRevertClickableStatus = new Runnable() {
            @Override
            public void run() {
                  mIsClickable = true;
            }
      };

      private boolean mIsClickable = true;

      /**
       * Single click handler for the description, play-on-TV, watch-now and order views. On top of
       * the base listener, mIsClickable drops any click that arrives within 500 ms of one it
       * accepted. The flag is cleared before dispatching and the reset is posted afterwards, so a
       * click on any id, including one with no branch such as the order button, starts the
       * lockout.
       */
      private DebouncedClickListener mDebouncedOnClickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                  LogUtil2.log(100, TAG, "DebouncedOnClickListener() ");
                  if (!mIsClickable) {
                        return;
                  }
                  // ignore further clicks until the delayed reset below runs
                  mIsClickable = false;
                  // Tapping the description flips between the collapsed and expanded text.
                  int id = view.getId();
                  if (id == R.id.describe) {
                        mReadMoreShown = !mReadMoreShown;
                        toggleReadMoreSection();
                  } else if (id == R.id.playOnTV) {
                        clickPlayOnTV();
                        LogUtil2.log(100, TAG, "playOnTV clicked");
                  } else if (id == R.id.watch_now_btn) {
                        clickWatchNowBtn(view);
                        LogUtil2.log(100, TAG, "watch_now_btn clicked");
                  }
                  // The Handler binds to the current thread's looper; clicks arrive on the main
                  // thread, so the reset runs there too.
                  new Handler().postDelayed(mRevertClickableStatus, 500L);
            }
      };

      /**
       * Returns RESULT_OK with the launching intent, so the caller gets its own extras back,
       * before the superclass finishes the activity.
       */
      @Override
      protected void finishViaHeaderBackButton() {
            LogUtil2.log(100, TAG, "finishViaHeaderBackButton() ");
            setResult(Activity.RESULT_OK, getIntent());
            super.finishViaHeaderBackButton();
      }


      /**
       * Hides the full-screen progress when a watch-now delay is flagged, then returns RESULT_OK
       * with the launching intent.
       */
      @Override
      public void onBackPressed() {
            LogUtil2.log(100, TAG, "onBackPressed() ");
            if(mIsDelayRequiredWatchNow){
                  mProgressLayoutFull.setVisibility(View.GONE);
                  mIsDelayRequiredWatchNow= false;

            }
            // The result is set before super.onBackPressed(), which finishes the activity, so it
            // is in place when the activity closes.
            setResult(Activity.RESULT_OK, getIntent());
            super.onBackPressed();
      }

      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            LogUtil2.log(100, TAG, "onActivityResult() ");
      }

      @Override
      public void onBackStackChanged() {
            LogUtil2.log(100, TAG, "onBackStackChanged() ");
      }

      public Spinner getAvailableRecordingsSpinner() {
            LogUtil2.log(100, TAG, "getAvailableRecordingsSpinner() ");
            return null;
      }

      public void updateAvailableRecordings(Cursor cursor) {
            LogUtil2.log(100, TAG, "updateAvailableRecordings() ");
      }

      public Context getViewContext() {
            LogUtil2.log(100, TAG, "getViewContext() ");
            return null;
      }

      @Override
      public void onLoaderReset(Loader<ChainedResult> arg0) {
            LogUtil2.log(100, TAG, "onLoaderReset() ");

      }


      /**
       * Creates only the loader_shef_play loader. It ignores args and reads the receiver's "ip" (a
       * serialized InetAddress) and "unique_id" from the activity's own intent. Any other id
       * throws IllegalArgumentException.
       */
      public Loader<ChainedResult> onCreateLoader(int loaderId, Bundle args) {
            AppPreferences appPrefs = getUserPreferences();
            if (loaderId == R.id.loader_shef_play) {
                  LogUtil2.log(100, TAG, "onCreate Loader loader_shef_play");
                  Intent intent = getIntent();
                  return ShefLoader.resumeProgram(this, (InetAddress) intent.getSerializableExtra("ip"), intent
                              .getStringExtra("unique_id"));
            } else {
                  throw new IllegalArgumentException("Unable to create loader with id " + loaderId);
            }
      }

      /**
       * Routes finished loads by loader id; an id with no case throws IllegalStateException.
       */
      public void onLoadFinished(Loader<ChainedResult> loader, ChainedResult result) {
            switch (loader.getId()) {
                  case R.id.loader_shef_play:
                        LogUtil2.log(100, TAG, "onLoadFinished() loader_shef_play");
                        onLoadFinishedShefPlay(result);
                        break;
                  case R.id.loader_pgws_get_program_images:
                        LogUtil2.log(100, TAG, "onLoadFinished() loader_pgws_get_program_images");
                        onLoadFinishedPgwsGetProgramImages(result);
                        break;
                  default:
                        throw new IllegalStateException("Unknown loader id " + loader.getId());
            }
      }

      /**
       * The value is cast before the success check, and only a successful result has its status
       * processed. The loader is destroyed in both cases, so a later restartLoader starts a new
       * request and this result is not delivered again.
       */
      private void onLoadFinishedShefPlay(ChainedResult result) {
            LogUtil2.log(100, TAG, "onLoadFinishedShefPlay() ");
            StatusResponse2 response = (StatusResponse2) result.getValue();
            if (result.isSuccess()) {
                  response.getStatus().process();
            }
            getLoaderManager().destroyLoader(R.id.loader_shef_play);
      }

      /**
       * On success the images go through getGalleryImages, and the photo section is shown only if
       * that yields at least one gallery image. The loader is destroyed whatever the outcome.
       */
      private void onLoadFinishedPgwsGetProgramImages(ChainedResult result) {
            LogUtil2.log(100, TAG, "onLoadFinishedPgwsGetProgramImages() ");
            ProgramImagesResponse response = (ProgramImagesResponse) result.getValue();
            if (result.isSuccess()) {
                  List<ProgramImagesData> programImages = response.getProgramImages();
                  if (programImages.size() > 0 && getGalleryImages(programImages)) {
                        showPhotos();
                  }
            }
            getLoaderManager().destroyLoader(R.id.loader_pgws_get_program_images);
      }

      /**
       * Opens the photo viewer at the tapped position with the TMS id, the title and all three
       * image lists; the material id goes along only for non-linear programs that have VOD data.
       */
      private void photoDetailActivity(int position) {
            LogUtil2.log(100, TAG, "photoDetailActivity() ");
            Intent mIntent = new Intent(this, CommonDetailMorePhotosActivity.class);

            mIntent.putExtra("tms_id", mTmsId);
            if (mNonLinear && mVodProgramData != null ) {
                  mIntent.putExtra("material_id", mMaterialId);
            }

            mIntent.putExtra("imagePosition", position);
            mIntent.putExtra("program_title", mProgramTitleValue);
            mIntent.putStringArrayListExtra("programImageLargeData", mLargeProgramImagesUrls);
            mIntent.putParcelableArrayListExtra("programImageMediumData", mMediumProgramImages);
            mIntent.putStringArrayListExtra("programImageSmallData", mSmallProgramImagesUrls);
            startActivity(mIntent);
      }

      /**
       * Opens the person page for the tapped credit. A null list or a position past the list's end
       * does nothing; otherwise the person id comes from that entry and the whole list is passed
       * along.
       */
      protected void addCelebrityInfoActivity(int position, ArrayList<PicHorizontalScroller.ThumbNail> list) {
        LogUtil2.log(100, TAG, "addCelebrityInfoActivity() ");
        if (null == list)
            return;
        if (list.size() <= position)
            return;
        Intent mIntent = new Intent(this, CommonDetailCelebrityInfoActivity.class);

        mIntent.putExtra("person_tms_id", list.get(position).id);
        mIntent.putExtra("imagePosition", position);
        mIntent.putParcelableArrayListExtra("thumb_nail_list", list);

        startActivity(mIntent);
      }

      public void addParentalInfoActivity() {
            LogUtil2.log(100, TAG, "addParentalInfoActivity() ");
      }

      /**
       * Opens the parental information popup with the CSM data as a parcelable; the material id is
       * added only for non-linear programs with VOD data.
       */
      private void addParentalInfoActivity(CSMReviewData csmResult) {
            LogUtil2.log(100, TAG, "addParentalInfoActivity() ");
            Intent mIntent = new Intent(this, ParentalInfoPopUpActivity.class);

            Bundle bundle = new Bundle();
            bundle.putParcelable("csmReviewData", csmResult);
            mIntent.putExtras(bundle);
            mIntent.putExtra("tms_id", mTmsId);
            if (mNonLinear && mVodProgramData != null) {
                  mIntent.putExtra("material_id", mMaterialId);
            }
            mIntent.putExtra("program_title", mProgramTitleValue);

            startActivity(mIntent);
      }

      public void clickBuyRentButton(View v) {
            LogUtil2.log(100, TAG, "clickBuyRentButton() ");

      }

      public void clickCommonDetailViewAllEpisodes() {
            LogUtil2.log(100, TAG, "clickCommonDetailViewAllEpisodes() ");

      }

      public void clickDeleteRecordingButton() {
            LogUtil2.log(100, TAG, "clickDeleteRecordingButton() ");

      }

      public void clickGenieGoEpisodeDownloadState() {
            LogUtil2.log(100, TAG, "clickGenieGoEpisodeDownloadState() ");

      }

      public void clickGenieGoSeriesDownloadState() {
            LogUtil2.log(100, TAG, "clickGenieGoSeriesDownloadState() ");

      }

      public void clickOrderModal(View v) {
            LogUtil2.log(100, TAG, "clickOrderModal() ");

      }

      /**
       * Uses restartLoader so each tap drops any earlier play request and starts a new one; the
       * intent extras are passed as args, though onCreateLoader reads the intent itself.
       */
      private void clickPlayOnTV() {
            LogUtil2.log(100, TAG, "clickPlayOnTV() ");
            Intent i = getIntent();
            Bundle extras = i.getExtras();
            getLoaderManager().restartLoader(R.id.loader_shef_play, extras, this);

      }

      public void clickPlayTrailerTv() {
            LogUtil2.log(100, TAG, "clickPlayTrailerTv() ");

      }

      public void clickRecordBtn() {
            LogUtil2.log(100, TAG, "clickRecordBtn() ");

      }

      public void clickRecordSeriesBtn() {
            LogUtil2.log(100, TAG, "clickRecordSeriesBtn() ");

      }

      public void clickSocialTv() {
            LogUtil2.log(100, TAG, "clickSocialTv() ");

      }

      /**
       * Does nothing until mActivated is set, so taps before any presenter result are ignored.
       */
      public void clickWatchNowBtn(View view) {
            LogUtil2.log(100, TAG, "clickWatchNowBtn() ");
            if (mActivated) {
                  launchWatchNow();
            }
      }

      /**
       * The ProgramDetail carries only the major channel number, as a string; while the number is
       * still unknown that string is "-2147483648".
       */
      private void launchWatchNow() {
            LogUtil2.log(100, TAG, "launchWatchNow() ");
            ProgramDetail detail = new ProgramDetail();
            detail.setMajorChannel("" + mMajorChannelNumber);
            new BulkCommandDialogFragment.Builder().setResultListener(mDialogFragmentDismissListener).setProgramDetail(detail)
                        .show(getFragmentManager(), "BulkCommandDialogFragment");
      }

      /**
       * Turns the unknown-channel sentinel into null: Integer.MIN_VALUE gives null and 206 gives
       * "206".
       */
      private String checkChannelNumber() {
            LogUtil2.log(100, TAG, "checkChannelNumber() ");
            return mMajorChannelNumber != Integer.MIN_VALUE ? Integer.toString(mMajorChannelNumber) : null;
      }

      /**
       * Finishes with RESULT_CANCELED and, when launchInfo is set, brings the main activity back
       * with FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top of the stack is reused.
       */
      private void closeDialog() {
            LogUtil2.log(100, TAG, "closeDialog() ");
            finish();
            setResult(Activity.RESULT_CANCELED, getIntent());
            mIsShowDialog = false;

            if (null != launchInfo) {
                  final Intent intent = new Intent().setClass(getApplicationContext(), NavigatorMainActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                  startActivity(intent);
            }
      }

      /**
       * Tells the user that no program information was found, naming the title from the
       * "program_title" extra. Cancelling and OK both call closeDialog, so leaving the dialog
       * either way closes the screen. Exceptions while building or showing the dialog are
       * swallowed, and mIsShowDialog is set either way.
       */
      @Override
      public void contentDetailResultFailed() {
            LogUtil2.log(100, TAG, "contentDetailResultFailed() ");
            checkChannelNumber();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_DirecTV_Dialog);
            builder.setTitle(getString(R.string.currently_watching_no_info_dialog_header));
            builder.setIcon(R.drawable.receiver_warning);
            String programTitle = DirectvApplication.getDisplayTitle(getIntent().getStringExtra("program_title"), this);
            try {
                  builder.setMessage(getString(R.string.common_detail_cannot_find_program_info, programTitle))
                              .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                          closeDialog();
                                    }
                              }).setNeutralButton(R.string.ok_text, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                          closeDialog();
                                    }
                              }).show();
            } catch (Exception e) {
            }
            mIsShowDialog = true;
      }

      public void collapseDescriptionText() {
            LogUtil2.log(100, TAG, "collapseDescriptionText() ");

      }


      public void displayPpvPurchaseWindow(ProgramInstance pInstance) {
            LogUtil2.log(100, TAG, "displayPpvPurchaseWindow() ");

      }

      public void expandDescriptionText() {
            LogUtil2.log(100, TAG, "expandDescriptionText() ");

      }

      /**
       * Renders mDescriptionText for the current mReadMoreShown state and does nothing for empty
       * text. When collapsed, text that measures more than MAX_LINES lines at the dimen width is
       * trimmed to MAX_LINES with room kept for the suffix, then "... " and the read-more link are
       * appended; shorter text is shown whole. When expanded, the full text is shown and gets the
       * read-less link only when it is longer than MAX_LINES.
       */
      protected void toggleReadMoreSection() {
            LogUtil2.log(100, TAG, "toggleReadMoreSection() ");

            if(TextUtils.isEmpty(mDescriptionText)){
                  return ;
            }

            int descriptionLen = mDescriptionText.length();

            float width = getResources().getDimension(R.dimen.width_percent_66);

            if (mReadMoreShown) {
               String  cropDescriptionText = mDescriptionText.substring(0,
                              descriptionLen);

                        int fills = TextFitUtil.measureTextUnits(cropDescriptionText,
                                    width, mDescriptionTv);

                  if (fills > MAX_LINES) {

                        // Characters reserved for the suffix: 4 for "... " plus the length of the
                        // read-more text.
                        int len = ("... " + sReadMore).length();
                        cropDescriptionText = TextFitUtil.trimTextToFit(cropDescriptionText,
                                    width, MAX_LINES, mDescriptionTv, len);
                        cropDescriptionText += "... ";
                        mDescriptionTv.setText(cropDescriptionText);
                        mDescriptionTv.append(sReadMore);
                  } else {
                        mDescriptionTv.setText(mDescriptionText);
                  }
            } else {
                  mDescriptionTv.setText(mDescriptionText);
                  int fills = TextFitUtil.measureTextUnits(mDescriptionText, width,
                              mDescriptionTv);
                  if (fills > MAX_LINES) {
                        mDescriptionTv.append(sReadLess);
                  }
            }
      }


      public void finishActivity() {
            LogUtil2.log(100, TAG, "finishActivity() ");
      }

      public void finishToMainActivity() {
            LogUtil2.log(100, TAG, "finishToMainActivity() ");
      }

      /**
       * Picks the gallery images, fills the large and small URL lists, and returns true when at
       * least one gallery image was found. Images are split by format, ignoring case, into large,
       * medium and small, and the medium set becomes the gallery.
       */
      private boolean getGalleryImages(List<ProgramImagesData> programImagesData) {
            LogUtil2.log(100, TAG, "getGalleryImages() ");
            if (programImagesData.size() <= 0)
                  return false;
            mMediumProgramImages = new ArrayList<ProgramImagesData>();
            ArrayList<ProgramImagesData> programImagesLargeData = new ArrayList<ProgramImagesData>();
            ArrayList<ProgramImagesData> programImagesSmallData = new ArrayList<ProgramImagesData>();
            for (ProgramImagesData data : programImagesData) {
                  if ("Large".equalsIgnoreCase(data.getFormat())) {
                        programImagesLargeData.add(data);
                  }

                  if ("Medium".equalsIgnoreCase(data.getFormat())) {
                        mMediumProgramImages.add(data);
                  }

                  if ("Small".equalsIgnoreCase(data.getFormat())) {
                        programImagesSmallData.add(data);
                  }
            }

            // Add the larger one as medium is missing
            if (mMediumProgramImages.size() <= 0) {
                  // With equal counts the small set wins: 3 large images against 3 small ones
                  // takes the small ones.
                  if (programImagesLargeData.size() > programImagesSmallData.size()) {
                        mMediumProgramImages.addAll(programImagesLargeData);
                  } else {
                        mMediumProgramImages.addAll(programImagesSmallData);
                  }
            }

            // Last fallback when no image has a Large, Medium or Small format: every image with
            // size type "I" except the default movie poster path.
            if (mMediumProgramImages.size() <= 0) {
                  for (ProgramImagesData data : programImagesData) {
                        if ("I".equalsIgnoreCase(data.getSizeType()) && !data.getUri().equalsIgnoreCase("/db_photos/default/Movies/movies.jpg"))
                              mMediumProgramImages.add(data);
                  }
            }

            // For each gallery image with a category or caption, the large and small URL lists
            // each get the URI of the first remaining image with the same category and caption,
            // ignoring case. That match is removed so it cannot serve a second gallery image, and
            // without a match the gallery image's own URI is used. Images with neither category
            // nor caption add no URL.
            for (ProgramImagesData data : mMediumProgramImages) {
                  String mediumCategory = data.getCategory();
                  String mediumCaption = data.getCaption();

                  // Nulls become "" so equalsIgnoreCase can run against the other images' fields.
                  mediumCategory = mediumCategory == null ? "" : mediumCategory;
                  mediumCaption = mediumCaption == null ? "" : mediumCaption;
                  if (!TextUtils.isEmpty(mediumCategory) || !TextUtils.isEmpty(mediumCaption)) {
                        ProgramImagesData matchingLargeProgramImagesData = null;
                        ProgramImagesData matchingSmallProgramImagesData = null;
                        for (ProgramImagesData largeData : programImagesLargeData) {
                              if (mediumCategory.equalsIgnoreCase(largeData.getCategory()) && mediumCaption.equalsIgnoreCase(largeData.getCaption())) {
                                    matchingLargeProgramImagesData = largeData;
                                    mLargeProgramImagesUrls.add(matchingLargeProgramImagesData.getUri());
                                    break;
                              }
                        }

                        if (matchingLargeProgramImagesData != null) {
                              programImagesLargeData.remove(matchingLargeProgramImagesData);
                        } else {
                              mLargeProgramImagesUrls.add(data.getUri());
                        }

                        for (ProgramImagesData smallData : programImagesSmallData) {
                              if (mediumCategory.equalsIgnoreCase(smallData.getCategory()) && mediumCaption.equalsIgnoreCase(smallData.getCaption())) {
                                    matchingSmallProgramImagesData = smallData;
                                    mSmallProgramImagesUrls.add(matchingSmallProgramImagesData.getUri());
                                    break;
                              }
                        }

                        if (matchingSmallProgramImagesData != null) {
                              programImagesSmallData.remove(matchingSmallProgramImagesData);
                        } else {
                              mSmallProgramImagesUrls.add(data.getUri());
                        }
                  }
            }

            if (mMediumProgramImages.size() > 0)
                  return true;
            else
                  return false;
      }

      /**
       * Picks the format label to show. With the hide-HD preference on, "SD" is chosen if listed;
       * otherwise "HD" when "1080p" is absent, else "1080p". With no match the first listed format
       * is used, and a null or empty list gives null. For example ["SD", "HD", "1080p"] gives
       * "1080p" with the preference off and "SD" with it on.
       */
      private static String getProgramFormat(ContentDetailData result) {
            LogUtil2.log(100, TAG, "getProgramFormat() ");
            AppPreferences appPrefs = DirectvApplication.getInstance().getPrefs();
            List<String> formats = result.getFormats();

            if (null != formats && !formats.isEmpty()) {
                  boolean sdEnabled = appPrefs.isHideHd();

                  String answer = null;
                  if (sdEnabled) {
                        if (formats.contains("SD"))
                              answer = "SD";
                  } else {
                        if (formats.contains("HD") && !formats.contains("1080p")) {
                              answer = "HD";
                        } else if (formats.contains("1080p")) {
                              answer = "1080p";
                        }
                  }

                  if (null == answer)
                        answer = formats.get(0);

                  return answer;
            } else {
                  return null;
            }
      }


      /**
       * Checks the launch method and picks the identifier to load by. A
       * "generic_info_launch_method" of 0, 1, 2, 3, 4 or 7 continues; any other value, including a
       * missing extra, shows the failure dialog and stops. mPresenter and the views bound in init
       * must already exist.
       */
      private void fetchDataPerLaunchMethod() {
            LogUtil2.log(100, TAG, "fetchDataPerLaunchMethod() ");
            Intent i = getIntent();
            Bundle temp = new Bundle();
            AppPreferences prefs = getUserPreferences();

            int launchMethod = i.getIntExtra("generic_info_launch_method", Integer.MIN_VALUE);

            switch (launchMethod) {
                  case 0:
                        LogUtil2.log(100, TAG, "fetchDataPerLaunchMethod() METHOD_LAUNCH");
                        break;
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                  case 7:
                        break;
                  default:
                        contentDetailResultFailed();
                        return;
            }

            mTmsId = i.getStringExtra("tms_id");
            mProgramTitleExtra = i.getStringExtra("program_title");
            mProgramId = i.getStringExtra("program_id");
            mMaterialId = i.getStringExtra("material_id");
            if (i.hasExtra("extra_bundle")) {
                  setChannelIdFromExtra(i.getBundleExtra("extra_bundle"));
            }
            mMajorChannelNumber = i.getIntExtra("major_channel_number_int", Integer.MIN_VALUE);

            // Keeps the watch-now button disabled until a presenter result decides its state.
            updateWatchNowRecordButtons(false);

            // The program id defaults to the TMS id, so the program-id branch below runs only when
            // the TMS id is empty and a program id was given.
            if (TextUtils.isEmpty(mProgramId)) {
                  mProgramId = mTmsId;
            }

            // Identifier priority: TMS id, then program id (both service type 1), then material id
            // (type 2); when all three are empty the failure dialog is shown.
            if (TextUtils
                        .isEmpty(mTmsId) && TextUtils.isEmpty(mProgramId) && TextUtils.isEmpty(mMaterialId)) {
                  contentDetailResultFailed();
            } else if (!TextUtils.isEmpty(mTmsId)) {
                  temp.putInt(SERVICE_TYPE, 1);
                  temp.putString(SERVICE_IDENTIFIER, mTmsId);
                  mPresenter.load(this, prefs.getEnvironment(), prefs.getCredentials(), mTmsId, 1);
            } else if (!TextUtils.isEmpty(mProgramId)) {
                  temp.putInt(SERVICE_TYPE, 1);
                  temp.putString(SERVICE_IDENTIFIER, mProgramId);
                  mPresenter.load(this, prefs.getEnvironment(), prefs.getCredentials(), mProgramId, 1);
            } else if (!TextUtils.isEmpty(mMaterialId)) {
                  temp.putInt(SERVICE_TYPE, 2);
                  temp.putString(SERVICE_IDENTIFIER, mMaterialId);
                  mPresenter.load(this, prefs.getEnvironment(), prefs.getCredentials(), mMaterialId, 2);
            } else {
                  if (mAirTime != null && mProgramTransition != null && mProgramTransition.mChannelId > 0) {
                        mPresenter.load(this, prefs.getEnvironment(), prefs.getCredentials(),
                                    "" + mProgramTransition.mChannelId, 4);
                        return;
                  }
                  LogUtil2.log(100, TAG, "finish() ");
            }
      }

      /**
       * Returns the airing on the known channel whose program id equals seriesId, ignoring case,
       * or else the first airing. The list must not be empty; with a channel id of 0 or
       * Integer.MIN_VALUE the first airing is returned at once.
       */
      private ScheduleChannelData getScheduleChannelData(
                  List<ScheduleChannelData> upcomings, String seriesId) {
            LogUtil2.log(100, TAG, "getScheduleChannelData() ");
            if (mChannelId != Integer.MIN_VALUE && mChannelId != 0) {
                  for (ScheduleChannelData data : upcomings) {
                        if (data.getChannelId() == mChannelId && data.getProgramId().equalsIgnoreCase(seriesId)) {
                              return data;
                        }
                  }
            }
            return upcomings.get(0);
      }

      /**
       * Builds "start - end" for an airing in the user's selected time zone. The start is
       * formatted with DateFormats.dayDateTime plus "a" or "p" from the AM_PM field; the end is
       * the start plus the duration in minutes, formatted with DateFormats.timeOfDay, with its
       * last character dropped and the rest lowercased.
       */
      private String getScheduledTimeString(Date airTime, int duration) {
            LogUtil2.log(100, TAG, "getScheduledTimeString() ");
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
            cal.setTime(airTime);
            DateFormat dayDateTime = DateFormats.dayDateTime;
            // Sets the zone on the shared DateFormats.dayDateTime instance itself, so it stays set
            // for later users of that formatter until changed.
            dayDateTime.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());

            String startTime = dayDateTime.format(cal.getTime()) + ((cal.get(Calendar.AM_PM) == Calendar.PM)?"p":"a");
            cal.add(Calendar.MINUTE, duration);
            String endTime = DateFormats.timeOfDay.format(cal.getTime());
            endTime = endTime.substring(0, endTime.length() - 1).toLowerCase();
            return startTime + RANGE_SEPARATOR+ endTime;
      }

      /**
       * Merges credits that share an id, keeping the first object for each id. A later role is
       * appended with ", " ("Director" then "Writer" gives "Director, Writer"), except when the
       * kept role contains "as" and already contains the new role, in which case it stays
       * unchanged. A null list gives an empty one; the result comes from a HashMap in no set
       * order, so callers sort it.
       */
      private ArrayList<PicHorizontalScroller.ThumbNail> handleDuplicate(ArrayList<PicHorizontalScroller.ThumbNail> list) {
            LogUtil2.log(100, TAG, "handleDuplicate() ");
            if (null == list)
                  return new ArrayList<PicHorizontalScroller.ThumbNail>();
            Map<String, PicHorizontalScroller.ThumbNail> map = new HashMap<String, PicHorizontalScroller.ThumbNail>();
            ArrayList<PicHorizontalScroller.ThumbNail> result = new ArrayList<PicHorizontalScroller.ThumbNail>();
            PicHorizontalScroller.ThumbNail ts;

            for (PicHorizontalScroller.ThumbNail t : list) {
                  if (null == (ts = map.get(t.id))) {
                        map.put(t.id, t);
                  } else {
                        String oldRole = ts.role;
                        String newRole = t.role;

                        if (oldRole.contains("as")) {
                              if (oldRole.contains(newRole)) {
                                    updateRole(map, t, ts, true);
                              } else {
                                    updateRole(map, t, ts, false);
                              }
                        } else {
                              updateRole(map, t, ts, false);
                        }
                  }
            }

            result.addAll(map.values());

            return result;
      }

      /**
       * With bOverRide the kept thumbnail is put back unchanged; otherwise its role is extended in
       * place, so the object already in the map is the one that changes.
       */
      private void updateRole(Map<String, PicHorizontalScroller.ThumbNail> map, PicHorizontalScroller.ThumbNail t,
                  PicHorizontalScroller.ThumbNail ts, boolean bOverRide) {
            LogUtil2.log(100, TAG, "updateRole() ");
            if (bOverRide) {
                  map.put(t.id, ts);
            } else {
                  ts.role = ts.role + GENRE_SEPARATOR + t.role;
                  map.put(t.id, ts);
            }
      }

      /**
       * Inflates the tablet or phone layout, binds every view and then starts loading. Views must
       * be bound first, because updateWatchNowButton needs the watch-now button and
       * fetchDataPerLaunchMethod can change buttons and show a dialog.
       */
      private void init() {
            LogUtil2.log(100, TAG, "init() ");
            isNewInstance = true;
            setContentView(getResources().getBoolean(R.bool.isTablet) ? R.layout.common_detail : R.layout.common_detail_phone);
            hideMenu();
            // Each link is built only while still null, so a later instance reuses the first one's
            // spans.
            if (sReadMore == null){
                  sReadMore = HtmlFormatter.createColoredHtml(this, getResources().getString(R.string.common_detail_read_more), R.color.common_detail_show_detail_readmore, true, false);
            }
            if (sReadLess == null){
                  sReadLess = HtmlFormatter.createColoredHtml(this, getResources().getString(R.string.common_detail_read_less), R.color.common_detail_show_detail_readmore, true, false);
            }
            mSubHeader = (SubHeader) findViewById(R.id.sub_header);
            mCastNCrew = (PicHorizontalScroller) findViewById(R.id.cast_crew_container);
            mYouMightLike = (PicHorizontalScroller) findViewById(R.id.you_might_like_container);
            mPhotos = (PicHorizontalScroller) findViewById(R.id.photos_container);
            mPgDetailParentalInfo = ((CommonDetailParentalInfo) findViewById(R.id.parental_rating));
            mParentalContainer = (LinearLayout) findViewById(R.id.parental_rating_container);

            mAvailableOnTvTv = (TextView) findViewById(R.id.tv_tv);

            mDividerRightOfLogoImv = (ImageView) findViewById(R.id.divider_right_of_logo_imv);
            mDividerRightOfRating = (ImageView) findViewById(R.id.divider_right_of_rating);

            mRatingDataContainer = (LinearLayout) findViewById(R.id.rating_data_container);
            mEpisodeDataContainer = (LinearLayout) findViewById(R.id.episode_meta_data_container);

            mWatchNowBtnTv = (TextView) findViewById(R.id.watch_now_btn_tv);
            // The watch-now text starts disabled and the available-on-TV marker unselected until
            // data arrives.
            mWatchNowBtnTv.setEnabled(false);
            mAvailableOnTvTv.setSelected(false);

            mWatchNowBtn = (Button) findViewById(R.id.watch_now_btn);

            // With enabled false and isInit true this only enables the button view; no gray "not
            // available" handler is installed yet.
            updateWatchNowButton(false, true);
            mContentContainer = (RelativeLayout) findViewById(R.id.content_container);


            mWatchOnTVBtn = (Button) findViewById(R.id.BtnPGWatchOnTv);
            mOrderBtn = (Button) findViewById(R.id.BtnOrder);
            mChannelNumberTv = (TextView) findViewById(R.id.channelNumber);
            mChannelNameTv = (TextView) findViewById(R.id.channelName);
            mChannelLogoImv = (ImageView) findViewById(R.id.channelLogo);

            mDurationTextTv = (TextView) findViewById(R.id.duration);
            mScheduledTimeTv = (TextView) findViewById(R.id.sheduledtime);
            mSeason_episodeTv = (TextView) findViewById(R.id.common_detail_season_episode);
            mAirTimeTv = (TextView) findViewById(R.id.airtime);
            mReleaseYearTv = (TextView) findViewById(R.id.release_year);
            mEpisodeTitleTv = (TextView) findViewById(R.id.episode);
            mProgramTitleTv = (TextView) findViewById(R.id.programTitle);
            mDescriptionTv = (TextView) findViewById(R.id.describe);

            mDescriptionTv.setOnClickListener(mDebouncedOnClickListener);
            mRecordHelpTextTv = (TextView) findViewById(R.id.recordMessage);

            mRatingLogoImv = (ImageView) findViewById(R.id.ratinglogo);
            mPpvLogoImv = (ImageView) findViewById(R.id.ppvlogo);
            mHd1080LogoImv = (ImageView) findViewById(R.id.hd1080logo);
            mHdLogoImv = (ImageView) findViewById(R.id.hdlogo);
            m3DLogoImv = (ImageView) findViewById(R.id.img3dlogo);

            mNotSubscribedMessage = (TextView) findViewById(R.id.channel_not_subscribed);

            mFlixterScoreTv = (TextView) findViewById(R.id.flixter_score);

            mRottenTomatoesScoreTv = ((TextView) findViewById(R.id.rottenTomatoe_score));

            mProgramType = (TextView) findViewById(R.id.programType);
            mProgramPrice = (TextView) findViewById(R.id.programPrice);
            mGenreTv = (TextView) findViewById(R.id.genre);

            mProgramPosterImv = ((NetworkImageView) findViewById(R.id.pgprogramlogo));

            mPlayOnTVBtn = (Button) findViewById(R.id.playOnTV);
            mPlayOnTVBtn.setOnClickListener(mDebouncedOnClickListener);

            mDescriptionTextShortLength = getResources().getInteger(R.integer.common_detail_description_text_number);
            mDeleteProgramLayout = findViewById(R.id.delete_program_layout);
            mProgressLayout = findViewById(R.id.progressLayout);
            mProgressLayoutFull = findViewById(R.id.progressLayoutFull);

            // Base URL prefixed to every relative image path on this screen.
            mUrlMovieImageLocation = getUserPreferences().getImageProdUrl();
            mImageLoader = DirectvApplication.getInstance().getImageLoader();

            // Needs mPresenter, which onCreate creates before calling init.
            fetchDataPerLaunchMethod();
            // Runs after every layout of the genre view. While the genre came from categories, it
            // drops the last "/" segment until the text fits on one line, so
            // "Drama/Crime/Thriller" becomes "Drama/Crime". With no "/" left, lastIndexOf returns
            // -1, substring throws and the loop stops with the text as it is. Empty text hides the
            // genre view and the release year's compound drawable.
            mGenreTv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                  @Override
                  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        LogUtil2.log(100, TAG, "onLayoutChange() ");

                        if (mIsGenreLoaded) {
                              int measureTextUnits = TextFitUtil.measureTextUnits(mCategoryValue, (right - left), mGenreTv);
                              // drop trailing "/" segments until the genre fits on one line
                              while (measureTextUnits > 1) {
                                    try {
                                          mCategoryValue = mCategoryValue.substring(0, mCategoryValue.lastIndexOf("/"));
                                    } catch (IndexOutOfBoundsException e) {
                                          break;
                                    }

                                    measureTextUnits = TextFitUtil.measureTextUnits(mCategoryValue, (right - left), mGenreTv);
                              }
                              if (!TextUtils.isEmpty(mCategoryValue)) {
                                    mGenreTv.setText("Genre: " + mCategoryValue);
                              } else {
                                    mGenreTv.setVisibility(View.GONE);
                                    mReleaseYearTv.setCompoundDrawables(null, null, null, null);
                              }
                        }
                  }
            });
      }

      /**
       * True when the old-model detail data is flagged adult or its main category or categories
       * mention "Adult"; if not, the content brief is checked the same way, also looking at its
       * subcategories.
       */
      private boolean isAdult() {
            boolean adult = mProgramDetailData != null && (mProgramDetailData.isAdult()
                        || mProgramDetailData.getMainCategory() != null && mProgramDetailData.getMainCategory().contains("Adult")
                        || mProgramDetailData.getCategories() != null && mProgramDetailData.getCategories().contains("Adult"));
            if (!adult && mContentBrief != null) {
                  adult = mContentBrief.isAdult()
                              || mContentBrief.getMainCategory() != null && mContentBrief.getMainCategory().contains("Adult")
                              || mContentBrief.getCategories() != null && mContentBrief.getCategories().contains("Adult")
                              || mContentBrief.getSubCategories() != null && mContentBrief.getSubCategories().contains("Adult");
            }
            return adult;
      }

      /**
       * True only when parental controls are on, the hide-adult-titles preference is set and the
       * URL matches ADULT_URL_PATTERN; a null URL is never blocked.
       */
      private boolean isProgramBlocked(String url) {
            LogUtil2.log(100, TAG, "isProgramBlocked() ");
            return mParental.isParentalEnabled() && getUserPreferences().isHideAdultTitles() && url != null
                        && ADULT_URL_PATTERN.matcher(url).matches();
      }

      /**
       * True once the air time plus the duration in minutes is at or before now; an airing at
       * 20:00 lasting 30 minutes has ended from 20:30 on.
       */
      private boolean isProgramEnd(Date airTime, int duration) {
            LogUtil2.log(100, TAG, "isProgramEnd() ");
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
            long now = cal.getTimeInMillis();
            cal.setTime(airTime);
            cal.add(Calendar.MINUTE, duration);
            return cal.getTimeInMillis() <= now;
      }

      /**
       * Reduces to: true only when the asset is not subscribed (auth code null or "NS"), has at
       * least one availability entry, is streamable-purchasable, and is either entitled or not
       * PPV. Entitled means the streaming-auth flag for "Stream" assets, or a "PPV_AUTH" auth code
       * for "BBV" assets. For example auth "NS", type "Stream", streaming auth on, one
       * availability entry and purchasable gives true.
       */
      private boolean isVodWatchable(VodAssetData data) {
            LogUtil2.log(100, TAG, "isVodWatchable() ");
            boolean subscribed = data.getAuthCode() != null && !data.getAuthCode().equalsIgnoreCase("NS");
            boolean entitled = data.getVodProdType() != null && data.getVodProdType().equalsIgnoreCase("Stream")
                        ? data.isStreamingAuth()
                        : data.getVodProdType() != null && data.getVodProdType().equalsIgnoreCase("BBV")
                              && data.getAuthCode() != null && data.getAuthCode().equalsIgnoreCase("PPV_AUTH");
            boolean ppv = data.isPPV();
            boolean hasAvailability = data.getAvailabilityInfo() != null && data.getAvailabilityInfo().size() > 0;
            boolean streamablePurchasable = data.isStreamablePurchasable();
            return !(!subscribed && !entitled && ppv && streamablePurchasable || subscribed || !hasAvailability
                        || !streamablePurchasable);
      }

      /**
       * Parses the bundle's "channel_id" string; an empty, missing or non-numeric value leaves
       * mChannelId as it was.
       */
      private void setChannelIdFromExtra(Bundle extra) {
            LogUtil2.log(100, TAG, "setChannelIdFromExtra() ");
            if (extra != null && !TextUtils.isEmpty(extra.getString("channel_id"))) {
                  try {
                        mChannelId = Integer.valueOf(extra.getString("channel_id"));
                  } catch (NumberFormatException e) {
                  }
            }
      }

      /**
       * Copies the content flags unless mCallType forces one of them true. A theatrical program
       * activates the screen and gets the gray watch-now button, since updateWatchNowButton never
       * treats theatrical programs as watchable.
       */
      private void setCommonData(boolean linear, boolean nonLinear, boolean theatricalMovie, String tinyUrl,
                  boolean isPPV) {
            LogUtil2.log(100, TAG, "setCommonData() ");
            if (TextUtils.isEmpty(mCallType)) {
                  mLinear = linear;
                  mNonLinear = nonLinear;
                  mTheatricalMovie = theatricalMovie;
            } else if (mCallType.equalsIgnoreCase("linear")) {
                  mLinear = true;
                  mNonLinear = nonLinear;
                  mTheatricalMovie = theatricalMovie;
            } else if (mCallType.equalsIgnoreCase("non linear")) {
                  mLinear = linear;
                  mNonLinear = true;
                  mTheatricalMovie = theatricalMovie;
            } else if (mCallType.equalsIgnoreCase("theatrical")) {
                  mLinear = linear;
                  mNonLinear = nonLinear;
                  mTheatricalMovie = true;
            } else {
                  mLinear = linear;
                  mNonLinear = nonLinear;
                  mTheatricalMovie = theatricalMovie;
            }
            mTinyUrl = tinyUrl;
            mIsPPV = isPPV;
            if (mTheatricalMovie) {
                  mActivated = true;
                  updateWatchNowButton(false, false);
            }
      }

      /**
       * Takes channel and timing details from the first non-null schedule entry; later calls
       * return at once. Values already known win: the major channel number, the price and the
       * channel id are filled only while still unset, and the adult flag is OR-ed in. Channel
       * number and name receive text but stay invisible, and the method ends by re-rendering the
       * description.
       */
      private void setCurrentChannelData(ScheduleChannelData data) {
            LogUtil2.log(100, TAG, "setCurrentChannelData() ");
            if (mScheduleChannelData != null) {
                  return;
            }
            mScheduleChannelData = data;
            if (data != null) {
                  mAuthCode = data.getAuthCode();
                  try {
                        // A channel number that fails to parse is ignored and leaves the sentinel
                        // in place.
                        if (mMajorChannelNumber == Integer.MIN_VALUE) {
                              mMajorChannelNumber = Integer.parseInt(data.getMajorChannelNumber());
                        }
                  } catch (Exception e) {
                  }
                  mMajorChannelName = data.getShortName();
                  if (mPrice == Float.MIN_VALUE) {
                        updatePrice(data.getPrice(), data.getAuthCode());
                  }
                  mChannelNumberTv.setText(String.valueOf(mMajorChannelNumber));
                  mChannelNameTv.setText(mMajorChannelName);
                  mChannelNumberTv.setVisibility(View.INVISIBLE);
                  mChannelNameTv.setVisibility(View.INVISIBLE);
                  mProgramId = data.getProgramId();
                  // The schedule entry must carry an air time, because getScheduledTimeString uses
                  // it without a null check.
                  mCompleteScheduledTimeValue = getScheduledTimeString(data.getAirTime(), data.getDuration());
                  mScheduledTimeTv.setText(mCompleteScheduledTimeValue);
                  mDuration = data.getDuration();
                  updateDurationTextTv(mDuration);
                  mOrderable = data.isOrderable();
                  mBlackOut = data.getBlackoutCode();
                  if (mChannelId == Integer.MIN_VALUE || mChannelId == 0) {
                        mChannelId = data.getChannelId();
                  }
                  mIsAdult = data.isAdultFlag() || mIsAdult;
                  mChannelType = data.getChannelType();
                  if (TextUtils.isEmpty(mLogoId)) {
                        mLogoId = "" + data.getChannelLogoId();
                  }
                  if (TextUtils.isEmpty(mLogoId)) {
                        mChannelShortName = data.getShortName();
                  }
                  updateDescription(mDescriptionText);
            }
      }

      /**
       * Same as the other overload for the simpler schedule type, but the channel details come
       * from the application channel map, keyed by the number before the first "_" of the channel
       * key: key "251_1" looks up 251. If the key is empty, not numeric or missing from the map,
       * the channel stays null and its name, id, adult flag, type and logo are skipped. Unlike the
       * other overload it does not re-render the description.
       */
      private void setCurrentChannelData(SimpleScheduleData data) {
            LogUtil2.log(100, TAG, "setCurrentChannelData() ");
            if (mSimpleScheduleChannelData != null) {
                  return;
            }
            mSimpleScheduleChannelData = data;
            if (data != null) {
                  mAuthCode = data.getAuthCode();
                  ProgramAvailability channel = null;
                  try {
                        String channelKey = data.getChannelKey();
                        if (!TextUtils.isEmpty(channelKey)) {
                              int channelKeyId = Integer.parseInt(channelKey.split("_")[0]);
                              DirectvApplication.getInstance();
                              channel = (ProgramAvailability) DirectvApplication.getChannelMap().get(channelKeyId);
                              try {
                                    if (mMajorChannelNumber == Integer.MIN_VALUE) {
                                          mMajorChannelNumber = channel.getMajorChannelNumber();
                                    }
                              } catch (Exception e) {
                              }
                        }
                  } catch (Exception e) {
                  }
                  if (mPrice == Float.MIN_VALUE) {
                        updatePrice(data.getPrice(), data.getAuthCode());
                  }
                  if (channel != null) {
                        mMajorChannelName = channel.getShortName();
                  }
                  mChannelNumberTv.setText(String.valueOf(mMajorChannelNumber));
                  mChannelNameTv.setText(mMajorChannelName);
                  mChannelNumberTv.setVisibility(View.INVISIBLE);
                  mChannelNameTv.setVisibility(View.INVISIBLE);
                  mProgramId = data.getProgramID();
                  mCompleteScheduledTimeValue = getScheduledTimeString(data.getAirTime(), data.getDuration());
                  mScheduledTimeTv.setText(mCompleteScheduledTimeValue);
                  mDuration = data.getDuration();
                  updateDurationTextTv(mDuration);
                  mOrderable = data.isOrderable();
                  mBlackOut = data.getBlackoutCode();
                  if ((mChannelId == Integer.MIN_VALUE || mChannelId == 0) && channel != null) {
                        mChannelId = channel.getChannelId();
                  }
                  if (channel != null) {
                        mIsAdult = channel.isAdult() || mIsAdult;
                        mChannelType = channel.getChannelType();
                        if (TextUtils.isEmpty(mLogoId)) {
                              mLogoId = "" + channel.getChannelLogoId();
                        }
                        if (TextUtils.isEmpty(mLogoId)) {
                              mChannelShortName = channel.getShortName();
                        }
                  }
            }
      }

      /**
       * The poster stretches to fill its view and other images are center-cropped. A URL loads
       * through the Volley ImageLoader with poster_movies as both placeholder and error image; a
       * null URL shows that drawable at once.
       */
      private void setImageUrl(ImageView view, String url) {
            LogUtil2.log(100, TAG, "setImageUrl() ");
            if (view.getId() == R.id.pgprogramlogo) {
                  view.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                  view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (url != null) {
                  mImageLoader.get(url, ImageLoader.getImageListener(view, R.drawable.poster_movies, R.drawable.poster_movies));
            } else {
                  view.setImageResource(R.drawable.poster_movies);
            }
      }

      /**
       * Turns cast and crew credits into thumbnails for the cast-and-crew section. Images get the
       * base URL prefix, or "" when there is no path, and an empty or "0" person id is replaced by
       * the name with whitespace removed. Duplicates are merged, the rest sorted with
       * ThumbnailComparator, and a tap opens the person page for that entry of the merged list.
       * With no credits at all the section stays hidden.
       */
      private void showCastAndCrew(ArrayList<CreditData> cast, ArrayList<CreditData> crew) {
            LogUtil2.log(100, TAG, "showCastAndCrew() ");
            ArrayList<PicHorizontalScroller.ThumbNail> thumbNails = new ArrayList<PicHorizontalScroller.ThumbNail>();
            String asPrefix = getString(R.string.common_detail_as_after_newline);
            if (cast != null) {
                  for (CreditData data : cast) {
                        PicHorizontalScroller.ThumbNail nail = new PicHorizontalScroller.ThumbNail();
                        nail.id = data.getPersonID();
                        String imageUrl = data.getCharactorMImageUrl();
                        if (imageUrl == null) {
                              nail.imageUrl = "";
                        } else {
                              nail.imageUrl = mUrlMovieImageLocation + imageUrl;
                        }
                        // A cast role ends up as the "as" prefix plus the character name, or the
                        // bare contribution when there is no character name, because the check
                        // below replaces the value computed here.
                        String role = TextUtils.isEmpty(data.getCharactorName())
                                    ? TextUtils.isEmpty(data.getContribution()) ? "" : "\n" + data.getContribution()
                                    : asPrefix + data.getCharactorName();
                        nail.title = data.getFirstname() + " " + data.getLastname();
                        if (TextUtils.isEmpty(data.getCharactorName())) {
                              role = data.getContribution();
                        }
                        nail.role = role;
                        nail.sortOrder = data.getDisplayOrder();
                        if (TextUtils.isEmpty(nail.id)) {
                              nail.id = DEFAULT_ID;
                        }
                        if (nail.id.equalsIgnoreCase(DEFAULT_ID)) {
                              nail.id = nail.title.replaceAll("\\s+", "");
                        }
                        thumbNails.add(nail);
                  }
            }
            if (crew != null) {
                  for (CreditData data : crew) {
                        PicHorizontalScroller.ThumbNail nail = new PicHorizontalScroller.ThumbNail();
                        nail.id = data.getPersonID();
                        String imageUrl = data.getCharactorMImageUrl();
                        if (imageUrl == null) {
                              nail.imageUrl = "";
                        } else {
                              nail.imageUrl = mUrlMovieImageLocation + imageUrl;
                        }
                        if (TextUtils.isEmpty(data.getCharactorName())) {
                              if (!TextUtils.isEmpty(data.getContribution())) {
                                    data.getContribution();
                              }
                        } else {
                              data.getCharactorName();
                        }
                        nail.title = data.getFirstname() + " " + data.getLastname();
                        // Crew roles use the character name if present, else the contribution,
                        // with no prefix.
                        nail.role = TextUtils.isEmpty(data.getCharactorName()) ? data.getContribution() : data.getCharactorName();
                        // crew is listed after the cast
                        nail.sortOrder = data.getDisplayOrder() + 10000;
                        if (TextUtils.isEmpty(nail.id)) {
                              nail.id = DEFAULT_ID;
                        }
                        if (nail.id.equalsIgnoreCase(DEFAULT_ID)) {
                              nail.id = nail.title.replaceAll("\\s+", "");
                        }
                        thumbNails.add(nail);
                  }
            }
            if (thumbNails.size() == 0) {
                  return;
            }
            final ArrayList<PicHorizontalScroller.ThumbNail> uniqueThumbNails = handleDuplicate(thumbNails);
            Collections.sort(uniqueThumbNails, new PicHorizontalScroller.ThumbnailComparator());
            PicHorizontalScroller.ThumbnailAdapter adapter = new PicHorizontalScroller.ThumbnailAdapter(this,
                        R.drawable.nav_info_photonotavail, true, true, uniqueThumbNails, false);
            mCastNCrew.setVisibility(View.VISIBLE);
            PicHorizontalScroller.ItemClickListener listener = new PicHorizontalScroller.ItemClickListener() {
                  @Override
                  public void onThumbnailClick(String id, int position) {
                        addCelebrityInfoActivity(position, uniqueThumbNails);
                  }
            };
            mCastNCrew.showSection(adapter, R.string.cast_crew, listener);
      }

      /**
       * Shows the parental section and the age row when CSM data is present. The age logo depends
       * on the recommended age and the green and red age bounds, and the label reads "8+" for an
       * age of 8. Tapping the section opens the parental popup.
       */
      private void showParentalInfo() {
            LogUtil2.log(100, TAG, "showParentalInfo() ");
            if (mCsmResult != null) {
                  mParentalContainer.setVisibility(View.VISIBLE);
                  mPgDetailParentalInfo.setReviewDataWithListener(mCsmResult, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                              addParentalInfoActivity(mCsmResult);
                        }
                  });
                  ImageView restrictionLogo = (ImageView) findViewById(R.id.restrictionLogo);
                  TextView restrictionLogoText = (TextView) findViewById(R.id.restrictionLogoText);
                  TextView restrictionText = (TextView) findViewById(R.id.restrictionText);
                  findViewById(R.id.restrictionLogoContainer).setVisibility(View.VISIBLE);
                  mDividerRightOfRating.setVisibility(View.VISIBLE);
                  restrictionLogoText.setVisibility(View.VISIBLE);
                  restrictionLogo.setVisibility(View.VISIBLE);
                  restrictionText.setVisibility(View.VISIBLE);
                  findViewById(R.id.divider_right_of_restrictionText).setVisibility(View.VISIBLE);
                  int ageRecommendation = mCsmResult.getAgeRecommendation();
                  restrictionLogo.setImageResource(mPgDetailParentalInfo.getAgeLogoResource(ageRecommendation,
                              mCsmResult.getGreenBeginsAge(), mCsmResult.getRedEndAge()));
                  restrictionLogoText.setText(ageRecommendation + "+");
                  restrictionText.setText(mCsmResult.getAgeExplanation());
            }
      }

      /**
       * Builds one thumbnail per gallery image, with the base URL prefix and the caption as title;
       * a tap opens the photo viewer at the same index in mMediumProgramImages.
       */
      private void showPhotos() {
            LogUtil2.log(100, TAG, "showPhotos() ");
            ArrayList<PicHorizontalScroller.ThumbNail> thumbNails = new ArrayList<PicHorizontalScroller.ThumbNail>();
            for (ProgramImagesData data : mMediumProgramImages) {
                  PicHorizontalScroller.ThumbNail nail = new PicHorizontalScroller.ThumbNail();
                  nail.id = data.getProgramID();
                  nail.mediaType = data.getOrientation();
                  String uri = data.getUri();
                  if (uri == null) {
                        nail.imageUrl = "";
                  } else {
                        nail.imageUrl = mUrlMovieImageLocation + uri;
                  }
                  nail.title = data.getCaption();
                  thumbNails.add(nail);
            }
            if (thumbNails.size() == 0) {
                  return;
            }
            PicHorizontalScroller.ThumbnailAdapter adapter = new PicHorizontalScroller.ThumbnailAdapter(this, 0, false,
                        false, thumbNails, false);
            mPhotos.setVisibility(View.VISIBLE);
            PicHorizontalScroller.ItemClickListener listener = new PicHorizontalScroller.ItemClickListener() {
                  @Override
                  public void onThumbnailClick(String id, int position) {
                        photoDetailActivity(position);
                  }
            };
            mPhotos.showSection(adapter, R.string.photo, listener);
      }

      /**
       * Fills the "you might like" section. Each entry uses the TMS id, or the connector id when
       * that is empty. Entries whose image path passes isProgramBlocked are left out, and if none
       * remain the section stays hidden. Tapping one with a non-empty id opens another
       * CommonDetail for it, and a null list does nothing.
       */
      private void showSimilarShow(List<SimilarShowData> similarShows) {
            LogUtil2.log(100, TAG, "showSimilarShow() ");
            final ArrayList<PicHorizontalScroller.ThumbNail> thumbNails = new ArrayList<PicHorizontalScroller.ThumbNail>();
            if (similarShows != null) {
                  for (SimilarShowData data : similarShows) {
                        PicHorizontalScroller.ThumbNail nail = new PicHorizontalScroller.ThumbNail();
                        nail.id = !TextUtils.isEmpty(data.getTmsId()) ? data.getTmsId() : data.getTmsConnectorID();
                        String primaryImageUrl = data.getPrimaryImageUrl();
                        String seriesId = "";
                        if (primaryImageUrl == null) {
                              nail.imageUrl = "";
                        } else {
                              nail.imageUrl = mUrlMovieImageLocation + primaryImageUrl;
                        }
                        nail.title = data.getTitle();
                        if (!StringUtils.isNullOrEmpty(data.getSeriesid())) {
                              seriesId = data.getSeriesid();
                        }
                        nail.seriesId = seriesId;
                        // Tested against the raw path, before the base URL is prefixed.
                        if (!isProgramBlocked(primaryImageUrl)) {
                              thumbNails.add(nail);
                        }
                  }
                  if (thumbNails.size() == 0) {
                        return;
                  }
                  PicHorizontalScroller.ThumbnailAdapter adapter = new PicHorizontalScroller.ThumbnailAdapter(this,
                              R.drawable.nav_popover_posterpreload, true, false, thumbNails, true);
                  mYouMightLike.setVisibility(View.VISIBLE);
                  PicHorizontalScroller.ItemClickListener listener = new PicHorizontalScroller.ItemClickListener() {
                        @Override
                        public void onThumbnailClick(String id, int position) {
                              if (!StringUtils.isNullOrEmpty(thumbNails.get(position).id)) {
                                    GenericInfoLauncher.launch(CommonDetail.class, CommonDetail.this, id,
                                                thumbNails.get(position).title, "", null, TAG);
                              }
                        }
                  };
                  mYouMightLike.showSection(adapter, R.string.you_might_like, listener);
            }
      }

      /**
       * Only turns the 3D logo and divider on; false records the flag and leaves the views as they
       * are.
       */
      private void update3DlogoImv(boolean is3D) {
            LogUtil2.log(100, TAG, "update3DlogoImv() ");
            mIs3D = is3D;
            if (is3D) {
                  m3DLogoImv.setVisibility(View.VISIBLE);
                  mDividerRightOfLogoImv.setVisibility(View.VISIBLE);
            }
      }

      /**
       * Stores the text and renders it in the current collapsed or expanded form.
       */
      private void updateDescription(String descriptionText) {
            LogUtil2.log(100, TAG, "updateAuthorization() ");
            mDescriptionText = descriptionText;
            toggleReadMoreSection();
      }

      /**
       * Hides the channel logo and name for on-demand and theatrical programs, then scans the
       * application channel map for entries with the same major channel number and HD flag,
       * drawing each match's logo so the last match wins. Non-recordability comes from
       * mChannelType or, when that is null, from the VOD premium channel whose provider id matches
       * the program. Any exception replaces the logo with the "0000.png" asset, whose stream is
       * closed in every case.
       */
      private void updateChannelInfo() {
            LogUtil2.log(100, TAG, "updateChannelInfo() ");
            try {
                  if (mNonLinear || mTheatricalMovie) {
                        mChannelLogoImv.setVisibility(View.INVISIBLE);
                        mChannelNameTv.setVisibility(View.INVISIBLE);
                  }
                  DirectvApplication.getInstance();
                  for (Object entry : DirectvApplication.getChannelMap().entrySet()) {
                        ProgramAvailability value = (ProgramAvailability) ((Map.Entry) entry).getValue();
                        if (value.getMajorChannelNumber() == mMajorChannelNumber && value.isHd() == mIsHd) {
                              mChannelLogoImv.setImageBitmap(LogoUtil.decodeLogoForEntry(null, getAssets(),
                                          LogoUtil.Background.DARK_BACKGROUND, value));
                              if (TextUtils.isEmpty(mLogoId)) {
                                    mLogoId = "" + value.getChannelLogoId();
                              }
                              if (TextUtils.isEmpty(mLogoId)) {
                                    mChannelShortName = value.getShortName();
                              }
                        }
                  }
                  if (mChannelType == null) {
                        for (VodPremiumChannel channel : (List<VodPremiumChannel>) DirectvApplication.getVodPremiumChannels()) {
                              if (mVodProgramData != null && channel.getProviderId().equalsIgnoreCase(mVodProgramData.getVodProviderID())) {
                                    mIsNonRecordable = ChannelUtil.isNonRecordable(channel.getChannelType());
                              }
                        }
                  } else {
                        mIsNonRecordable = ChannelUtil.isNonRecordable(mChannelType);
                  }
                  // Only a null logo id falls back here; the earlier checks test for an empty one.
                  if (mLogoId == null && mMajorChannelNumber == PPVCHANNELNUMBER) {
                        mLogoId = PPVCHANNELLOGOID;
                  }
                  mChannelLogoImv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } catch (Exception e) {
                  InputStream logoStream = null;
                  try {
                        logoStream = getResources().getAssets().open("0000.png");
                        mChannelLogoImv.setImageBitmap(BitmapFactoryInstrumentation.decodeStream(logoStream));
                        mChannelLogoImv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                  } catch (Exception e2) {
                  } finally {
                        if (logoStream != null) {
                              try {
                                    logoStream.close();
                              } catch (Exception e3) {
                              }
                        }
                  }
            }
      }

      /**
       * Parses season and episode; if either is empty or not a number both become 0, which keeps
       * the season and episode line hidden.
       */
      private void updateEpisodeMetadata(String episodeTitle, String season, String episode, String originalAirDate) {
            LogUtil2.log(100, TAG, "updateEpisodeMetadata() ");
            try {
                  if (!TextUtils.isEmpty(season) && !TextUtils.isEmpty(episode)) {
                        updateEpisodeMetadata(episodeTitle, Integer.parseInt(season), Integer.parseInt(episode), originalAirDate);
                  } else {
                        updateEpisodeMetadata(episodeTitle, 0, 0, originalAirDate);
                  }
            } catch (Exception e) {
                  updateEpisodeMetadata(episodeTitle, 0, 0, originalAirDate);
            }
      }

      /**
       * Shows the episode title when non-empty, "first aired" unless the date is empty or "NA",
       * and the season and episode line only when both numbers are non-zero, such as season 2,
       * episode 5. Apart from the episode title, these views are only ever shown here, never
       * hidden again.
       */
      private void updateEpisodeMetadata(String episodeTitle, int season, int episode, String originalAirDate) {
            LogUtil2.log(100, TAG, "updateEpisodeMetadata() ");
            mEpisodeTitleValue = episodeTitle;
            if (TextUtils.isEmpty(episodeTitle)) {
                  mEpisodeTitleTv.setVisibility(View.GONE);
            } else {
                  mEpisodeTitleTv.setVisibility(View.VISIBLE);
                  mEpisodeTitleTv.setText(mEpisodeTitleValue);
            }
            mEpisodeDataContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(originalAirDate) && !"NA".equalsIgnoreCase(originalAirDate)) {
                  mAirTimeTv.setText(getString(R.string.common_detail_first_aired, originalAirDate));
                  mAirTimeTv.setVisibility(View.VISIBLE);
            }
            if (season != 0 && episode != 0) {
                  mSeason_episodeTv.setVisibility(View.VISIBLE);
                  mSeason_episodeTv.setText(getString(R.string.common_detail_season_episode, Integer.valueOf(season),
                              Integer.valueOf(episode)));
            }
      }

      /**
       * Shows the score as a percentage, 87 giving "87%", with the icon picked by image name; an
       * empty or "NA" image hides the view, and other names set the text without changing the
       * icon.
       */
      private void updateFlixterScoreTv(String image, int score) {
            LogUtil2.log(100, TAG, "updateFlixterScoreTv() ");
            if (!TextUtils.isEmpty(image) && !image.equalsIgnoreCase("NA")) {
                  mFlixterScoreTv.setText(score + "%");
                  if (image.equalsIgnoreCase("popUpright")) {
                        mFlixterScoreTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flixster_red, 0, 0, 0);
                  } else if (image.equalsIgnoreCase("popKnockedOver")) {
                        mFlixterScoreTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flixster_green, 0, 0, 0);
                  }
            } else {
                  mFlixterScoreTv.setVisibility(View.GONE);
            }
      }

      /**
       * Same scheme as updateFlixterScoreTv, with "fresh" and "rotten" choosing the icon.
       */
      private void updateRottenTomatoes(String image, int score) {
            LogUtil2.log(100, TAG, "updateRottenTomatoes() ");
            if (!TextUtils.isEmpty(image) && !image.equalsIgnoreCase("NA")) {
                  mRottenTomatoesScoreTv.setText(score + "%");
                  if (image.equalsIgnoreCase("fresh")) {
                        mRottenTomatoesScoreTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tomatoe_red, 0, 0, 0);
                  } else if (image.equalsIgnoreCase("rotten")) {
                        mRottenTomatoesScoreTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tomatoe_green, 0, 0, 0);
                  }
            } else {
                  mRottenTomatoesScoreTv.setVisibility(View.GONE);
            }
      }

      /**
       * Sorts the airings with ScheduleComparator, keeps a copy and picks the airing to show: the
       * one from getScheduleChannelData or, if it is blacked out ("BO"), not subscribed ("NS") or
       * on an unauthorized channel, the first airing that is none of these. Channel data is taken
       * from it only when no channel name is known yet. For an airing that is not blacked out, an
       * auth code other than "FS" or "S" without purchase shows the not-subscribed message;
       * otherwise the available-on-TV marker is selected. A null or empty list deselects that
       * marker.
       */
      private void updateFutureShowByTypeForScheduleChannelData(List<ScheduleChannelData> upcomings) {
            LogUtil2.log(100, TAG, "updateFutureShowByTypeForScheduleChannelData() ");
            if (upcomings != null && upcomings.size() > 0) {
                  Collections.sort(upcomings, new ScheduleComparator());
                  mFutureUpcoming = new ArrayList<ScheduleChannelData>(upcomings);
                  ScheduleChannelData scheduleChannelData = getScheduleChannelData(upcomings, mProgramId);
                  if (scheduleChannelData.getBlackoutCode().equalsIgnoreCase("BO")
                              || scheduleChannelData.getAuthCode().equalsIgnoreCase("NS")
                              || !DirectvApplication.isChannelAuthorized(scheduleChannelData.getChannelId())) {
                        // pick the first airing that is neither blacked out nor unsubscribed
                        int index;
                        for (index = 0; index < upcomings.size() && (upcomings.get(index).getBlackoutCode().equalsIgnoreCase("BO")
                                    || upcomings.get(index).getAuthCode().equalsIgnoreCase("NS")
                                    || !DirectvApplication.isChannelAuthorized(upcomings.get(index).getChannelId())); index++) {
                        }
                        // The loop ends with index equal to the size when every airing fails,
                        // which keeps the first pick.
                        if (index >= 0 && index < upcomings.size()) {
                              scheduleChannelData = upcomings.get(index);
                        }
                  }
                  if (TextUtils.isEmpty(mMajorChannelName)) {
                        setCurrentChannelData(scheduleChannelData);
                  }
                  DayBoundaryTracker.compareToRange(System.currentTimeMillis(), scheduleChannelData.getAirTime().getTime(),
                              TimeUnit.MILLISECONDS.convert(scheduleChannelData.getDuration(), TimeUnit.MINUTES));
                  if (!scheduleChannelData.getBlackoutCode().equalsIgnoreCase("BO")) {
                        if (!scheduleChannelData.getAuthCode().equalsIgnoreCase("FS")
                                    && !scheduleChannelData.getAuthCode().equalsIgnoreCase("S")
                                    && !scheduleChannelData.isPurchable()) {
                              Spanned spanned = Html.fromHtml(getString(R.string.common_detail_not_subscribed,
                                          scheduleChannelData.getShortName()));
                              mNotSubscribedMessage.setText(spanned);
                              mNotSubscribedMessage.setVisibility(View.VISIBLE);
                        } else {
                              mAvailableOnTvTv.setSelected(true);
                        }
                  }
            } else {
                  mAvailableOnTvTv.setSelected(false);
            }
      }

      /**
       * Walks the VOD assets: the first "BBV" asset fills an empty material id, and "Stream"
       * assets mark the program streamable (PPV ones only if streamable-purchasable), with the
       * last one setting mStreamMaterialId. Prices above zero are collected and the price view
       * updated after each asset with the lowest and highest so far. Prices "3.99" and "5.99" show
       * "$3.99 - $5.99"; if another asset is free and watchable, the final updatePrice(0, 0)
       * merges with that range and shows "$5.99".
       */
      private void updateFutureShowByTypeForVodAsset(List<VodAssetData> vodAssets) {
            LogUtil2.log(100, TAG, "updateFutureShowByTypeForVodAsset() ");
            List<Double> prices = new ArrayList<Double>();
            Double zero = 0.0;
            if (vodAssets != null) {
                  for (VodAssetData data : vodAssets) {
                        boolean vodWatchable = isVodWatchable(data);
                        if (TextUtils.isEmpty(mMaterialId) && data.getVodProdType().equalsIgnoreCase("BBV")) {
                              mMaterialId = data.getMatId();
                        }
                        if (data.getVodProdType().contains("Stream")) {
                              if (data.isPPV()) {
                                    if (data.isStreamablePurchasable()) {
                                          mIsStreamable = true;
                                    }
                              } else {
                                    mIsStreamable = true;
                              }
                              mStreamMaterialId = data.getMatId();
                        }
                        Double price = validDouble(data.getPrice());
                        // compareTo returns 1 only for prices above zero; an unparsable price
                        // reads as 0.
                        if (price.compareTo(zero) == 1) {
                              prices.add(price);
                        } else if (price <= 0.0 && vodWatchable) {
                              mHasFreeOption = true;
                        }
                        // The range is applied again after every asset, so each new range merges
                        // with the one already on screen.
                        Collections.sort(prices);
                        if (prices.size() >= 1) {
                              updatePrice(prices.get(0), prices.get(prices.size() - 1));
                        }
                  }
            }
            if (mHasFreeOption) {
                  updatePrice(zero, zero);
            }
      }

      /**
       * Builds the genre text: when mCategoryValue is empty, subcategories are joined with ", "
       * and the trailing separator removed, so ["Drama", "Crime"] gives "Drama, Crime"; if it is
       * still empty the main category is used. Text is appended to what the view already holds.
       * Only category text sets mIsGenreLoaded, so a fallback genre string is never trimmed by the
       * layout listener, and with nothing at all the view is hidden.
       */
      private void updateGenre(List<String> subCategories, String mainCategory, String genre) {
            if (subCategories != null && subCategories.size() != 0 && StringUtils.isNullOrEmpty(mCategoryValue)) {
                  for (String subCategory : subCategories) {
                        mCategoryValue = mCategoryValue + subCategory + GENRE_SEPARATOR;
                  }
                  if (mCategoryValue.length() > 2) {
                        mCategoryValue = mCategoryValue.substring(0, mCategoryValue.length() - 2);
                  }
            }
            if (!StringUtils.isNullOrEmpty(mainCategory) && StringUtils.isNullOrEmpty(mCategoryValue)) {
                  mCategoryValue = mainCategory;
            }
            if (!TextUtils.isEmpty(mCategoryValue)) {
                  mGenreTv.append(mCategoryValue);
                  mIsGenreLoaded = true;
            } else if (!TextUtils.isEmpty(genre)) {
                  mGenreTv.append(genre);
            } else {
                  mGenreTv.setVisibility(View.GONE);
            }
      }

      /**
       * Shows both HD logos and the divider for HD; false only records the flag.
       */
      private void updateHDlogoImv(boolean isHd) {
            LogUtil2.log(100, TAG, "updateHDlogoImv() ");
            mIsHd = isHd;
            if (isHd) {
                  mHdLogoImv.setVisibility(View.VISIBLE);
                  mHd1080LogoImv.setVisibility(View.VISIBLE);
                  mDividerRightOfLogoImv.setVisibility(View.VISIBLE);
            }
      }

      /**
       * Does nothing when the format is empty or the hide-HD preference is on. "1080p" shows the
       * 1080 logo, "HD" shows the HD logo, and any other format hides the divider.
       */
      private void updateHDlogoImv(String format) {
            LogUtil2.log(100, TAG, "updateHDlogoImv() ");
            AppPreferences appPrefs = DirectvApplication.getInstance().getPrefs();
            if (!TextUtils.isEmpty(format) && !appPrefs.isHideHd()) {
                  if (format.equalsIgnoreCase("1080p")) {
                        mHd1080LogoImv.setVisibility(View.VISIBLE);
                        mDividerRightOfLogoImv.setVisibility(View.VISIBLE);
                  } else if (format.equalsIgnoreCase("HD")) {
                        mHdLogoImv.setVisibility(View.VISIBLE);
                        mDividerRightOfLogoImv.setVisibility(View.VISIBLE);
                  } else {
                        mDividerRightOfLogoImv.setVisibility(View.GONE);
                  }
            }
      }

      /**
       * Sets the duration text, hides the schedule line for on-demand programs with a publish end,
       * and writes the start-end string when an air time is given; that text is set even when the
       * view was just hidden.
       */
      private void updateMetadata(int duration, String publishEnd, Date airTime) {
            mDuration = duration;
            updateDurationTextTv(duration);
            if (mNonLinear && !TextUtils.isEmpty(publishEnd)) {
                  if (!TextUtils.isEmpty(publishEnd)) {
                        publishEnd.substring(5, 10).replaceAll("-", "/");
                        mScheduledTimeTv.setVisibility(View.GONE);
                  } else {
                        mScheduledTimeTv.setVisibility(View.GONE);
                  }
            }
            if (airTime != null) {
                  mScheduledTimeTv.setText(getScheduledTimeString(airTime, duration));
            }
      }

      private void updateMovieRatingData(VodProgramData data) {
            LogUtil2.log(100, TAG, "updateMovieRatingData() ");
            mRatingDataContainer.setVisibility(View.VISIBLE);
      }

      /**
       * Shows the rating row and both scores only when the second score is above 0.
       */
      private void updateMovieRatingData(ProgramDetailData data) {
            LogUtil2.log(100, TAG, "updateMovieRatingData() ");
            if (data != null && data.getRottenTomatoesScore() > 0) {
                  mRatingDataContainer.setVisibility(View.VISIBLE);
                  updateFlixterScoreTv(data.getFlixterImage(), data.getFlixterScore());
                  updateRottenTomatoes(data.getRottenTomatoesImage(), data.getRottenTomatoesScore());
            }
      }

      /**
       * Same rule for content detail data.
       */
      private void updateMovieRatingData(ContentDetailData data) {
            LogUtil2.log(100, TAG, "updateMovieRatingData() ");
            if (data != null && data.getRottenTomatoesScore() > 0) {
                  mRatingDataContainer.setVisibility(View.VISIBLE);
                  updateFlixterScoreTv(data.getFlixterImage(), data.getFlixterScore());
                  updateRottenTomatoes(data.getRottenTomatoesImage(), data.getRottenTomatoesScore());
            }
      }

      /**
       * An empty duration skips the update, and a non-numeric one is ignored without changing
       * anything.
       */
      private void updateNonLinearMetadata(String duration, String availableUntil) {
            LogUtil2.log(100, TAG, "updateNonLinearMetadata() ");
            try {
                  if (!TextUtils.isEmpty(duration)) {
                        updateNonLinearMetadata(Integer.parseInt(duration), availableUntil);
                  }
            } catch (Exception e) {
            }
      }

      /**
       * For on-demand programs, sets the duration and shows "available until" or hides the
       * schedule line; otherwise restores the full start-end string built by
       * setCurrentChannelData.
       */
      private void updateNonLinearMetadata(int duration, String availableUntil) {
            LogUtil2.log(100, TAG, "updateNonLinearMetadata() ");
            if (mNonLinear) {
                  mDuration = duration;
                  updateDurationTextTv(duration);
                  if (!TextUtils.isEmpty(availableUntil)) {
                        mScheduledTimeTv.setText(getString(R.string.programdetailspage_availableuntil, availableUntil));
                  } else {
                        mScheduledTimeTv.setVisibility(View.GONE);
                  }
            } else {
                  mScheduledTimeTv.setText(mCompleteScheduledTimeValue);
            }
      }

      /**
       * The order button appears only for a PPV program with a price above 0, a non-empty air date
       * and a positive channel id, labelled with the currency symbol and the price.
       */
      private void updateOrderBtn(String airDate) {
            LogUtil2.log(100, TAG, "updateOrderBtn() ");
            if (mIsPPV && mPrice > 0.0 && !TextUtils.isEmpty(airDate) && mChannelId > 0) {
                  mOrderBtn.setVisibility(View.VISIBLE);
                  mOrderBtn.setText(sCurrencySymbol + mPrice);
                  mOrderBtn.setOnClickListener(mDebouncedOnClickListener);
            }
      }

      /**
       * PPV programs show the PPV logo, the record help text and the divider; other programs only
       * hide the help text.
       */
      private void updatePayPerViewWidget() {
            LogUtil2.log(100, TAG, "updatePayPerViewWidget() ");
            if (mIsPPV) {
                  mPpvLogoImv.setVisibility(View.VISIBLE);
                  mRecordHelpTextTv.setVisibility(View.VISIBLE);
                  mDividerRightOfLogoImv.setVisibility(View.VISIBLE);
            } else {
                  mRecordHelpTextTv.setVisibility(View.GONE);
            }
      }

      /**
       * Merges the new range with the price already on screen and shows the result. A shown single
       * price or "low - high" range is read back by dropping the currency symbol and widens the
       * new range; text that does not parse is ignored. Shown "$4.99" with new (2.99, 3.99) gives
       * "$2.99 - $4.99". Both bounds 0 hide the price, a 0 minimum shows only the maximum, equal
       * values show one price, two positive values show a range, and anything else hides it.
       * Hiding also clears the watch-now text's drawable.
       */
      private void updatePrice(Double minPrice, Double maxPrice) {
            LogUtil2.log(100, TAG, "updatePrice() ");
            // widen the range with the price already shown
            if (mProgramPrice.getVisibility() == View.VISIBLE) {
                  CharSequence text = mProgramPrice.getText();
                  if (text != null) {
                        String shownPrice = text.toString();
                        if (!TextUtils.isEmpty(shownPrice)) {
                              if (!shownPrice.contains(RANGE_SEPARATOR)) {
                                    try {
                                          double shown = Double.parseDouble(shownPrice.substring(1));
                                          if (shown < minPrice) {
                                                minPrice = shown;
                                          }
                                          if (shown > maxPrice) {
                                                maxPrice = shown;
                                          }
                                    } catch (Exception e) {
                                    }
                              } else {
                                    String[] range = shownPrice.split(RANGE_SEPARATOR);
                                    try {
                                          double low = Double.parseDouble(range[0].substring(1));
                                          double high = Double.parseDouble(range[1].substring(1));
                                          if (low < minPrice) {
                                                minPrice = low;
                                          }
                                          if (high > maxPrice) {
                                                maxPrice = high;
                                          }
                                    } catch (Exception e) {
                                    }
                              }
                        }
                  }
            }
            // Double.toString gives "5.0" for a whole price, so the text reads "$5.0".
            if (minPrice.doubleValue() == 0.0 && maxPrice.doubleValue() == 0.0) {
                  mProgramPrice.setText("");
                  mProgramPrice.setVisibility(View.GONE);
                  mWatchNowBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else if (minPrice.doubleValue() == 0.0) {
                  mProgramPrice.setText(sCurrencySymbol + maxPrice);
                  mProgramPrice.setVisibility(View.VISIBLE);
                  mWatchNowBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else if (minPrice.compareTo(maxPrice) == 0) {
                  mProgramPrice.setText(sCurrencySymbol + maxPrice.toString());
                  mProgramPrice.setVisibility(View.VISIBLE);
            } else if (minPrice > 0.0 && maxPrice > 0.0) {
                  mProgramPrice.setText(sCurrencySymbol + minPrice.toString() + RANGE_SEPARATOR + sCurrencySymbol + maxPrice.toString());
                  mProgramPrice.setVisibility(View.VISIBLE);
            } else {
                  mProgramPrice.setText("");
                  mProgramPrice.setVisibility(View.GONE);
                  mWatchNowBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
      }

      /**
       * Sets mPrice from a price string. An empty price only clears the watch-now drawable. When a
       * price is already set and the current schedule entry has no positive price, the existing
       * price is kept. Otherwise the string is parsed: zero or less, or an auth code of "FS" or
       * "S", hides the price view, and a parse failure hides it too.
       */
      private void updatePrice(String price, String authCode) {
            LogUtil2.log(100, TAG, "updatePrice() ");
            if (TextUtils.isEmpty(price)) {
                  mWatchNowBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                  return;
            }
            String channelPrice;
            // channelPrice is assigned inside the condition and parsed only when non-null.
            boolean hasChannelPrice = mScheduleChannelData != null && (channelPrice = mScheduleChannelData.getPrice()) != null
                        && Float.parseFloat(channelPrice) > 0.0F;
            if (mPrice != Float.MIN_VALUE && !hasChannelPrice) {
                  if (mProgramPrice.getVisibility() == View.GONE) {
                        mWatchNowBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                  }
                  return;
            }
            try {
                  mPrice = Float.parseFloat(price);
                  if (mPrice <= 0.0 || !TextUtils.isEmpty(authCode) && ("FS".equalsIgnoreCase(authCode) || "S".equalsIgnoreCase(authCode))) {
                        mProgramPrice.setText("");
                        mProgramPrice.setVisibility(View.GONE);
                        mWatchNowBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                  } else {
                        mProgramPrice.setText(sCurrencySymbol + Double.valueOf(mPrice).toString());
                        mProgramPrice.setVisibility(View.VISIBLE);
                  }
            } catch (Exception e) {
                  mProgramPrice.setText("");
                  mProgramPrice.setVisibility(View.GONE);
                  mWatchNowBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
      }

      /**
       * The poster URL is the image base URL followed by the path as given.
       */
      private void updateProgramPosterImv(String primaryImageUrl) {
            LogUtil2.log(100, TAG, "updateProgramPosterImv() ");
            mPrimaryImageUrl = primaryImageUrl;
            mImageUrl = mUrlMovieImageLocation + primaryImageUrl;
            setImageUrl(mProgramPosterImv, mImageUrl);
      }

      /**
       * Also shows the sub-header with the title and wires its back arrow and radio buttons to
       * mSubHeaderListener.
       */
      private void updateProgramTitle(String programTitle) {
            LogUtil2.log(100, TAG, "updateProgramTitle() ");
            mProgramTitleValue = programTitle;
            mProgramTitleTv.setText(programTitle);
            mSubHeader.setVisibility(View.VISIBLE);
            mSubHeader.showHeader(mSubHeaderListener, mProgramTitleValue, false, false, 0, false);
      }

      /**
       * On-demand programs are labelled "on demand"; otherwise the TMS id decides, checked in this
       * order: containing "MV" means movie, "SP" sports, anything else TV, so "SP0123" gives
       * sports. mTmsId must be non-null unless the program is non-linear.
       */
      private void updateProgramType() {
            LogUtil2.log(100, TAG, "updateProgramType() ");
            int typeId = mNonLinear ? R.string.common_detail_on_demand
                        : mTmsId.contains("MV") ? R.string.common_detail_movie
                        : mTmsId.contains("SP") ? R.string.common_detail_sports : R.string.common_detail_tv;
            mProgramType.setText(typeId);
            mProgramType.setVisibility(View.VISIBLE);
      }

      /**
       * VOD data counts as a movie when its TMS id contains "MV".
       */
      private void updateRatingBar(VodProgramData data) {
            LogUtil2.log(100, TAG, "updateRatingBar() ");
            String tmsId = data.getTmsID();
            String category = !TextUtils.isEmpty(tmsId) && tmsId.contains("MV") ? "Movies" : "";
            updateRatingBar(data.getStarRating(), category);
      }

      private void updateRatingBar(ProgramDetailData data) {
            LogUtil2.log(100, TAG, "updateRatingBar() ");
            updateRatingBar(data.getStarRating(), data.getMainCategory());
      }

      private void updateRatingBar(ContentDetailData data) {
            LogUtil2.log(100, TAG, "updateRatingBar() ");
            Category category = data.getCategory();
            String label = category != null ? category.getLabel() : "";
            updateRatingBar(data.getStarRating(), label);
      }

      /**
       * Shows the star bar only for the category "Movies" in any case, scaled from five stars to
       * the bar's maximum: with a maximum of 10, 3.5 stars give progress 7. A rating of 0 or less
       * hides the bar; for other categories the bar is left untouched.
       */
      private void updateRatingBar(float starRating, String category) {
            LogUtil2.log(100, TAG, "updateRatingBar() ");
            if (!TextUtils.isEmpty(category) && "Movies".equalsIgnoreCase(category)) {
                  RatingBar bar = (RatingBar) findViewById(R.id.rating);
                  bar.setVisibility(View.VISIBLE);
                  float progress = starRating * bar.getMax() / 5.0F;
                  if (progress > 0.0F) {
                        bar.setProgress((int) progress);
                  } else {
                        bar.setVisibility(View.GONE);
                  }
            }
      }

      /**
       * The divider is shown only when TvRatingUtil reports that it set an icon for this rating.
       */
      private void updateRatingImage(String rating) {
            LogUtil2.log(100, TAG, "updateRatingImage() ");
            if (TvRatingUtil.setRatingIcon(rating, mRatingLogoImv)) {
                  mDividerRightOfRating.setVisibility(View.VISIBLE);
            }
      }

      /**
       * Shows mDuration rather than the argument, so callers assign mDuration first, as each
       * caller here does; 90 gives "90" followed by the short minute string. Zero or less leaves
       * the view as it was.
       */
      private void updateDurationTextTv(int duration) {
            LogUtil2.log(100, TAG, "updateRecordBtn() ");
            if (duration > 0) {
                  mDurationTextTv.setVisibility(View.VISIBLE);
                  mDurationTextTv.setText(mDuration + getString(R.string.common_detail_minute_short));
            }
      }

      /**
       * Enables the button view itself, then applies the watch-now state.
       */
      private void updateWatchNowButton(boolean enabled, boolean isInit) {
            LogUtil2.log(100, TAG, "updateWatchNowButton() ");
            updateWatchNowRecordButtons(true);
            updateWatchNowButton(enabled, isInit, false);
      }

      /**
       * A watchable request (enabled, not theatrical, and a TMS or program id present) activates
       * the screen, wires the shared debounced listener and uses the big button background.
       * Otherwise, unless this is the initial call, the button gets a gray background and a
       * listener that only shows the "not available to watch" dialog.
       */
      private void updateWatchNowButton(boolean enabled, boolean isInit, boolean recordEnabled) {
            LogUtil2.log(100, TAG, "updateWatchNowButton() enabled =" + enabled);
            if (enabled && !mTheatricalMovie && (!TextUtils.isEmpty(mTmsId) || !TextUtils.isEmpty(mProgramId))) {
                  mActivated = true;
                  mWatchNowBtn.setOnClickListener(mDebouncedOnClickListener);
                  mWatchNowBtn.setBackgroundResource(R.drawable.common_info_big_button);
                  mWatchNowBtnTv.setEnabled(true);
            } else if (!isInit) {
                  mWatchNowBtn.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View view) {
                              checkChannelNumber();
                              Bundle bundle = new Bundle();
                              bundle.putString("error_message_title",
                                          getString(R.string.watch_now_dialog_not_available_towatch_message));
                              // The string resource id doubles as the dialog id, so onCreateDialog
                              // takes its generic path and reads the title from this bundle.
                              CommonDetail.this.showDialog(R.string.watch_now_dialog_not_available_towatch_message, bundle);
                              mIsShowDialog = true;
                        }
                  });
                  mWatchNowBtnTv.setEnabled(true);
                  mAvailableOnTvTv.setSelected(true);
                  mWatchNowBtn.setBackgroundResource(R.drawable.common_info_gray_button);
            }
      }

      /**
       * Like the three-argument updateWatchNowButton without the initial-call case: a watchable
       * program gets the active button and selects the available-on-TV marker, anything else gets
       * the gray button; the button's enabled state is not touched.
       */
      private void updateWatchNowButtonOnly(boolean enabled) {
            LogUtil2.log(100, TAG, "updateWatchNowButtonOnly() ");
            if (enabled && !mTheatricalMovie && (!TextUtils.isEmpty(mTmsId) || !TextUtils.isEmpty(mProgramId))) {
                  mActivated = true;
                  mWatchNowBtn.setOnClickListener(mDebouncedOnClickListener);
                  mWatchNowBtn.setBackgroundResource(R.drawable.common_info_big_button);
                  mWatchNowBtnTv.setEnabled(true);
                  mAvailableOnTvTv.setSelected(true);
            } else {
                  mWatchNowBtn.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View view) {
                              Bundle bundle = new Bundle();
                              bundle.putString("error_message_title",
                                          getString(R.string.watch_now_dialog_not_available_towatch_message));
                              CommonDetail.this.showDialog(R.string.watch_now_dialog_not_available_towatch_message, bundle);
                              mIsShowDialog = true;
                        }
                  });
                  mWatchNowBtnTv.setEnabled(true);
                  mAvailableOnTvTv.setSelected(true);
                  mWatchNowBtn.setBackgroundResource(R.drawable.common_info_gray_button);
            }
      }

      /**
       * Sets only the watch-now button's enabled state; its text and background are handled
       * elsewhere.
       */
      private void updateWatchNowRecordButtons(boolean enabled) {
            mWatchNowBtn.setEnabled(enabled);
            LogUtil2.log(100, TAG, "updateWatchNowRecordButtons() ");
      }

      /**
       * Parses a price; empty or unparsable input gives 0.0.
       */
      private Double validDouble(String value) {
            LogUtil2.log(100, TAG, "validFloat() ");
            Double zero = 0.0;
            if (TextUtils.isEmpty(value)) {
                  return zero;
            }
            try {
                  return Double.parseDouble(value);
            } catch (Exception e) {
                  return zero;
            }
      }

      /**
       * Shows the blackout message with the channel short name, centered; the watch-on-TV button
       * is hidden unless the request came from the playlist.
       */
      public void onBlackout(ScheduleChannelData data) {
            LogUtil2.log(100, TAG, "onBlackout() ");
            if (!mIsRequestFromPlaylist) {
                  mWatchOnTVBtn.setVisibility(View.GONE);
            }
            Resources resources = getResources();
            String shortName = data.getShortName();
            Spanned spanned = Html.fromHtml(String.format(resources.getString(R.string.common_detail_black_out_code),
                        shortName));
            mNotSubscribedMessage.setText(spanned);
            mNotSubscribedMessage.setGravity(Gravity.CENTER);
            mNotSubscribedMessage.setVisibility(View.VISIBLE);
      }

      /**
       * Resolves the ProgramTransition from the top-level extra, else from "extra_bundle", else
       * builds one from that bundle's "channel_id" when it holds only digits. Air time and title
       * are read next because the presenter takes them in its constructor, and init runs last
       * because it makes the presenter load.
       */
      @Override
      public void onCreate(Bundle state) {
            super.onCreate(state);
            LogUtil2.log(100, TAG, "onCreate() ");
            final Bundle extras = getIntent().getExtras();
            getFragmentManager().addOnBackStackChangedListener(this);
            if (extras != null) {
                  if (extras.containsKey(PROGRAMTRANSITION)) {
                        mProgramTransition = extras.getParcelable(PROGRAMTRANSITION);
                  }
            }

            if (mProgramTransition == null && extras != null && extras.containsKey("extra_bundle")) {
                  Bundle extraBundle  = extras.getBundle("extra_bundle");
                  if (extraBundle != null) {
                        if (extraBundle.containsKey(PROGRAMTRANSITION)) {
                              mProgramTransition = extraBundle.getParcelable(PROGRAMTRANSITION);
                        }else if (extraBundle.containsKey("channel_id")) {
                              String channelId = extraBundle.getString("channel_id");
                              // Only an all-digit id builds a transition: "251" gives channel 251
                              // and "12a" is ignored.
                              if (!TextUtils.isEmpty(channelId) && TextUtils.isDigitsOnly(channelId)){
                                    mProgramTransition = new ProgramTransition(Integer.parseInt(channelId), false);
                              }
                        }
                  }
            }

            if (mProgramTransition == null && extras != null && extras.containsKey("extra_bundle")) {
                  Bundle extraBundle = extras.getBundle("extra_bundle");
                  if (extraBundle != null) {
                        if (extraBundle.containsKey(PROGRAMTRANSITION)) {
                              mProgramTransition = extraBundle.getParcelable(PROGRAMTRANSITION);
                        }
                  }
            }

            // Reset so that a missing extra leaves no earlier value behind.
            mAirTime = null;
            if (extras != null) {
                  if (extras.containsKey(AIRTIME)) {
                        mAirTime = new Date(extras.getLong(AIRTIME));
                  }
            }

            mTitle = "";
            if (extras != null) {
                  if (extras.containsKey(TITLE)) {
                        mTitle = extras.getString(TITLE);
                  }
            }

            mPresenter = new ProgramDetailPresenter(this, mProgramTransition, mAirTime, mTitle);

            // Intent extras take precedence: saved instance state is used only when the intent has
            // no extras.
            Bundle restore = extras != null ? extras : state;
            mPresenter.restoreState(restore);
            init();
      }


      /**
       * The error and no-network dialogs come from the superclass; any other id gets a cancelable
       * alert with its title and message read from args under DIALOG_TITLE and DIALOG_MSG.
       * Cancelling or pressing OK clears mIsShowDialog.
       */
      @Override
      protected Dialog onCreateDialog(int id, Bundle args) {
            LogUtil2.log(100, TAG, "onCreateDialog() ");
            if (id == R.id.dialog_error || id == R.id.dialog_no_network_connection) {
                  return super.onCreateDialog(id, args);
            }
            String title = args.getString(DIALOG_TITLE);
            String message = args.getString(DIALOG_MSG);
            return new AlertDialog.Builder(this, R.style.Theme_DirecTV_Dialog).setMessage(message).setTitle(title).setCancelable(true).setOnCancelListener(
                        new DialogInterface.OnCancelListener() {

                              @Override
                              public void onCancel(DialogInterface arg0) {
                                    mIsShowDialog = false;
                              }
                        }).setPositiveButton("OK", new DialogInterface.OnClickListener()
            {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mIsShowDialog = false;
                  }
            }).create();
      }

      /**
       * Activates the screen, then handles VOD assets before schedule airings; both passes can
       * change the price view.
       */
      public void onDataReturned(List<ScheduleChannelData> upcomings, List<VodAssetData> vodAssets) {
            LogUtil2.log(100, TAG, "onDataReturned() ");
            mActivated = true;
            updateFutureShowByTypeForVodAsset(vodAssets);
            updateFutureShowByTypeForScheduleChannelData(upcomings);
      }

      /**
       * With recordings available the watch-now button stays usable through
       * updateWatchNowButtonOnly; otherwise it turns gray and shows the "not available" dialog
       * when tapped.
       */
      public void onDisable() {
            LogUtil2.log(100, TAG, "onDisable() ");
            if (mAvailableRecordings) {
                  mActivated = true;
                  updateWatchNowButtonOnly(true);
            } else {
                  updateWatchNowButton(false, false);
            }
      }

      /**
       * With recordings available the button is made watchable; otherwise the three-argument form
       * is used, which, unlike the two-argument one, does not enable the button view first.
       */
      public void onDisableWatchEnableRecord() {
            LogUtil2.log(100, TAG, "onDisableWatchEnableRecord() ");
            mActivated = true;
            if (mAvailableRecordings) {
                  updateWatchNowButton(true, false);
            } else {
                  updateWatchNowButton(false, false, true);
            }
      }

      /**
       * Clears the not-subscribed message and makes watch-now usable.
       */
      public void onEnable() {
            LogUtil2.log(100, TAG, "onEnable() ");
            mActivated = true;
            mNotSubscribedMessage.setVisibility(View.GONE);
            updateWatchNowButton(true, false);

      }

      /**
       * Makes watch-now usable without changing the button's enabled state.
       */
      public void onEnableWatchDisableRecord() {
            LogUtil2.log(100, TAG, "onEnableWatchDisableRecord() ");
            mActivated = true;
            updateWatchNowButtonOnly(true);
      }

      /**
       * Shows the not-subscribed message with the channel name, parsed as HTML from the string
       * resource.
       */
      public void onNotSubscribed(String channelName) {
            LogUtil2.log(100, TAG, "onNotSubscribed() ");
            Spanned spanned = Html.fromHtml(getString(R.string.common_detail_not_subscribed, channelName));
            mNotSubscribedMessage.setText(spanned);
            mNotSubscribedMessage.setVisibility(View.VISIBLE);
      }

      public void onClickEventMetrics() {
            LogUtil2.log(100, TAG, "onClickEventMetrics() ");

      }


      /**
       * Clears isActive before the superclass pauses.
       */
      public void onPause() {
            LogUtil2.log(100, TAG, "onPause() ");
            isActive = false;
            super.onPause();
      }

      /**
       * Closes the screen for an adult program when parental controls are on, the title is not
       * unlocked, no unblock is active and adult titles are hidden. mIsAdult comes from schedule
       * channel data, so this check only applies after that data has arrived. Every resume also
       * asks NavigatorContentManager to sync the playlist.
       */
      @Override
      public void onResume() {
            super.onResume();
            LogUtil2.log(100, TAG, "onResume() ");
            ParentalControls parental = ParentalControls.getInstance();
            if ((mIsAdult) && (parental.isParentalEnabled())) {
                  if (mTmsId != null) {
                        if ((!parental.isTitleUnlocked(mTmsId)) && (!parental.isUnblockActive())) {
                              if (DirectvApplication.getInstance().getPrefs().isHideAdultTitles()) {
                                    finishViaHeaderBackButton();
                              }
                        }
                  }
            }
            isActive = true;
            isNewInstance = false;
            startService(NavigatorContentManager.newActionIntent("com.callevo.navigator.content.ACTION_SYNC_PLAYLIST"));
      }

      @Override
      protected void onStop() {
            LogUtil2.log(100, TAG, "onStop() ");
            super.onStop();
      }

      public void onDestroy() {
            super.onDestroy();
            LogUtil2.log(100, TAG, "onDestroy() ");
      }

      /**
       * Fills most of the screen from the content brief. It stores the brief and program instance,
       * takes the major channel number, price, channel id and theatrical flag from them,
       * overriding earlier values, and fills an empty format from the 1080p and HD flags, falling
       * back to SD. Titles and description come from the brief unless parental lock is on and
       * isAdult() holds. Watch-now is enabled only when the TV icon is on, the auth code is "S",
       * "FS", "PS" or "NA", and the airing is running now; theatrical programs always end with the
       * gray button.
       */
      @Override
      public void onReceiveContentBrief(ContentBrief content) {
            LogUtil2.log(100, TAG, "onReceiveContentBrief() ");
            mProgressLayout.setVisibility(View.GONE);
            mContentBrief = content;
            mNonLinear = content.isNonlinear();
            mLinear = content.isLinear();
            mProgramInstance = mContentBrief.getProgramInstance();
            // The program instance must be non-null; it is used here and later for the duration
            // and the CSM data.
            mMajorChannelNumber = mProgramInstance.getMajorChannelNumber();
            mProgramDetailData = content.getOldModelProgramDetailData();
            if (TextUtils.isEmpty(mProgramDetailData.getFormat())) {
                  if (content.is1080p()) {
                        mProgramDetailData.setFormat(VideoFormat.TENEIGHTYP.getLabel());
                  } else if (content.isHd()) {
                        mProgramDetailData.setFormat(VideoFormat.HD.getLabel());
                  } else {
                        mProgramDetailData.setFormat(VideoFormat.SD.getLabel());
                  }
            }
            mPrice = content.getPrice();
            mChannelShortName = content.getChannelShortname();
            mChannelId = content.getChannelId();
            mTheatricalMovie = content.isInTheater();
            mContentContainer.setVisibility(View.VISIBLE);
            blockedTitle = getUserPreferences().isParentalLocked() && isAdult();
            if (blockedTitle) {
                  mProgramTitleTv.setText(R.string.blocked_title_popup_title);
                  mEpisodeTitleTv.setText(R.string.blocked_title_popup_title);
                  mProgramTitleTv.setText(R.string.blocked_title_popup_title);
                  mDescriptionTv.setText(R.string.blocked_title_popup_message);
            } else {
                  mProgramTitleTv.setText(content.getTitle());
                  mEpisodeTitleTv.setText(content.getEpisodeTitle());
                  mProgramTitleTv.setText(content.getTitle());
                  mDescriptionTv.setText(content.getDescription());
                  // updateDescription renders the text again, now with the read-more link when it
                  // is long.
                  updateDescription(content.getDescription());
                  // A stored mPrimaryImageUrl wins over the brief's image path.
                  mProgramPosterImv.setImageUrl(mUrlMovieImageLocation
                              + (StringUtils.isNullOrEmpty(mPrimaryImageUrl) ? content.getPrimaryImageUrl() : mPrimaryImageUrl),
                              mImageLoader);
            }
            if (content.getTvIconEnable()) {
                  mAvailableOnTvTv.setSelected(true);
                  mAvailableOnTvTv.setContentDescription(getString(R.string.common_detail_available_on));
            }
            // The auth code must be non-null when the TV icon is on; "S", "FS" and "PS" match
            // case-sensitively and only "NA" ignores case.
            if (content.getTvIconEnable() && (content.getAuthCode().equals("S")
                        || content.getAuthCode().equals("FS") || content.getAuthCode().equals("PS")
                        || content.getAuthCode().equalsIgnoreCase("NA"))) {
                  mNotSubscribedMessage.setVisibility(View.GONE);
                  long currentTimeMillis = System.currentTimeMillis();
                  // Converts the duration from minutes to milliseconds, so 30 minutes gives
                  // 1,800,000 ms; without an airing time the range starts at epoch 0.
                  long duration = TimeUnit.MILLISECONDS.convert(mProgramInstance.getDuration(), TimeUnit.MINUTES);
                  // A compareToRange result of 0 is taken to mean the program is airing now.
                  if (DayBoundaryTracker.compareToRange(currentTimeMillis,
                              mContentBrief.getAiringTime() != null ? mContentBrief.getAiringTime().getTime() : 0L,
                              duration) == 0) {
                        updateWatchNowButton(true, false);
                        LogUtil2.log(100, TAG, " Show is on Now Watch button should be enabled ");
                  } else {
                        updateWatchNowButton(false, false);
                  }
            } else if (!content.getTvIconEnable()) {
                  updateWatchNowButton(false, false);
            } else {
                  // TV icon on but with another auth code: gray button plus the not-subscribed
                  // message with the channel name.
                  updateWatchNowButton(false, false);
                  Spanned spanned = Html.fromHtml(getString(R.string.common_detail_not_subscribed,
                              content.getChannelName()));
                  mNotSubscribedMessage.setText(spanned);
                  mNotSubscribedMessage.setVisibility(View.VISIBLE);
            }
            // Applied last so that a theatrical program ends with the gray button even when the
            // airing check enabled it.
            if (mTheatricalMovie) {
                  updateWatchNowButton(false, false);
            }
            updateMetadata(Integer.valueOf(content.getDuration()), content.getPublishEnd(), content.getAiringTime());
            updateEpisodeMetadata(content.getEpisodeTitle(), content.getSeasonNumber(), content.getEpisodeNumber(),
                        content.getOriginalAirDate());
            updateViewAllEpisodeVisibility(content.getTmsId(), content.getChannelType(), content.getSubCategories(),
                        String.valueOf(content.getSeriesId()), content.getProgramType(), content.getMainCategory());
            updateRatingImage(content.getRating());
            updateGenre(content.getSubCategories(), content.getMainCategory(), content.getGenre());
            Integer instanceType = content.getInstanceType();
            // Channel name and number are shown only for instances other than VOD and stream that
            // have a channel name.
            if ((instanceType.intValue() != ProgramInfo.PROGRAMINSTANCE_VOD
                        && instanceType.intValue() != ProgramInfo.PROGRAMINSTANCE_STREAM)
                        && !StringUtils.isNullOrEmpty(content.getChannelName())) {
                  mChannelNameTv.setText(content.getChannelName());
                  mChannelNumberTv.setText(String.valueOf(content.getMajorChannelNumber()));
            }
            if (content.isPPV() && content.getPrice() > 0.0 && !TextUtils.isEmpty(content.getOriginalAirDate())) {
                  content.getChannelId();
            }
            // A release year of "NA", in any case and after trimming, is not shown.
            if (!TextUtils.isEmpty(content.getReleaseYear())) {
                  String releaseYear = content.getReleaseYear().trim();
                  if (!releaseYear.equalsIgnoreCase("NA")) {
                        mReleaseYearTv.setVisibility(View.VISIBLE);
                        mReleaseYearTv.setText(releaseYear);
                  }
            }
            mContentContainer.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            mProgressLayoutFull.setVisibility(View.GONE);
      }

      @Override
      public void onReceiveTrailer(TrailerModel trailerModel) {
            LogUtil2.log(100, TAG, "onReceiveTrailer() ");

      }

      /**
       * Copies each photo's fields into a ProgramImagesData, then shows the photo section only
       * when getGalleryImages finds gallery images.
       */
      @Override
      public void onReceiveProgramPhotos(Collection<Photo> photos) {
            LogUtil2.log(100, TAG, "onReceiveProgramPhotos() ");
            // The photos take the same path as the program images of the older service.
            List<ProgramImagesData> programImages = new ArrayList<ProgramImagesData>();
            for (Photo photo : photos) {
                  ProgramImagesData data = new ProgramImagesData();
                  data.setProgramID(photo.getTmsId());
                  data.setUri(photo.getUri());
                  data.setType(photo.getType());
                  data.setCategory(photo.getCategory());
                  data.setCaption(photo.getCaption());
                  data.setWidth(photo.getWidth());
                  data.setHeight(photo.getHeight());
                  data.setPrimary(photo.isPrimary());
                  data.setOrientation(photo.getOrientation());
                  data.setFormat(photo.getFormat());
                  data.setSizeType(photo.getSizeType());
                  programImages.add(data);
            }
            if (programImages.size() > 0 && getGalleryImages(programImages)) {
                  showPhotos();
            }
      }

      /**
       * Unwraps each thumbnail's SimilarShowData and hands the list to showSimilarShow, which
       * applies the adult-image filter.
       */
      @Override
      public void onReceiveYouMightLike(Collection<ThumbNail> simShows) {
            LogUtil2.log(100, TAG, "onReceiveYouMightLike() ");
            List<SimilarShowData> similarShows = new ArrayList<SimilarShowData>();
            for (ThumbNail simShow : simShows) {
                  similarShows.add(simShow.getSimilarShowData());
            }
            showSimilarShow(similarShows);
      }

      /**
       * Copies each person into a CreditData, with the image path taken from the person's URI,
       * then builds the section through showCastAndCrew.
       */
      @Override
      public void onReceiveCastAndCrew(Collection<Person> castAndcrew) {
            LogUtil2.log(100, TAG, "onReceiveCastAndCrew() ");
            // Credit type "Cast" goes in the cast, every other credit in the crew.
            ArrayList<CreditData> cast = new ArrayList<CreditData>();
            ArrayList<CreditData> crew = new ArrayList<CreditData>();
            for (Person person : castAndcrew) {
                  CreditData credit = new CreditData();
                  credit.setPersonID(person.getPersonId());
                  credit.setFirstname(person.getFirstName());
                  credit.setLastname(person.getLastName());
                  credit.setContribution(person.getContribution());
                  credit.setCharactorName(person.getCharacterName());
                  credit.setCreditType(person.getCreditType());
                  credit.setDisplayOrder(person.getDisplayOrder());
                  credit.setCharactorMImageUrl(person.getUri());
                  ("Cast".equalsIgnoreCase(person.getCreditType()) ? cast : crew).add(credit);
            }
            showCastAndCrew(cast, crew);
      }

      /**
       * Ignores the model argument and reads the CSM data from mProgramInstance, so it shows
       * nothing unless onReceiveContentBrief ran first; only the first CSM entry is used.
       */
      @Override
      public void onReceiveCommenSense(CommonSenseModel model) {
            LogUtil2.log(100, TAG, "onReceiveCommenSense() ");
            // The age ratings of the parental review come with the program's Common Sense review.
            Review review = mProgramInstance != null ? mProgramInstance.getReview() : null;
            if (review != null && review.getCSMData() != null && !review.getCSMData().isEmpty()) {
                  mCsmResult = review.getCSMData().get(0);
                  showParentalInfo();
            }
      }

      private void onDialogDismissEvent(int resultCode, String requestKey, Bundle data) {
            LogUtil2.log(100, TAG, "onDialogDismissEvent() ");
      }

      private void updateViewAllEpisodeVisibility(String tmsId, String channelType, List<String> subCategories,
                  String seriesId, String programType, String mainCategory) {
      }

}
