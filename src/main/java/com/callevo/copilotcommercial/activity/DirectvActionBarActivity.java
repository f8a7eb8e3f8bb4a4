/*
 * Abstract base activity that places each subclass's layout inside a drawer root with a shared
 * action bar, a navigation menu and a selected-receiver label. A menu tap records the chosen
 * position and closes the drawer, and the drawer-closed callback then calls updateFragment, which
 * swaps the main content fragment or starts another activity and stores the tab index in user
 * preferences. States from the content updater drive the receiver label: RUNNING shows the
 * searching text, IDLE loads the selected device through a CursorLoader and marks the app in or
 * out of home, and FAILURE marks it out of home. Controllable objects in mHomeStateUpdater are
 * started when out of home and stopped when in home. One mIsClickable flag, restored 500 ms after
 * each guarded action, blocks repeated taps on search, the receiver list and the remote control.
 */
package com.callevo.copilotcommercial.activity;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.callevo.commercialcommon.lib.util.DebouncedClickListener;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.content.ContentList;
import com.callevo.copilotcommercial.content.ContentUpdate;
import com.callevo.copilotcommercial.content.ContentUpdater;
import com.callevo.copilotcommercial.content.Controllable;
import com.callevo.copilotcommercial.fragment.LogOutFragment;
import com.callevo.copilotcommercial.guide.fragment.GuideContentFragment;
import com.callevo.copilotcommercial.home.fragment.HomeContentFragment;
import com.callevo.copilotcommercial.loader.AppConfig;
import com.callevo.copilotcommercial.loader.ServerColumns;
import com.callevo.copilotcommercial.net.NetworkStateMonitor;
import com.callevo.copilotcommercial.popup.ReceiversPopup;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.remote.fragment.RemoteFragment;
import com.callevo.copilotcommercial.smartsearch.activity.SmartSearchSuggestionsActivity;
import com.callevo.copilotcommercial.sports.fragment.SportsFragment;
import com.callevo.copilotcommercial.util.SignatureUtil;
import com.callevo.copilotcommercial.widget.SlideNavView;

/**
 * Implements the update callback so onUpdateStateChanged receives state changes; it is registered
 * in onStart and unregistered in onStop, so updates arrive only while the activity is started.
 */
public abstract class DirectvActionBarActivity extends BaseActivity implements ContentUpdater.UpdateCallback {

    private static final String TAG = "DirectvActionBarActivity";

    /**
     * Key to save the selected receiver name while rotating the screen, to show the right name when the view is recreated
     */
    private static final String SELECTED_RECEIVER_NAME_KEY = "SELECTED_RECEIVER_NAME_KEY";

    /**
     * A boolean to know if the screen is rotating. This is needed to show the correct name for the Out of Home icon. See more info above.
     */
    private static final String SELECTED_RECEIVER_SAVED_KEY = "SELECTED_RECEIVER_SAVED_KEY";

    /**
     * Extra key put on the intent that starts NavigatorMainActivity when the logo is tapped while
     * the home section is not selected; its value is HOME_LOGO_PRESSED.
     */
    public static final String TAG_HOME_LOGO = "HomeLogo";
    
    protected ImageView mMenuButton;
    
    protected ImageView mSearchButton;
    
    protected ImageView mBackButton;
    
    protected TextView mSelectedReceiverNameText;
    
    protected ImageView mDirectvLogoHome;
    
    protected ImageView mReceiverButton;
    
    protected DrawerLayout mDrawerLayout;
    
    protected LinearLayout mDrawerMainLayout;
    
    protected ViewGroup mMainContent;
    
    /**
     * onCreate casts this view to ReceiverChangeListener, so the navigation menu must implement
     * that interface as well as list items.
     */
    protected SlideNavView mDrawerList;
    
    private ViewGroup mSelectedReceiverContainer;
    
    /**
     * Value stored under TAG_HOME_LOGO in the logo intent.
     */
    protected final int HOME_LOGO_PRESSED = 1;
    
    /**
     * List position of the last chosen menu item; the drawer-closed handler and the menu listener
     * use it as an index into the NavItem constants.
     */
    private int mSelectedPosition;
    
    /**
     * Only isHomeSelected has an explicit initializer, but Java already defaults all three to
     * false. The menu listener sets the first two and onDrawerClosed reads and then resets them.
     */
    private boolean sameItemSelected, anActivitySelected, isHomeSelected = false;
    
