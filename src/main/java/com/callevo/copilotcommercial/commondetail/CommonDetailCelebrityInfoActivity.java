/*
 * Shows a celebrity's detail screen: a poster, a name, birth and profession text, a gallery of
 * cast thumbnails, and three tabs listing appearances, filmography and awards. Setup reads the
 * intent extras and views, then setCelebrityId clears the screen and restarts the single loader.
 * onLoadFinished passes its result through populateData, which fills the header fields, the list
 * adapters and the tab host, or through noDataAvailable, which falls back to thumbnail data. After
 * the first gallery selection, picking another thumbnail repeats that load for the new person.
 * Taps on list rows open a program detail screen through launchCommonDetail, and this screen
 * finishes when that detail returns RESULT_OK.
 */
package com.callevo.copilotcommercial.commondetail;

import android.app.Activity;
import android.app.LoaderManager.LoaderCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.callevo.commercialcommon.lib.net.pgws.domain.CelebrityDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityAppearanceData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityAwardData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityDetailData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityImageDetail;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.FilmographyData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.NameDetail;
import com.callevo.commercialcommon.lib.net.pgws.util.FilmographyComparator;
import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.BaseActivity;
import com.callevo.copilotcommercial.commondetail.PicHorizontalScroller.ThumbNail;
import com.callevo.copilotcommercial.loader.ChainedResult;
import com.callevo.copilotcommercial.loader.PgwsLoader;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.util.DensityUtils;
import com.callevo.copilotcommercial.util.GenericInfoLauncher;
import com.callevo.copilotcommercial.util.LogoUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own loader callback and gallery selection listener, so every load result and gallery
 * change comes back into this instance's fields.
 */
public class CommonDetailCelebrityInfoActivity extends BaseActivity implements OnItemSelectedListener, LoaderCallbacks<ChainedResult> {

    protected final static String TAG = CommonDetailCelebrityInfoActivity.class.getSimpleName();

    /**
     * Categories requested together in the single celebrity call; they match the three tab lists
     * that populateData fills.
     */
    private static final String CELEBRITY_INFO_CATEGORIES = "awards,filmography,appearance";

    // extras
    private static final String PERSON_ID = "person_id";

    private TextView mCelebrityHeaderTv;

    private TextView mDobTv;

    private TextView mBirthPlaceTv;

    private TextView mProfessionTv;

    private NetworkImageView mPosterImv;

    private TabHost mTabHost;

    /**
     * Tags for the three tab specs added by setUpTabs.
     */
    private static final String ON_DIRECTV = "On Directv";
    private static final String FILMOGRAPHY = "Filmography";
    private static final String AWARDS = "Awards";

    private String mMaterialId;
    private static final String HD = "hd";
    private static final String SD = "sd";
    /**
     * Format list sent when the user has not chosen to hide HD; otherwise only SD is requested.
     */
    private static final String HD_SD = "hd,sd";

    /**
     * Holds the awards tab indicator while it is detached from the tab widget, so updateTabHost
     * can later put the same view back.
     */
    private View mAwardTab;

    /**
     * Index of the awards indicator; it is valid because setUpTabs adds awards last, after the two
     * other tabs.
     */
    private static final int AWARD_TAB_POSITION = 2; // third

    /**
     * Stays true until the gallery's first selection callback. While it is true, setUpTabsNPhotos
     * builds the tabs and the gallery, and onItemSelected treats a selection as the initial one
     * rather than a user pick.
     */
    private boolean mFirstTime = true;

    private String mImgUrl; // user preference + Poster URL

    private String mName; // First name + last name

    private String mContribution; // Role played by the celebrity

    // photoGallery
    private static ImageLoader mImageLoader;

    private Resources mResources;

    private String mUrlMovieImageLocation; // Image url from
    // prefs

    private Gallery mGallery;

    /**
     * Index into mList of the person shown. It starts from the imagePosition extra (default 0) and
     * is updated by each gallery selection.
     */
    private int mPosition;

    private String mPersonTmsId;

    /**
     * Thumbnails passed in the intent. When null, the gallery is hidden and every thumbnail
     * fallback method does nothing.
     */
    private List<ThumbNail> mList;

    private String mOldName;

    /**
     * Arguments bundle reused for every loader restart; only the person id key is rewritten.
     */
    private Bundle mRequestData = null;

    private ViewGroup mLayoutContainer = null;

    private ProgressBar mProgressBar = null;

    private ListView mFilmographyLv = null;

    private ListView mAwardsLv = null;

    private ExpandableListView mOnDirectvLv = null;

    /**
     * Gallery sizes in pixels. initStaticVariable replaces these defaults from dimension
     * resources; they are static so the static gallery adapter can read them.
     */
    private static float sGalleryItemHeight = 35f;

    private static float sGalleryItemWidth = 56f;

    private static float sGallerySelectedItemHeight = 58f;

    private static float sGallerySelectedItemWidth = 89f;

    private static int sLeftMargin;

    private static int sImagePadding = 5;

    /**
     * Pixel height given to each tab indicator view.
     */
    private int sTabWidgetHeight;

    /**
     * Gallery view currently enlarged as the selection; it is shrunk back when another view is
     * selected.
     */
    private View mOldGalleryItem = null;

    private String mSelectedCastMemberName;

    /**
     * Normal thumbnail layout that a deselected gallery view is returned to.
     */
    private static Gallery.LayoutParams sOldGalleryLayout;

    private boolean mIsFromSS = false;

    /**
     * Closes the screen on a tap on the close button or on the outer frame. The inner content
     * container also gets this listener, so a tap on it is consumed without closing and does not
     * reach the frame.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.LLayoutCE:
                case R.id.close_btn:
                    finish();
                    break;
                case R.id.celebrity:
                    // on celeb photo click don't close the window
                    doNothingMethod();
                    break;

                default:
                    break;
            }
        }
    };

    protected void doNothingMethod() { // Do nothing.

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {

        // Both the tablet and the phone layout must provide every view id looked up below.
        setContentView(getResources().getBoolean(R.bool.isTablet) ? R.layout.common_detail_celebrity
                : R.layout.common_detail_celebrity_phone);

        Intent intent = this.getIntent();
        // Intent extras give the first values. When a thumbnail list is supplied, the block below
        // overrides them.
        mPersonTmsId = intent.getStringExtra("person_tms_id");
        mName = intent.getStringExtra("name");
        mMaterialId = intent.getStringExtra("material_id");
        mPosition = intent.getIntExtra("imagePosition", 0);
        mList = intent.getParcelableArrayListExtra("thumb_nail_list");
        mIsFromSS = intent.getBooleanExtra("is_from_second_screen", false);

        // When a thumbnail exists at the given position, its id, name, image and role replace the
        // extras. The name is the title up to the first newline: "Name\nRole" gives "Name", while
        // a title that starts with a newline (index 0) is kept whole.
        if ((mList != null) && (mList.size() > mPosition)) {

            final ThumbNail nail = mList.get(mPosition);
            mPersonTmsId = nail.id;
            int index = nail.title.indexOf("\n");
            if (index > 0) {
                mName = nail.title.substring(0, index);
            } else {
                mName = nail.title;
            }

            mImgUrl = nail.imageUrl;
            mContribution = nail.role;
        }

        // Created before setCelebrityId, which writes the person id into it.
        mRequestData = new Bundle();

        final ImageButton close = (ImageButton)findViewById(R.id.close_btn);
        close.setOnClickListener(mOnClickListener);

        final FrameLayout mainLayout = (FrameLayout)findViewById(R.id.LLayoutCE);
        mainLayout.setOnClickListener(mOnClickListener);

        mLayoutContainer = (ViewGroup)findViewById(R.id.celebrity);

        mLayoutContainer.setOnClickListener(mOnClickListener);

        mProgressBar = (ProgressBar)findViewById(R.id.ProgressBar01);
        mCelebrityHeaderTv = (TextView)findViewById(R.id.celebrityHeaderText);
        mDobTv = (TextView)findViewById(R.id.dobdetails);
        mBirthPlaceTv = (TextView)findViewById(R.id.birthplaceDetails);
        mProfessionTv = (TextView)findViewById(R.id.celeb_role_tv);

        mPosterImv = (NetworkImageView)findViewById(R.id.celebrityPoster);

        mFilmographyLv = (ListView)findViewById(R.id.filmography_lv);
        // Opens the first of the comma-separated ids, so ids "A,B" launch the detail for "A". A
        // row with no id shows the unavailable dialog instead.
        mFilmographyLv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                FilmographyData fd = ((FilmographyData)l.getAdapter().getItem(position));

                if (!TextUtils.isEmpty(fd.getTmsIds())) {
                    launchCommonDetail(fd.getTmsIds().split(",")[0], fd.getTitle(), "", false);
                } else {
                    DirectvApplication.buildUnavailableDialog(CommonDetailCelebrityInfoActivity.this, fd.getTitle(),
                            fd.getTmsIds(), mMaterialId, false).show();
                }
            }
        });

        mAwardsLv = (ListView)findViewById(R.id.awards_lv);
        mAwardsLv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                AwardEntry award = ((AwardEntry)l.getAdapter().getItem(position));
                launchCommonDetail(award.mTmsId, award.mTitle, "", false);
            }
        });

        // With the listener cleared, award rows have no click action; AwardsAdapter.isEnabled also
        // returns false for every row.
        mAwardsLv.setOnItemClickListener(null);

        mOnDirectvLv = (ExpandableListView)findViewById(R.id.on_directv_lv);
        // Child rows are the individual airings of a grouped program. Only content typed
        // "nonlinear" (in any case) passes its material id; all other airings pass an empty one.
        mOnDirectvLv.setOnChildClickListener(new OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                AppearanceAdapter adapter = (AppearanceAdapter)parent.getExpandableListAdapter();
                CelebrityAppearanceData cad = adapter.getChild(groupPosition, childPosition);

                String material = "";
                if (cad.getContentType().equalsIgnoreCase("nonlinear")){
                    material = cad.getMaterialId();
                }
                launchCommonDetail(cad.getTmsId(), cad.getProgramTitle(), material, cad.isHd());

                return true;
            }
        });

        // A group with no children stands for a single airing. Clicking it opens that program and
        // returns true, which stops expansion. A group with children returns false, so the list
        // expands it.
        mOnDirectvLv.setOnGroupClickListener(new OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                AppearanceAdapter adapter = (AppearanceAdapter)parent.getExpandableListAdapter();
                CelebrityAppearanceGroup cadg = adapter.getGroup(groupPosition);

                if (cadg.children.size() == 0) {
                    launchCommonDetail(cadg.getTmsId(), cadg.getProgramTitle(), cadg.getMaterialId(), cadg.isHd());
                    return true;
                } else {
                    return false;
                }
            }
        });

        mTabHost = (TabHost)findViewById(android.R.id.tabhost);
        mGallery = (Gallery)findViewById(R.id.celeb_gallery);
        // Selection callbacks fire only once a fling ends, so a fling does not start a load for
        // every thumbnail it passes.
        mGallery.setCallbackDuringFling(false);

        mImageLoader = DirectvApplication.getInstance().getImageLoader();
        // Get the screen's display metrics
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        mResources = getResources();
        // Base URL that populateCelebrityDetailData puts in front of image paths from the
        // response.
        mUrlMovieImageLocation = getUserPreferences().getImageProdUrl();

        // Must run before setCelebrityId. With an empty id, setCelebrityId calls noDataAvailable
        // straight away, and that builds tab and gallery views from these sizes.
        initStaticVariable();

        setCelebrityId(mPersonTmsId);
    }

    private void initStaticVariable() {
        // Item width is 1.6 times item height. The selected item takes the full gallery height,
        // and its width is 1.534483 times that height. For a 100 px gallery the selected item is
        // about 153 by 100 px before pxToDp converts each value.
        float galleryHeight = mResources.getDimension(R.dimen.common_detail_celeb_detail_gallery_height);
        sGalleryItemHeight = mResources.getDimension(R.dimen.common_detail_celeb_detail_gallery_item_height);
        sTabWidgetHeight = mResources.getDimensionPixelSize(R.dimen.common_detail_celeb_detail_tab_widget_height);
        sGalleryItemWidth = 1.60f * sGalleryItemHeight;
        sGallerySelectedItemHeight = galleryHeight;
        sGallerySelectedItemWidth = (float)1.534483 * galleryHeight;
        sLeftMargin = mResources.getDimensionPixelOffset(R.dimen.width_percent_4);

        sImagePadding = (int)mResources.getDimension(R.dimen.height_percent_1);

        // Each deselected gallery view is restored to this layout by onItemSelected.
        sOldGalleryLayout =
                new Gallery.LayoutParams(DensityUtils.pxToDp(sGalleryItemWidth), DensityUtils.pxToDp(sGalleryItemHeight));
        mGallery.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils
                .pxToDp(galleryHeight)));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from a detail screen started with this request code are handled. RESULT_OK
        // closes this screen as well, so it does not stay under the newly launched program.
        if (requestCode == R.id.common_detail_launch_status_constant) {
            if (resultCode == RESULT_OK) {
                // Common detail gone to foreground by launching another program
                finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the shared static loader reference; the next user fetches it again.
        mImageLoader = null;
    }

    /**
     * Adds one airing to a group and raises the group's flags. Each hd, ppv, purchasable or
     * streaming airing sets that key to "true" in the group's map data, and any VOD airing sets
     * hasVod. Flags are only set here, never cleared, so a group counts as HD if any of its
     * children is HD.
     */
    private void updateCADGWithCAD(CelebrityAppearanceGroup cadg, CelebrityAppearanceData aCad) {
        cadg.children.add(aCad);
        if (aCad.isHd()) {
            cadg.getMapData().put("hd", Boolean.toString(true));
        }
        if (aCad.isPpv()) {
            cadg.getMapData().put("ppv", Boolean.toString(true));
        }
        if (aCad.isPurchasable()) {
            cadg.getMapData().put("ispurchasable", Boolean.toString(true));
        }
        if (aCad.isStreaming()) {
            cadg.getMapData().put("streaming", Boolean.toString(true));
        }
        if (aCad.isVod()) {
            cadg.hasVod = true;
        }
    }