    protected boolean mIsUserLogged = false;
    
    protected SearchView mSearchView;
    
    private ReceiverChangeListener mOnReceiverChangeListener;
    
    private ReceiversPopup mReceiverPopup;
    
    /**
     * Item id of the last menu click; updateFragment saves it as the selected tab index when a
     * section changes.
     */
    private int mPosition;
    
    /**
     * Controllables started when the device is out of home and stopped when in home; onStop clears
     * the list.
     */
    private ContentList mHomeStateUpdater;
    
    protected View mMenuButtonContainer;
    
    
    protected View contentView;
    
    /**
     * Set in onPause and cleared in onResume; dispatchTouchEvent drops every touch while it is
     * true.
     */
    protected boolean mIsPaused = false;
    
    /**
     * Saved state from onCreate, kept so updateReceiverName can restore the receiver name when the
     * loader is first created.
     */
    private Bundle mBundle;
    
    //Prevents repeated clicks while an action is starting
    private boolean mIsClickable = true;
    
    /**
     * Whether this is the first launch of the app
     */
    private boolean mIsFirstLaunched = false;
    
    /**
     * Variable to know when user goes to Home from Activity Bar
     */
    private boolean mFromActivityBar = false;
    
    private RelativeLayout actionBarLayout;
    
    /**
     * Position of the section whose fragment is showing; items that only start an activity restore
     * it so updateFragment writes it back to preferences.
     */
    private int mSelectedFragmentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Returns before any view is inflated, so none of the view fields or mHomeStateUpdater are
    	// set in that case.
    	if (isQuitting()) {
    		return;
    	}

    	
        // The drawer root is inflated without a parent and set as the content with match-parent
        // size; subclass layouts later go into mainContentArea through the setContentView(int)
        // override below.
        mDrawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.root_container, null);
        setContentView(mDrawerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mMainContent = (ViewGroup)findViewById(R.id.mainContentArea);
        
        // A touch that reaches the content area gives it focus and hides the soft keyboard;
        // returning false leaves the event unconsumed so normal handling continues.
        mMainContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return false;
            }
        }); 

        // A transparent scrim keeps the content from being dimmed while the drawer is open.
        mDrawerLayout.setScrimColor(getResources().getColor(R.color.transparent));
        
        DirectvApplication.resetSelectionState();
        
        mSelectedReceiverContainer = (ViewGroup)findViewById(R.id.tvReceiverStatusContainer);
        // The receiver status container opens the receiver list only on tablets; on other devices
        // it is hidden.
        if(getResources().getBoolean(R.bool.isTablet)) {
	        mSelectedReceiverContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showReceiversList();
				}
			});
        } else {
        	mSelectedReceiverContainer.setVisibility(View.GONE);
        }
        mSelectedReceiverNameText = (TextView)findViewById(R.id.tvReceiverStatus);
        actionBarLayout = (RelativeLayout)findViewById(R.id.actionbar);
        mDrawerList = (SlideNavView)findViewById(R.id.navigationMenu);
        // The cast fails with a ClassCastException if the navigation view does not implement the
        // listener; it is rethrown with a message naming the requirement.
        try{
        	 mOnReceiverChangeListener = (ReceiverChangeListener) mDrawerList;
        } catch(ClassCastException e){
            throw new ClassCastException("SlideNavView must implement OnReceiverChangeListener");
        }
        mDrawerMainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        mMenuButtonContainer = findViewById(R.id.menuTouch);
        mMenuButton = (ImageView)findViewById(R.id.btnMenu);
        mSearchButton = (ImageView)findViewById(R.id.btnSearch);
        mReceiverButton = (ImageView)findViewById(R.id.btnReceiver);
        mBackButton = (ImageView)findViewById(R.id.btnBackHome);
        mDirectvLogoHome = (ImageView) findViewById(R.id.imgViewDirectvLogo);

        
        // All five action-bar views share one listener that dispatches on the view id.
        mDirectvLogoHome.setOnClickListener(actionBarOnClickListener);
        mMenuButton.setOnClickListener(actionBarOnClickListener);
        mBackButton.setOnClickListener(actionBarOnClickListener);
        mSearchButton.setOnClickListener(actionBarOnClickListener);
        mReceiverButton.setOnClickListener(actionBarOnClickListener);
        
        mDrawerList.setOnItemClickListener(menuListOnItemClickListener);
        
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener()
				{
					@Override
					public void onDrawerStateChanged(int newState) {
					}
					
					@Override
					public void onDrawerSlide(View drawerView, float slideOffset)
					{
						// Moves the main layout to the drawer's right edge as it slides;
						// slideOffset runs from 0 to 1, so it adds less than one pixel to that
						// edge.
						mDrawerMainLayout.setX(drawerView.getRight() + slideOffset);
					}

					@Override
					public void onDrawerOpened(View drawerView) {
						// Opening the drawer dismisses the receiver popup if it is showing, so the
						// two never overlap.
						if(null != mReceiverPopup && mReceiverPopup.isPopupShowing()) {
							mReceiverPopup.dismiss();
						}
					}
					
					@Override
					public void onDrawerClosed(View drawerView) {	
						// Rebuilds the section only when a different item was chosen or the item
						// starts an activity. Example: tapping HOME while HOME is selected leaves
						// sameItemSelected true and anActivitySelected false, so nothing reloads,
						// while tapping SETTINGS twice sets anActivitySelected and opens settings
						// each time. Resetting both flags afterwards means closing the drawer with
						// no new pick does nothing.
						if(!sameItemSelected || anActivitySelected) {
							mFromActivityBar = true;
							updateFragment(SlideNavView.NavItem.values()[mSelectedPosition]);
						}
						sameItemSelected = true;
						anActivitySelected = false;
					}
				});
        
     // when rotating screen onCreate is called. Need to save mSelectedReceiverNameText content.
        if (savedInstanceState!=null){
        	// Kept so updateReceiverName can reapply the name once the selected-device loader is
        	// created.
        	mBundle = savedInstanceState;
        	// The flag is true only when the label held a real receiver name rather than the
        	// searching or out-of-home text.
        	if (savedInstanceState.getBoolean(SELECTED_RECEIVER_SAVED_KEY)){
        		mSelectedReceiverNameText.setText(mBundle.getString(SELECTED_RECEIVER_NAME_KEY));
        	}
        }
        
        // Read once here; the update-state handler uses it to set the first-launch VOD default.
        mIsFirstLaunched = getUserPreferences().isFirstLaunched();
        
        // Created on every non-quitting launch, so the null checks below only matter after an
        // early return from onCreate.
        mHomeStateUpdater = new ContentList();
    }

    private AdapterView.OnItemClickListener menuListOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
        	// The previous fragment position is kept because items that only start an activity
        	// must restore it below.
        	int tempSelectedFragmentPosition = mSelectedFragmentPosition;
        	mPosition = (int) id;
        	
            // Closing the drawer leads to onDrawerClosed, which acts on the flags and position set
            // in the rest of this method.
            mDrawerLayout.closeDrawer(mDrawerList);
            
            if (mSelectedPosition == position) {
                sameItemSelected = true;
            } else {
            	sameItemSelected = false;
            }
            
            // Update the tab index
            mSelectedPosition = position;
            mSelectedFragmentPosition = mSelectedPosition;
            
            // The list position is used as a NavItem ordinal, so the menu order must match the
            // enum order. A position past the last constant throws.
            switch (SlideNavView.NavItem.values()[mSelectedPosition]) {
                // HOME replaces the content at once, saving the tab index and notifying the menu
                // view; onDrawerClosed then also calls updateFragment(HOME) when the item changed,
                // which saves the index again.
                case HOME:
                	getUserPreferences().setNavigatorSelectedTabIndex(mPosition);
                	mOnReceiverChangeListener.onSectionSelected();
                	addFragment(new HomeContentFragment(), "HomeFragment");
                	
                	mIsUserLogged = false;
                	isHomeSelected = true;
                	anActivitySelected = false;
                	break;
                	
                // SETTINGS, SEARCH and HELP only start activities and leave the visible fragment
                // as it was, so the fragment position rolls back to the saved value.
                case SETTINGS:
                	mSelectedFragmentPosition = tempSelectedFragmentPosition;
                	anActivitySelected = true;
                	break;
                	
                case SEARCH:
                case HELP:
                	mSelectedFragmentPosition = tempSelectedFragmentPosition;
                	anActivitySelected = true;
                	break;
                // GUIDE and SPORTS fragments are created later, when onDrawerClosed calls
                // updateFragment.
                case GUIDE:
                case SPORTS:
                default:
                	anActivitySelected = false;
                	break;
            }
        }
    };

    private DebouncedClickListener actionBarOnClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()) {
                case R.id.btnBackHome:
                	onBackButtonClick();
                	break;
                case R.id.btnMenu:
                	// Opens the drawer from the start edge; the drawer listener above handles the
                	// rest.
                	mDrawerLayout.openDrawer(Gravity.START);
                	break;
                case R.id.btnReceiver:
                	clickReceiver();
                	break;
                case R.id.btnSearch:
                	clickSearch();
                	break;
                case R.id.imgViewDirectvLogo:
                	// The home activity is started from the logo only when the home section is not
                	// already selected.
                	if (!isHomeSelected) {
                		Intent intent = new Intent(DirectvActionBarActivity.this, NavigatorMainActivity.class);
                		intent.putExtra(TAG_HOME_LOGO, HOME_LOGO_PRESSED);
                		startActivity(intent);
                	}
                	break;
                case R.id.menuTouch:
                	onBackButtonClick();
                	break;
                default:
                	break;
            }
        }
    };

    /**
     * Does nothing while the back button is hidden or gone, so hiding it also turns this path off.
     */
    protected void onBackButtonClick() {
        if(mBackButton.getVisibility() == View.VISIBLE) {
            finishViaHeaderBackButton();
        }
    }
    
    /**
     * Publishes the main content view through the application so other code can read it as the
     * selected view.
     */
    public void updateModulesInteractiveArea() {
    	DirectvApplication.setSelectedView(findViewById(R.id.mainContentArea));
    }
    
    /**
     * Default back action just closes this activity; subclasses override it for their own
     * behavior.
     */
    protected void finishViaHeaderBackButton() {
        //Override in Activities to execute action as per the Activity.
        finish();
    }

    
    /**
     * sameItemSelected is cleared even when the tap is then ignored by the clickable guard.
     */
    public void clickSearch() {
    	sameItemSelected = false;
    	if(!mIsClickable) {
    		return;
    	}
    	
    	mIsClickable = false;
        
    	Intent intent = new Intent(DirectvActionBarActivity.this,SmartSearchSuggestionsActivity.class);
        // REORDER_TO_FRONT brings an existing search activity in this task to the front instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent); 
        
        //Enable clicking after a while
    	Handler handler = new Handler();
    	// A Handler made on the UI thread posts to its looper, so mIsClickable is restored on that
    	// thread 500 ms later.
    	handler.postDelayed(mRevertClickableStatus, 500);
    }
    
    /**
     * Shared by search, the receiver list and the remote control, so one guarded action blocks the
     * other two until it runs.
     */
    private Runnable mRevertClickableStatus = new Runnable() {
		
		@Override
		public void run() {
			mIsClickable = true;
			
		}
	};
    
    public void clickReceiver() {

    	// The receiver button opens the remote control, not the receiver list.
    	showSelectedReceiverRemoteControl();
    }

    @Override
    public void onNetworkStateChanged(NetworkStateMonitor monitor) {
        super.onNetworkStateChanged(monitor);
        // A network change shows the searching text until the next update state rewrites the
        // label.
        mSelectedReceiverNameText.setText(R.string.searching);
    }

	@Override
    protected void onResume() {
		// Cleared first so touches work again even if the activity is finishing.
		mIsPaused = false;
    	
    	// Without valid credentials the activity finishes, adds the logout fragment and asks for a
    	// new login.
    	if(!DirectvApplication.getInstance2().getPrefs().hasValidCredentials()) {
    		finish();
    		logout();
    		forceRelogin();
    	}
    	
        super.onResume();
        if(mSearchView != null) {
        	mSelectedReceiverNameText.setVisibility(View.VISIBLE);
        	mSearchView.setQuery("", false);
        	mSearchView.clearAnimation();
        	mSearchView.clearFocus();
        }

        // The environment label is set only on builds without the release signature and when the
        // show-CDN preference is on.
        if (SignatureUtil.isNotReleaseSigned(this)) {
            if (this.getUserPreferences().isShowCdnInfo()) {
                ((TextView) findViewById(R.id.navigatorEnvironmentName))
                        .setText(getString(R.string.environment_label,
                                AppConfig.getPrimaryUrl(this)));
            }
        }
    }

    /**
     * Adds a LogOutFragment with no container and its logout argument set to true, tagged with the
     * class's simple name.
     */
    private void logout() {
		LogOutFragment logOutFragment = new LogOutFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(LogOutFragment.logoutArgument, true);
		logOutFragment.setArguments(bundle);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.add(logOutFragment, LogOutFragment.class.getSimpleName());
		transaction.commit();
	}

    protected void onPause() {
    	mIsPaused = true;
		super.onPause();
    }
    
    public boolean dispatchTouchEvent (MotionEvent event) {

    	// Returning true marks the event as handled, so views receive no touches while paused.
    	if(mIsPaused) {
    		return true;
    	}
    	
    	return super.dispatchTouchEvent(event);
    }

    /** Saves information in case need to recreate the view.
     * 
     * @param savedInstanceState
     */
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    	
		// The label's current text decides what is saved; the searching and out-of-home texts are
		// not kept, so a recreated view shows only real receiver names.
		String selectedReceiverNametxt = mSelectedReceiverNameText.getText().toString();
		
		if ((selectedReceiverNametxt.equals(getString(R.string.searching)))||(selectedReceiverNametxt.equals(getString(R.string.out_of_home)))) {
			savedInstanceState.putBoolean(SELECTED_RECEIVER_SAVED_KEY, false);
		} else {
			savedInstanceState.putString(SELECTED_RECEIVER_NAME_KEY, selectedReceiverNametxt);
			savedInstanceState.putBoolean(SELECTED_RECEIVER_SAVED_KEY, true);
		}
		super.onSaveInstanceState(savedInstanceState);
    }

    protected void onStart() {
    	super.onStart();
        // Registering here and unregistering in onStop limits update callbacks to the started
        // period.
        registerContentUpdaterCallback(this);
    }
    
    protected void onStop() {
    	super.onStop();
        unregisterContentUpdaterCallback(this);
        // Clears the recent-login flag on every stop.
        NavigatorLoginActivity.sRecentLogin = false;
        // Every registered Controllable is dropped on stop, so components must register again
        // after a restart.
        if(mHomeStateUpdater != null) {
        	mHomeStateUpdater.clear();
        }
    }


    @Override
    public void onUpdateStateChanged(ContentUpdate update) {

        switch(update.getState()){

            case RUNNING:
            	
            	// While an update runs, the label shows searching and is disabled.
            	mSelectedReceiverNameText.setText(R.string.searching);
            	mOnReceiverChangeListener.updateReceiverHeader(getString(R.string.searching), getString(R.string.menu_sub_header_outOfHome));
            	mSelectedReceiverNameText.setEnabled(false);
            	break;

            case IDLE:

                // initLoader reuses a loader that already has this id and delivers its data to the
                // new callbacks, so onCreateLoader runs only when no such loader exists.
                LoaderManager loaderManager = getLoaderManager();

                loaderManager.initLoader(R.id.loader_cursor_selected_device, null, new LoaderManager.LoaderCallbacks<Cursor>() {
                    @Override
                    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    	// The searching text is shown first, and updateReceiverName replaces it
                    	// with the saved name when one was stored before recreation.
                    	mSelectedReceiverNameText.setText(R.string.searching);
                    	updateReceiverName();
                        // Queries the server table with no selection, arguments or sort order.
                        return new CursorLoader(DirectvActionBarActivity.this, ServerColumns.contentUri, ServerColumns.projection, null, null, null){
                        };
                    }
                    @Override
                    public void onLoadFinished(Loader<Cursor> loader, Cursor data){

                        // A first row means a receiver is selected and the app is in home; column
                        // 1 of the projection is read as the receiver name.
                        if (data.moveToFirst()) {
                            String name = data.getString(1);
                            mSelectedReceiverNameText.setText(name);
                            mSelectedReceiverNameText.setEnabled(true);
                            mOnReceiverChangeListener.updateReceiverHeader(name, getString(R.string.menu_sub_header_inHome));
                            
                            AppPreferences prefs = getUserPreferences();

                        	// On first launch, VOD is turned on in home and off out of home,
                        	// unless the user has already changed that setting; the first-launch
                        	// preference is then cleared.
                        	if(mIsFirstLaunched && !prefs.isVodDisabledForTvChanged()) {
            					prefs.setVodDisabledForTv(false);
            					prefs.setFirstLaunched(false);
            				}
                        	DirectvApplication.setSessionStarted(true);

	                        // In home, each registered Controllable is stopped.
	                        notifyInHome();
                            
                        } else {
                            // No row means out of home: the header and label show out-of-home
                            // text, the remote control dialog is closed, the session is marked not
                            // started and each Controllable is started.
                            mOnReceiverChangeListener.updateReceiverHeader(getString(R.string.out_of_home), getString(R.string.menu_sub_header_outOfHome));
                            mSelectedReceiverNameText.setText(R.string.out_of_home);
                            mSelectedReceiverNameText.setEnabled(true);
                            AppPreferences prefs = getUserPreferences();
                        	if(mIsFirstLaunched && !prefs.isVodDisabledForTvChanged()) {
            					prefs.setVodDisabledForTv(true);
            					prefs.setFirstLaunched(false);
            				}
                        	dismissRemoteFragment();

                        	DirectvApplication.setSessionStarted(false);
	                        notifyOutOfHome();
                        }
                    }

                    public void onLoaderReset(Loader<Cursor> loader) {

                    }
                });
                break;

            // Failure sets the same out-of-home text and first-launch VOD default, but leaves the
            // remote control, session flag and Controllables as they were.
            case FAILURE:
                mOnReceiverChangeListener.updateReceiverHeader(getString(R.string.out_of_home), getString(R.string.menu_sub_header_outOfHome));
                mSelectedReceiverNameText.setText(R.string.out_of_home);
                mSelectedReceiverNameText.setEnabled(true);
                AppPreferences prefs = getUserPreferences();
            	if(mIsFirstLaunched && !prefs.isVodDisabledForTvChanged()) {
	            	prefs.setVodDisabledForTv(true);
	            	prefs.setFirstLaunched(false);
            	}

            	break;
        }
    }
   
    private void notifyOutOfHome() {
    	
    	if (mHomeStateUpdater == null) {
    		return;
    	}
    	
    	// Starts each registered Controllable in list order.
    	for (Controllable aHomeUpdater: mHomeStateUpdater) {
    		aHomeUpdater.start();
        }
	}

	private void notifyInHome() {
    	
		if (mHomeStateUpdater == null) {
    		return;
    	}
		
    	// Stops each registered Controllable in list order.
    	for (Controllable aHomeUpdater: mHomeStateUpdater) {
    		aHomeUpdater.stop();
        }
	}
    
    @Override
    public int getAcceptedContentUpdateTypes() {
        return 1;
    }

	/**
	 * Implemented by the navigation menu view: updateReceiverHeader gets the receiver text and an
	 * in-home or out-of-home sub-header, and onSectionSelected is called after a section is
	 * chosen.
	 */
	public static interface ReceiverChangeListener {
        
	      public void updateReceiverHeader(String selectedReceiver, String inOrOutOf);
	      
	      public void onSectionSelected();
    }
    
    public void showReceiversList() {
    	if(!mIsClickable) {
    		return;
    	}
    	
    	mIsClickable = false;
    	
    	// A new popup is anchored to the receiver button each time and reloaded after being shown.
    	mReceiverPopup = new ReceiversPopup(this, mReceiverButton);
    	mReceiverPopup.showAnchored();
    	mReceiverPopup.reload();
    	
    	//Enable clicking after a while
    	Handler handler = new Handler();
    	handler.postDelayed(mRevertClickableStatus, 500);
    }
    public void showSelectedReceiverRemoteControl(){
    	if(!mIsClickable) {
    		return;
    	}
    	
    	mIsClickable = false;
    	
        // The remote control is shown as a dialog fragment tagged maxRemote, the tag
        // dismissRemoteFragment looks up.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        RemoteFragment remoteFragmentStretched = new RemoteFragment();
        Bundle bundle = new Bundle();

        bundle.putBoolean ("is_client", false);
        bundle.putString("client_address", "0");
        // receiver_ip is added only when a receiver address is stored; the name and id are always
        // put, even if null.
        if (getUserPreferences().getReceiverAddress() != null)
            bundle.putString("receiver_ip", getUserPreferences().getReceiverAddress().getHostAddress());
        bundle.putString("receiver_name", getUserPreferences().getSelectedReceiverName());
        bundle.putString("receiver_id", getUserPreferences().getSelectedReceiverId());
        remoteFragmentStretched.setArguments(bundle);
        
        remoteFragmentStretched.show(fragmentTransaction, "maxRemote");
        
        //Enable clicking after a while
    	Handler handler = new Handler();
    	handler.postDelayed(mRevertClickableStatus, 500);
    }

    public void performNavSelectedTab(SlideNavView.NavItem position) {
    	// Simulates a menu click, using the item id as both position and lookup index, so it
    	// follows the same listener path as a tap.
    	mDrawerList.performItemClick(mDrawerList, position.getId(), mDrawerList.getItemIdAtPosition(position.getId()));
    }
    
    private void dismissRemoteFragment() {
    	
    	// dismissAllowingStateLoss lets this run from the loader callback even after the
    	// activity's state has been saved.
    	DialogFragment remoteFragmentFullSize = (DialogFragment) getFragmentManager().findFragmentByTag("maxRemote");
    	
    	if(remoteFragmentFullSize != null)
    		remoteFragmentFullSize.dismissAllowingStateLoss();
    }
    
    public void hideMenuAndBack() {
		mMenuButton.setVisibility(View.GONE);
    	mBackButton.setVisibility(View.GONE);
    	
    	// Locking the drawer closed stops it from being swiped open while the menu button is
    	// hidden.
    	mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
    
    public void hideMenu() {
		mMenuButton.setVisibility(View.GONE);
    	mBackButton.setVisibility(View.VISIBLE);
    	
    	mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    	// Besides showing back and locking the drawer, this switches the header to another
    	// background.
    	actionBarLayout.setBackgroundResource(R.drawable.header_top_bar_bg_old);
    }
    
	/**
	 * Does nothing when the list was never created; removes the item only if contains finds it.
	 */
	public final void unregisterHomeStateUpdater(Controllable homeStateUpdater) {
    	
		if (mHomeStateUpdater == null) {
    		return;
    	}
    	
        if (mHomeStateUpdater.contains(homeStateUpdater)) {
            mHomeStateUpdater.remove(homeStateUpdater);
        }
    }
    
    /**
     * contains keeps duplicates out, so registering the same object twice leaves a single entry.
     */
    public final void registerHomeStateUpdater(Controllable homeStateUpdater) {
    	
    	if (mHomeStateUpdater == null) {
    		return;
    	}
    	
    	if (!mHomeStateUpdater.contains(homeStateUpdater)) {
    		mHomeStateUpdater.add(homeStateUpdater);
        }
    }
   
    public void updateFragment(SlideNavView.NavItem menuItem) {
    	
    	// 1 saves mPosition as the tab index and notifies the menu; 0, used by SETTINGS, HELP and
    	// SEARCH, writes back mSelectedFragmentPosition. Example: with Guide at position p,
    	// picking Settings starts it and stores p again.
    	int orderSelected = 0; //0 means old to update, 1 means new to update
    	Bundle bundleState = new Bundle();
    	// New Sports and Guide fragments receive the current mFromActivityBar under
    	// fromActivityBar.
    	bundleState.putBoolean("fromActivityBar", mFromActivityBar);
    	
    	Fragment newFragment = null;
    	
    	switch (menuItem) {
        // The HOME fragment is replaced by the caller, so this case only clears the activity-bar
        // flag.
        case HOME:
            
            mFromActivityBar = false;
            
            orderSelected = 1;
            break;

        case SPORTS:
        	
        	isHomeSelected = false;
        	
        	// Sports always gets a new fragment.
        	mSportsFragment = new SportsFragment();
        	mSportsFragment.setArguments(bundleState);
        	
        	newFragment = mSportsFragment;
        	mFromActivityBar = false;
        	String tag = "SportsFragment";
        	addFragment(newFragment, tag);
        	
        	orderSelected = 1;
        	
        	break;
        	
        case SETTINGS:
        	
        	Intent settings = new Intent(DirectvActionBarActivity.this,SettingsActivity.class);
        	
            startActivity(settings);
            
            break;

        case HELP:

        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://support.example"));
            startActivity(intent);
            break;

        case GUIDE:
    	
	    	isHomeSelected = false;
	    	
	    	// Guide keeps its fragment while it is still added and creates a new one only
	    	// otherwise.
	    	if(mGuideContentFragment == null || !mGuideContentFragment.isAdded()) {
		    	mGuideContentFragment = new GuideContentFragment();
		    	mGuideContentFragment.setArguments(bundleState);
		    	newFragment = mGuideContentFragment;
		    	mFromActivityBar = false;
		    	tag = "GuideContentFragment";
		    	addFragment(newFragment, tag);
	    	}
	    	orderSelected = 1;
	    	
	    	break;
        	
        case SEARCH:
        	Intent searchActivity = new Intent(DirectvActionBarActivity.this,SmartSearchSuggestionsActivity.class);
        	
        	// Clearing sameItemSelected makes the next drawer close rebuild its section.
        	sameItemSelected = false;
        	startActivity(searchActivity);    	
        	break;


        // Any NavItem not listed above throws.
        default:
            throw new IllegalStateException("Unknown tab: " + mPosition);
    }
    	
    	if(orderSelected == 1) {
    		//In case new item was selected, update preferences and notify changes
    		getUserPreferences().setNavigatorSelectedTabIndex(mPosition);
    		mOnReceiverChangeListener.onSectionSelected();
    	} else {
    		//In case same item was selected, reset preferences to original
        	getUserPreferences().setNavigatorSelectedTabIndex(mSelectedFragmentPosition);
    	}
    }
    
    private void addFragment(Fragment newFragment, String tag) {
    	
    	// A fragment tagged NetworkFragment is detached in its own transaction before the content
    	// is replaced.
    	Fragment networkFragment = getFragmentManager().findFragmentByTag("NetworkFragment");

        if (networkFragment != null) {
            FragmentTransaction fragmentTransactionNetwork = getFragmentManager().beginTransaction();
            fragmentTransactionNetwork.detach(getFragmentManager().findFragmentByTag("NetworkFragment"));
            fragmentTransactionNetwork.commit();
        }

    	FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        //to keep backstack and fragments history clean using popBackStack call
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// Replaces the content area's fragment; commit is asynchronous, so the change applies on a
		// later pass of the main thread.
		fragmentTransaction.replace(R.id.mainContentArea, newFragment, tag);
		fragmentTransaction.commit();
    }
    
    private void addFragment(Fragment newFragment) {
    	mMainContent.removeAllViews();
    	
    	FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        //to keep backstack and fragments history clean using popBackStack call
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentTransaction.replace(R.id.mainContentArea, newFragment);
		fragmentTransaction.commit();
    }
    
    /**
     * Kept so the Guide case can reuse a fragment that is still added.
     */
    private GuideContentFragment mGuideContentFragment;
    private SportsFragment mSportsFragment;
    /**
     * Shows the home section and selects it in the navigation.
     */
    public void setHome() {
    	// Position 0 is treated as home here and in refreshSelectedPosition.
    	mSelectedPosition = 0;
    	HomeContentFragment homeFragment = new HomeContentFragment();
        addFragment(homeFragment, "HomeFragment");
        // updateFragment saves mPosition as the tab index, and the next line overwrites it with 0.
        updateFragment(SlideNavView.NavItem.HOME);
    	getUserPreferences().setNavigatorSelectedTabIndex(mSelectedPosition);
    }
    
    public void refreshSelectedPosition() {
    	// Resets both positions to the first menu item without changing the shown content.
    	mSelectedPosition = 0;
    	mSelectedFragmentPosition = 0;
    }
    
    /**
     * Marks the given section as the selected one
     */
    void setSectionState(SlideNavView.NavItem item) {
    	// Marking the item as already selected means a drawer close with no new pick does not
    	// reload it.
    	sameItemSelected = true;
    	
    	mSelectedPosition = mPosition = item.getId();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
    }
    

	@Override
	public void setContentView(int layoutResID) {
		// Subclass layouts are inflated into mainContentArea instead of replacing the drawer root.
		// The area is cleared only after a view was set through this method before, and it must be
		// called after this class's onCreate has set the root layout.
		ViewGroup mainContentArea = (ViewGroup) findViewById(R.id.mainContentArea);
        if(contentView!= null) mainContentArea.removeAllViews();
        contentView = getLayoutInflater().inflate(layoutResID, mainContentArea, false);
        mainContentArea.addView(contentView);
    }
	
	  /**
	 * Restores the saved name of the selected receiver
	 */
    private void updateReceiverName() {
		// Does nothing on a fresh start, when no saved state exists, or when the saved flag is
		// false.
		if((mBundle != null) && mBundle.getBoolean(SELECTED_RECEIVER_SAVED_KEY)) {
				mSelectedReceiverNameText.setText(mBundle.getString(SELECTED_RECEIVER_NAME_KEY));
		}
	}

}