    /**
     * Groups the distinct appearances by a key and builds one CelebrityAppearanceGroup per key
     * from the key's first item. A key with one item yields a group with an empty child list,
     * which acts as a single row. A key with more items lists them all as children. Group order
     * follows HashMap iteration, not input order.
     */
    private List<CelebrityAppearanceGroup> getCelebrityAppearanceDataGroupList(
            List<CelebrityAppearanceData> celebrityAppearanceDataList) {

        List<CelebrityAppearanceData> celebrityAppearanceDataDistinctList = removeDuplicate(celebrityAppearanceDataList);

        List<CelebrityAppearanceGroup> returnList = new ArrayList<CelebrityAppearanceGroup>();

        Map<String, List<CelebrityAppearanceData>> duplMapCAD = new HashMap<String, List<CelebrityAppearanceData>>();

        // Massage data into groups and children

        for (CelebrityAppearanceData cad : celebrityAppearanceDataDistinctList) {
            // The key concatenates program title and major channel number: title "Show" on channel
            // "7" gives "Show7", and every airing with that key lands in one group.
            String key = cad.getProgramTitle() + cad.getMajorChannelNumber();
            List<CelebrityAppearanceData> temp = duplMapCAD.get(key);
            if (null == temp) {
                temp = new ArrayList<CelebrityAppearanceData>();
            }
            temp.add(cad);
            duplMapCAD.put(key, temp);
        }

        boolean isVodEnabled = getUserPreferences().isVodEnabledForTv();
        CelebrityAppearanceGroup cadg;
        for (List<CelebrityAppearanceData> aCadList : duplMapCAD.values()) {
            CelebrityAppearanceData aCad = aCadList.get(0);
            // With VOD disabled, a key whose first item is VOD is dropped entirely, and VOD
            // airings are skipped when a kept group gets its children.
            if (!isVodEnabled) {
                if (!aCad.isVod()) {
                    cadg = new CelebrityAppearanceGroup(aCad);
                    cadg.children = new ArrayList<CelebrityAppearanceData>();
                    if (aCadList.size() > 1) {
                        for (CelebrityAppearanceData aCad1 : aCadList) {
                            if (!aCad1.isVod()) {
                                updateCADGWithCAD(cadg, aCad1);
                            }
                        }
                    }
                } else {
                    continue;
                }
            } else {
                cadg = new CelebrityAppearanceGroup(aCad);
                cadg.children = new ArrayList<CelebrityAppearanceData>();
                if (aCadList.size() > 1) {
                    for (CelebrityAppearanceData aCad1 : aCadList) {
                        updateCADGWithCAD(cadg, aCad1);
                    }
                }
            }

            returnList.add(cadg);
        }

        return returnList;
    }

    /**
     * Fills the header from the response and falls back to thumbnail data for each missing part. A
     * null detail goes to noDataAvailable instead.
     */
    private void populateCelebrityDetailData(CelebrityDetailData celebrityDetailData) {

        if (null == celebrityDetailData) {
            noDataAvailable();
        } else {
            NameDetail nameDetail = celebrityDetailData.getNameDetail();
            CelebrityImageDetail imageDetail = celebrityDetailData.getImageDetails();

            if (null != imageDetail) {
                String url = imageDetail.getUri();
                // A non-empty image path is appended to the preference base URL; otherwise the
                // thumbnail URL is used. When imageDetail itself is null, mImgUrl keeps the value
                // set in init.
                if (!TextUtils.isEmpty(url)) {
                    mImgUrl = mUrlMovieImageLocation + url;
                } else {
                    updateImageUrlFromThumbNail();
                }
            }

            // Exceptions while starting the poster load are swallowed, so the name, dates and
            // profession still fill in.
            try {

                if (null == mImageLoader) {
                    mImageLoader = DirectvApplication.getInstance().getImageLoader();
                }

                mPosterImv.setImageUrl(mImgUrl, mImageLoader);
            } catch (Exception e) {

            }

            if (null != nameDetail) {
                mName = nameDetail.getFirstName() + " " + nameDetail.getLastName();
                mSelectedCastMemberName = String.format("%s %s", nameDetail.getFirstName(), nameDetail.getLastName());

                mCelebrityHeaderTv.setText(mName);

                String dob = celebrityDetailData.getDateOfBirth();
                String dod = celebrityDetailData.getDateOfDeath();

                // With a death date, the label text is cleared and the view reads "dob - dod".
                // Without one, the birth date is appended after the label text that resetCelebView
                // placed there.
                if (!TextUtils.isEmpty(dod)) {
                    mDobTv.setText("");
                    dob += " - " + dod;
                }
                mDobTv.append(dob);
                // Appended, like the birth date, after the birth place label that resetCelebView
                // set.
                mBirthPlaceTv.append(celebrityDetailData.getBirthPlace());
                mContribution = celebrityDetailData.getProfessions();
            } else {
                updateNameInfoFromThumbNail();
            }

            // Professions are read again outside the name check, so the profession view is set
            // even when nameDetail is null.
            if (!TextUtils.isEmpty(celebrityDetailData.getProfessions())) {
                mContribution = celebrityDetailData.getProfessions();
                mProfessionTv.setText(mContribution);
            } else {
                updateContributionFromThumbNail();
            }
        }
    }

    /**
     * Uses the response only if it belongs to the current person. A mismatched person id restarts
     * the load for mPersonTmsId and shows thumbnail data in the meantime. Otherwise the lists fill
     * first, then the header; the progress bar gives way to the content; tabs and gallery are
     * built; and the awards tab is kept or removed depending on whether any awards came back.
     */
    private void populateData(CelebrityDetailResponse celebrityDetailResponse) {
        if (null == celebrityDetailResponse) {
            noDataAvailable();
        } else {

            CelebrityDetailData celebrityDetailData = celebrityDetailResponse.getCelebrityDetailData();

            // A null detail object is not treated as a mismatch; it goes on to the else branch,
            // where populateCelebrityDetailData handles the null.
            if (null != celebrityDetailData && !mPersonTmsId.equalsIgnoreCase(celebrityDetailData.getPersonID())) {
                setCelebrityId(mPersonTmsId);
                noDataAvailable();
            } else {
                populateFilmographyData(celebrityDetailResponse.getFilmography());

                populateAppearanceData(celebrityDetailResponse.getAppearances());

                populateCelebrityDetailData(celebrityDetailData);

                mProgressBar.setVisibility(View.GONE);
                mLayoutContainer.setVisibility(View.VISIBLE);

                // The tabs must exist before updateTabHost adjusts the awards indicator.
                setUpTabsNPhotos();
                boolean hasAwards = populateAwardData(celebrityDetailResponse.getAwards());
                updateTabHost(hasAwards);
            }
        }
    }

    /**
     * Shows whatever the thumbnail list offers for the current position, then reveals the content
     * with the awards tab removed.
     */
    private void noDataAvailable() {
        updateNameInfoFromThumbNail();
        updateImageUrlFromThumbNail();
        updateContributionFromThumbNail();

        if (null == mImageLoader) {
            mImageLoader = DirectvApplication.getInstance().getImageLoader();
        }

        mPosterImv.setImageUrl(mImgUrl, mImageLoader);

        mProgressBar.setVisibility(View.GONE);
        mLayoutContainer.setVisibility(View.VISIBLE);
        setUpTabsNPhotos();
        updateTabHost(false);
    }

    /**
     * Like the two methods below, does nothing when mList is null or shorter than mPosition + 1.
     */
    private void updateImageUrlFromThumbNail() {
        if ((mList != null) && (mList.size() > mPosition)) {
            final ThumbNail nail = mList.get(mPosition);
            mImgUrl = nail.imageUrl;
        }
    }

    private void updateContributionFromThumbNail() {
        if ((mList != null) && (mList.size() > mPosition)) {
            final ThumbNail nail = mList.get(mPosition);
            mContribution = nail.role;
            mProfessionTv.setText(mContribution);
        }
    }

    /**
     * Unlike init, this uses the whole title as the name, newline included.
     */
    private void updateNameInfoFromThumbNail() {
        if ((mList != null) && (mList.size() > mPosition)) {
            final ThumbNail nail = mList.get(mPosition);
            mName = nail.title;
            mSelectedCastMemberName = nail.title;

            mCelebrityHeaderTv.setText(mName);
        }
    }

    /**
     * Sorts the caller's list in place. A null or empty list leaves the null adapter that
     * resetCelebView set.
     */
    private void populateFilmographyData(List<FilmographyData> filmography) {
        if ((filmography != null) && (filmography.size() > 0)) {

            Collections.sort(filmography, new FilmographyComparator());

            mFilmographyLv.setAdapter(new FilmographyAdapter(this, filmography));
        }

    }

    private void populateAppearanceData(List<CelebrityAppearanceData> celebrityAppearanceData) {
        if ((celebrityAppearanceData != null) && (celebrityAppearanceData.size() > 0)) {
            List<CelebrityAppearanceGroup> mainList = getCelebrityAppearanceDataGroupList(celebrityAppearanceData);
            mOnDirectvLv.setAdapter(new AppearanceAdapter(this, mainList));
        }

    }

    /**
     * Returns whether any awards arrived; updateTabHost uses this to keep or remove the awards
     * tab.
     */
    private boolean populateAwardData(List<CelebrityAwardData> awardDataList) {
        if ((awardDataList != null) && (awardDataList.size() > 0)) {

            ArrayList<AwardEntry> masedAwardData = massageDataForAwardsForProgram(awardDataList);
            Collections.sort(masedAwardData, new AwardTitleComparator());
            mAwardsLv.setAdapter(new AwardsAdapter(this, masedAwardData));

            return true;
        }

        return false;
    }

    /**
     * Merges award rows into one entry per program, keyed by the first comma-separated connector
     * id. The first row for an id sets the title and the text. A later row appends a new line
     * unless its nominee name already occurs in the text as a substring. Awards not won carry the
     * nominated prefix. Rows (A, won "true", X) and (A, won "false", Y) give "X", then a new line
     * with the prefix and "Y".
     */
    private ArrayList<AwardEntry> massageDataForAwardsForProgram(List<CelebrityAwardData> awardDataList) {

        Map<String, AwardEntry> awardsMap = new HashMap<String, AwardEntry>();

        AwardEntry entry = null;
        String awardConnectors[] = null;
        String tmsId;
        String won;
        String nominee;
        String nominatedPrefix = getString(R.string.nominated);
        for (CelebrityAwardData aAwardData : awardDataList) {

            awardConnectors = aAwardData.getTmsConnectorIds().split(",");
            tmsId = awardConnectors[0];

            entry = awardsMap.get(tmsId);

            if (entry == null) {
                entry = new AwardEntry();
                entry.mTmsId = tmsId;
                entry.mTitle = aAwardData.getTitle();

                won = aAwardData.getWon();
                nominee = aAwardData.getName();

                entry.mAwards = (("true".equalsIgnoreCase(won)) ? "" : nominatedPrefix) + nominee;
            } else {
                nominee = aAwardData.getName();

                if (!entry.mAwards.contains(nominee)) {
                    won = aAwardData.getWon();
                    entry.mAwards = entry.mAwards + "\n" + (("true".equalsIgnoreCase(won)) ? "" : nominatedPrefix) + nominee;
                }
            }

            // Rows whose first connector id is empty are never stored, so they do not appear in
            // the list.
            if (!tmsId.equalsIgnoreCase("")) {
                awardsMap.put(tmsId, entry);
            }
        }

        // Result order follows the HashMap; populateAwardData sorts it by title afterwards.
        return new ArrayList<AwardEntry>(awardsMap.values());
    }

    /**
     * Returns every header field to its empty or label state and empties the three lists before a
     * new load. The appearances list gets an empty AppearanceAdapter rather than null.
     */
    private void resetCelebView() {
        mPosterImv.setImageResource(R.drawable.nav_info_photonotavail);
        mCelebrityHeaderTv.setText("");

        mProfessionTv.setText("");
        mDobTv.setText(mResources.getString(R.string.common_detail_date_of_birth));
        mBirthPlaceTv.setText(mResources.getString(R.string.common_detail_birth_place));
        AppearanceAdapter tempAdapter = new AppearanceAdapter(this, new ArrayList<CelebrityAppearanceGroup>());
        mOnDirectvLv.setAdapter(tempAdapter);
        mFilmographyLv.setAdapter(null);

        mAwardsLv.setAdapter(null);
    }

    /**
     * Starts a fresh load for the given person: content is hidden behind the progress bar until
     * onLoadFinished handles the result. An empty or null id skips loading and shows thumbnail
     * data.
     */
    private void setCelebrityId(String id) {
        resetCelebView();

        if (!TextUtils.isEmpty(id)) {
            mRequestData.putString(PERSON_ID, id);
            mProgressBar.setVisibility(View.VISIBLE);
            mLayoutContainer.setVisibility(View.INVISIBLE);

            // Destroying before restarting drops any loader still running for a previous person.
            getLoaderManager().destroyLoader(R.id.loader_pgws_get_celebrity_detail_all_info);

            getLoaderManager().restartLoader(R.id.loader_pgws_get_celebrity_detail_all_info, mRequestData, this);
        } else {
            noDataAvailable();
        }
    }

    @Override
    public Loader<ChainedResult> onCreateLoader(int id, Bundle args) {

        AppPreferences userPrefs = getUserPreferences();

        switch (id) {
            case R.id.loader_pgws_get_celebrity_detail_all_info:
                // With the hide-HD preference set, only SD formats are requested.
                String formats = userPrefs.isHideHd() ? SD : HD_SD;
                return PgwsLoader.newCelebrityLoader(this, userPrefs.getPgwsUrl(), userPrefs.getCredentials(),
                        args.getString(PERSON_ID), "V", "Medium", "", "", "", CELEBRITY_INFO_CATEGORIES, formats);

            default:
                throw new IllegalArgumentException("Unknown loader " + id);
        }
    }

    @Override
    public void onLoadFinished(Loader<ChainedResult> loader, ChainedResult result) {
        switch (loader.getId()) {

            case R.id.loader_pgws_get_celebrity_detail_all_info:

                if (result.isSuccess()) {
                    populateData((CelebrityDetailResponse)result.getValue());
                } else {
                    noDataAvailable();
                }

                break;
            default:
                throw new IllegalStateException("Unknown loader " + loader.getId());
        }
        // After the result is handled the loader is destroyed, so the finished result is not
        // handed to this activity again. A loader restarted while handling the result is kept.
        if (getLoaderManager().getLoader(R.id.loader_pgws_get_celebrity_detail_all_info) == (Loader<?>) loader) {
            getLoaderManager().destroyLoader(R.id.loader_pgws_get_celebrity_detail_all_info);
        }
    }

    @Override
    public void onLoaderReset(Loader<ChainedResult> loader) {

    }

    /**
     * Sets up the On Directv, Filmography and Awards tabs.
     */
    private void setUpTabs() {
        // setup() is needed before tabs can be added to a TabHost found by id. The tabs go in a
        // fixed order (appearances, filmography, awards), and AWARD_TAB_POSITION depends on it.
        mTabHost.setup();

        TextView txtViewOnDV = getTabIndicatorTextView(R.string.common_detail_on_directv);

        TabSpec tspecFilmgraphy = null;
        TabSpec tspecOnDirectv = mTabHost.newTabSpec(ON_DIRECTV).setIndicator(txtViewOnDV).setContent(R.id.on_directv_lv);
        mTabHost.addTab(tspecOnDirectv);

        TextView txtViewFilmgraphy = getTabIndicatorTextView(R.string.common_detail_filmography);

        tspecFilmgraphy =
                mTabHost.newTabSpec(FILMOGRAPHY).setIndicator(txtViewFilmgraphy).setContent(R.id.filmography_lv);
        mTabHost.addTab(tspecFilmgraphy);

        TextView txtViewAward = getTabIndicatorTextView(R.string.common_detail_awards);

        final TabSpec tspecAwards =
                mTabHost.newTabSpec(AWARDS).setIndicator(txtViewAward).setContent(R.id.awards_lv);
        mTabHost.addTab(tspecAwards);

    }

    /**
     * @return textView associated with tab header
     */
    private TextView getTabIndicatorTextView(int resId) {
        // Each indicator gets zero width and weight 1, so the tabs share the widget's width
        // equally, at the fixed sTabWidgetHeight.
        TextView txtViewIndicator =
                (TextView)getLayoutInflater().inflate(R.layout.common_detail_celeb_detail_tabwidget, null);
        txtViewIndicator.setText(resId);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, sTabWidgetHeight);
        lp.weight = 1;
        txtViewIndicator.setLayoutParams(lp);

        return txtViewIndicator;
    }

    private void setUpTabsNPhotos() {

        // Repeats setup until the first gallery selection clears mFirstTime.
        if (mFirstTime) {
            setUpTabs();
            setupPhotos();

        }

    }

    /**
     * Sets up the photo gallery, or hides it when there are no thumbnails.
     */
    private void setupPhotos() {
        // setSelection(mPosition) triggers the first selection callback, which onItemSelected
        // treats as the initial one.
        if (null != mList) {
            mGallery.setOnItemSelectedListener(this);
            PhotoGalleryAdapter imageAdapter = new PhotoGalleryAdapter(mList, this);
            mGallery.setAdapter(imageAdapter);
            mGallery.setSelection(mPosition);
        } else {
            mGallery.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param award whether the awards tab should be shown
     */
    private void updateTabHost(boolean award) {

        // Always returns to the first tab, then detaches or reattaches the awards indicator. With
        // no awards and three indicators, the third is saved in mAwardTab and removed. With awards
        // and only two, the saved view goes back at index 2. Every other combination changes
        // nothing.
        TabWidget tabWidget = mTabHost.getTabWidget();
        if (null != tabWidget) {
            int tabCount = tabWidget.getTabCount();
            mTabHost.setCurrentTab(0);

            if (!award && tabCount == 3) {
                mAwardTab = tabWidget.getChildTabViewAt(AWARD_TAB_POSITION);
                tabWidget.removeViewAt(AWARD_TAB_POSITION);
            }

            if (award && tabCount == 2) {
                tabWidget.addView(mAwardTab, AWARD_TAB_POSITION);
            }
        }
    }

    /**
     * One row of the awards tab: a program id, its title, and the award lines joined by newlines.
     */
    private static class AwardEntry {
        String mTmsId;

        String mTitle;

        String mAwards;
    }

    private static final class AwardsAdapter extends BaseAdapter {

        Activity activity;

        ArrayList<AwardEntry> awards;

        AwardsAdapter(Activity a, ArrayList<AwardEntry> awards) {
            activity = a;
            this.awards = awards;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated only when none is recycled; its holder caches the two
            // text views for reuse.
            if (null == convertView) {
                convertView = activity.getLayoutInflater().inflate(R.layout.common_detail_celeb_detail_award_item, null);
                AwardViewHolder holder = new AwardViewHolder();
                holder.title = (TextView)convertView.findViewById(R.id.title_tv);
                holder.awards = (TextView)convertView.findViewById(R.id.awards_tv);

                convertView.setTag(holder);
            }

            AwardViewHolder holder = (AwardViewHolder)convertView.getTag();

            holder.title.setText(awards.get(position).mTitle);
            holder.awards.setText(awards.get(position).mAwards);

            return convertView;
        }

        @Override
        public int getCount() {
            return awards.size();
        }

        @Override
        public AwardEntry getItem(int position) {
            return awards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        static class AwardViewHolder {
            TextView title;

            TextView awards;
        }
    }

    /**
     * Two-level list for the appearances tab, with groups from getCelebrityAppearanceDataGroupList
     * and their airings as children. Group and child rows inflate the same layout.
     */
    private static class AppearanceAdapter extends BaseExpandableListAdapter {

        List<CelebrityAppearanceGroup> groups;

        Activity activity;

        AssetManager assets;

        Resources resources;

        AppearanceAdapter(Activity a, List<CelebrityAppearanceGroup> groups) {
            activity = a;
            this.groups = groups;

            this.assets = a.getAssets();
            this.resources = activity.getResources();
        }

        /**
         * A packed position gives each child a distinct id per group and child index.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        /**
         * Returns a formatted day and time only for a parsable future air time. Past times, empty
         * input, one fixed special string and unparsable text all give an empty string. The
         * pattern expects a numeric zone offset such as -0500 right after the seconds.
         */
        private String formatAirTime(String dateStr) {
            String airTime = "";

            try {
                if (!TextUtils.isEmpty(dateStr)) {
                    if ("300902020202222".equalsIgnoreCase(dateStr)) {
                        airTime = "";
                    } else {
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(dateStr);
                        if (date.after(new Date())) {
                            airTime = DateUtils.dayTimeFormat.format(date);
                        }
                    }

                }
            } catch (ParseException e) {

                e.printStackTrace();
            }
            return airTime;
        }

        /**
         * True only for a numeric logo id above 66000. Empty or non-numeric ids give false.
         */
        private boolean isHighLogoId(String logoId) {
            boolean flag = false;

            if (!TextUtils.isEmpty(logoId)) {
                try {
                    if (Integer.parseInt(logoId) > 66000) {
                        flag = true;
                    }
                } catch (Exception e) {

                }
            }

            return flag;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            if (null == convertView) {
                convertView = activity.getLayoutInflater().inflate(R.layout.common_detail_celeb_detail_on_directv_item, null);
                AppearanceViewHolder holder = new AppearanceViewHolder();
                holder.title = (TextView)convertView.findViewById(R.id.title);

                holder.channelNumber = (TextView)convertView.findViewById(R.id.channel_number_tv);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Child rows indent the channel number by sLeftMargin and centre it vertically;
                // group rows keep the layout's own placement.
                params.leftMargin = sLeftMargin;
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_LEFT);
                holder.channelNumber.setLayoutParams(params);
                holder.airTime = (TextView)convertView.findViewById(R.id.airTime);

                holder.availableDevices = (TextView)convertView.findViewById(R.id.available_devices_tv);

                holder.channelIcon = (ImageView)convertView.findViewById(R.id.channelIcon);
                holder.folder = (ImageView)convertView.findViewById(R.id.folder_imv);
                holder.hdIcon = (ImageView)convertView.findViewById(R.id.hdIcon);

                convertView.setTag(holder);
            }

            CelebrityAppearanceGroup group = groups.get(groupPosition);
            CelebrityAppearanceData cad = group.children.get(childPosition);
            AppearanceViewHolder holder = (AppearanceViewHolder)convertView.getTag();
            holder.channelNumber.setText(DirectvApplication.normalizeChannelNumber(cad.getMajorChannelNumber()));
            holder.title.setText(cad.getProgramTitle()
                    + (TextUtils.isEmpty(cad.getEpisodeTitle()) ? "" : (" : " + cad.getEpisodeTitle())));
            holder.airTime.setText(formatAirTime(cad.getAirTime()));
            holder.airTime.setVisibility(View.VISIBLE);

            // Logo ids above the threshold go to the provider logo decoder, all others to the
            // decoder by id. The holder's previous bitmap is passed to either one.
            if (!isHighLogoId(cad.getChannelLogoId())) {
                holder.channelLogo = LogoUtil.decodeLogoById(holder.channelLogo, assets, LogoUtil.Background.DARK_BACKGROUND, cad.getChannelLogoId(), cad.getChannelShortName());
            } else {
                holder.channelLogo = LogoUtil.decodeProviderLogo(holder.channelLogo, cad.getChannelLogoId(), assets, LogoUtil.Background.DARK_BACKGROUND,
                        cad.getChannelShortName());
            }

            holder.channelIcon.setImageBitmap(holder.channelLogo);

            // INVISIBLE rather than GONE keeps the HD icon's space, so child rows stay aligned.
            holder.hdIcon.setVisibility(cad.isHd() ? View.VISIBLE : View.INVISIBLE);
            // Streaming airings show the TV-app label; all others show the plain TV label.
            holder.availableDevices.setText(cad.isStreaming() ? resources.getString(R.string.common_detail_android_tv) : resources
                    .getString(R.string.common_detail_tv));

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).children.size();
        }

        @Override
        public CelebrityAppearanceGroup getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public CelebrityAppearanceData getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).children.get(childPosition);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = activity.getLayoutInflater().inflate(R.layout.common_detail_celeb_detail_on_directv_item, null);
                AppearanceViewHolder holder = new AppearanceViewHolder();
                holder.title = (TextView)convertView.findViewById(R.id.title);
                holder.channelNumber = (TextView)convertView.findViewById(R.id.channel_number_tv);
                holder.airTime = (TextView)convertView.findViewById(R.id.airTime);
                holder.availableDevices = (TextView)convertView.findViewById(R.id.available_devices_tv);

                holder.channelIcon = (ImageView)convertView.findViewById(R.id.channelIcon);
                holder.folder = (ImageView)convertView.findViewById(R.id.folder_imv);
                holder.hdIcon = (ImageView)convertView.findViewById(R.id.hdIcon);

                convertView.setTag(holder);
            }

            CelebrityAppearanceGroup cag = groups.get(groupPosition);
            AppearanceViewHolder holder = (AppearanceViewHolder)convertView.getTag();
            holder.channelNumber.setText(DirectvApplication.normalizeChannelNumber(cag.getMajorChannelNumber()));
            holder.title.setText(cag.getProgramTitle());

            if (!isHighLogoId(cag.getChannelLogoId())) {
                holder.channelLogo = LogoUtil.decodeLogoById(holder.channelLogo, assets, LogoUtil.Background.DARK_BACKGROUND, cag.getChannelLogoId(), cag.getChannelShortName());
            } else {
                holder.channelLogo = LogoUtil.decodeProviderLogo(holder.channelLogo, cag.getChannelLogoId(), assets, LogoUtil.Background.DARK_BACKGROUND,
                        cag.getChannelShortName());
            }

            holder.channelIcon.setImageBitmap(holder.channelLogo);

            // A group with children shows the folder icon, opened or closed to match expansion,
            // and hides air time and HD because its children show them. A single-airing group
            // shows its own air time and HD state.
            if (cag.children.size() > 0) {
                holder.folder.setVisibility(View.VISIBLE);
                holder.folder.setImageResource(isExpanded ? R.drawable.icon_folder_opened : R.drawable.icon_folder_main);
                holder.airTime.setVisibility(View.GONE);
                holder.hdIcon.setVisibility(View.GONE);
            } else {
                holder.folder.setVisibility(View.INVISIBLE);
                holder.airTime.setText(formatAirTime(cag.getAirTime()));
                holder.airTime.setVisibility(View.VISIBLE);

                holder.hdIcon.setVisibility(cag.isHd() ? View.VISIBLE : View.GONE);
            }

            holder.availableDevices.setText(cag.isStreaming() ? resources.getString(R.string.common_detail_android_tv) : resources
                    .getString(R.string.common_detail_tv));

            return convertView;
        }

        static class AppearanceViewHolder {
            TextView channelNumber;

            TextView title;

            TextView airTime;

            TextView availableDevices;

            ImageView channelIcon;

            ImageView folder;

            ImageView hdIcon;

            Bitmap channelLogo;
        }
    }

    /**
     * Plain list of film titles, sorted by populateFilmographyData before it is handed in.
     */
    private static class FilmographyAdapter extends BaseAdapter {

        Activity activity;

        List<FilmographyData> filmographies;

        FilmographyAdapter(Activity a, List<FilmographyData> filmographyData) {
            activity = a;
            filmographies = filmographyData;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = activity.getLayoutInflater().inflate(R.layout.menu_list_item_layout, null);
                FilmographyViewHolder holder = new FilmographyViewHolder();
                // The inflated layout's root is itself the text view, so the holder keeps that
                // root.
                holder.title = (TextView)convertView;
                convertView.setTag(holder);
            }

            FilmographyViewHolder holder = (FilmographyViewHolder)convertView.getTag();
            FilmographyData fData = filmographies.get(position);
            holder.title.setText(fData.getTitle());

            return convertView;
        }

        @Override
        public int getCount() {
            return filmographies.size();
        }

        @Override
        public FilmographyData getItem(int position) {
            return filmographies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        static class FilmographyViewHolder {
            TextView title;
        }
    }

    /**
     * @param celeAppearanceData
     * @return the distinct appearances
     */
    private List<CelebrityAppearanceData> removeDuplicate(List<CelebrityAppearanceData> celeAppearanceData) {

        Set<CelebrityAppearanceData> cadSet = new HashSet<CelebrityAppearanceData>();
        List<CelebrityAppearanceData> celebrityAppearanceDataList = new ArrayList<CelebrityAppearanceData>();

        // Adding all elements from list to Set and set will automatically
        // remove the duplicates and return unique data set.
        for (final CelebrityAppearanceData cad : celeAppearanceData) {
            cadSet.add(cad);
        }

        // Adding all elements from set to List.
        celebrityAppearanceDataList.addAll(cadSet);

        return celebrityAppearanceDataList;
    }

    /**
     * Orders award entries by title with String.compareTo, so the order is case-sensitive and
     * uppercase letters sort before lowercase.
     */
    private class AwardTitleComparator implements Comparator {

        public int compareTitles(AwardEntry a, AwardEntry b) {
            return a.mTitle.compareTo(b.mTitle);
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareTitles((AwardEntry)lhs, (AwardEntry)rhs);
        }

    }

    /**
     * Adapter for the photos of the celebrities in the gallery.
     */
    private static class PhotoGalleryAdapter extends BaseAdapter {

        private List thumbNails;

        private Context context;

        public PhotoGalleryAdapter(List list, Context con) {
            this.thumbNails = list;
            context = con;
        }

        @Override
        public int getCount() {
            return thumbNails.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the thumbnail; the activity reads the data from
            // mList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            NetworkImageView siv = (NetworkImageView)convertView;

            if (siv == null) {
                siv = new NetworkImageView(context);
                siv.setAdjustViewBounds(true);
                siv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                siv.setBackgroundResource(R.drawable.common_detail_photo_border);
                siv.setLayoutParams(new Gallery.LayoutParams(DensityUtils.pxToDp(sGalleryItemWidth), DensityUtils
                        .pxToDp(sGalleryItemHeight)));
                siv.setPadding(0, sImagePadding, 0, sImagePadding);
                PhotoViewHolder holder = new PhotoViewHolder();
                holder.image = siv;
                siv.setTag(holder);
            }

            PhotoViewHolder holder = (PhotoViewHolder)siv.getTag();

            // An empty thumbnail URL is swapped for a fixed placeholder address before loading,
            // and a failed load shows the photo-not-available image. Exceptions while loading are
            // swallowed, so the cell is still returned.
            holder.image.setErrorImageResId(R.drawable.nav_info_photonotavail);
            try {
                if (null == mImageLoader) {
                    mImageLoader = DirectvApplication.getInstance().getImageLoader();
                }

                String urlToLoad = ((ThumbNail)thumbNails.get(position)).imageUrl;

                urlToLoad = TextUtils.isEmpty(urlToLoad) ? "http://images.example" : urlToLoad;

                holder.image.setImageUrl(urlToLoad, mImageLoader);

            } catch (Exception e) {

            }

            return siv;
        }

        static class PhotoViewHolder {
            NetworkImageView image;
        }

    }

    /**
     * The first selection, which comes from setSelection during setup, only records the current
     * name. Each later selection switches the screen to that thumbnail's person: it takes the name
     * up to the first newline and the image, then starts a new load. In both cases the selected
     * view is enlarged and the previously selected view goes back to the normal size.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View photoView, int position, long id) {
        mPosition = position;

        if (mFirstTime) {
            mFirstTime = false;
            mOldName = mSelectedCastMemberName;
        } else {
            final ThumbNail nail = mList.get(position);
            mPersonTmsId = nail.id;
            int index = nail.title.indexOf("\n");
            if (index > 0) {
                mName = nail.title.substring(0, index);
            } else {
                mName = nail.title;
            }

            mImgUrl = nail.imageUrl;

            // Uses mPersonTmsId, just updated, so populateData's id check compares against this
            // thumbnail's person.
            setCelebrityId(mPersonTmsId);
        }

        photoView.setLayoutParams(new Gallery.LayoutParams(DensityUtils.pxToDp(sGallerySelectedItemWidth), DensityUtils
                .pxToDp(sGallerySelectedItemHeight)));
        photoView.setPadding(0, sImagePadding, 0, sImagePadding);

        if (null != mOldGalleryItem) {
            mOldGalleryItem.setLayoutParams(sOldGalleryLayout);
        }

        mOldGalleryItem = photoView;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Puts the format in the extras bundle as "HD" or "SD" and starts CommonDetail with this
     * screen's tag.
     */
    protected void launchCommonDetail(String tmsId, String title, String materialId, boolean isHd) {
        String quality = isHd ? "HD" : "SD";
        Bundle bundle = new Bundle();
        bundle.putString("format", quality);
        GenericInfoLauncher.launchProgram(CommonDetail.class, this, tmsId, title, materialId, bundle, TAG);
    }

    /**
     * Group row for the appearances tab. Its fields come from the map data of the first airing
     * under its key, and children holds the airings when there is more than one.
     */
    private static class CelebrityAppearanceGroup extends CelebrityAppearanceData {

        boolean hasVod;

        List<CelebrityAppearanceData> children;

        CelebrityAppearanceGroup(CelebrityAppearanceData cad) {
            super();
            this.setMapData(cad.getMapData());
        }

        @Override
        public boolean isVod() {
            return hasVod;
        }
    }
}
