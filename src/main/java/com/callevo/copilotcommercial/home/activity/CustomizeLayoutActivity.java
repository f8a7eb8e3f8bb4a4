/*
 * Lets the user pick and order layouts from MenuLabels.receiverLabels using two lists: a
 * drag-and-drop list of selected layouts and a plain list of the rest. onCreate splits the
 * comma-separated selection saved in user preferences into the two lists and gives them to both
 * adapters. refreshSelectedLayout writes the selected adapter's order back as a comma-separated
 * string. Each resume restarts two loaders whose results give both adapters the titles of two
 * recommendation modules. Leaving by the done button, the back key or a touch outside the window
 * sets result 300 when isChangeHappened is true.
 */
package com.callevo.copilotcommercial.home.activity;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.callevo.commercialcommon.lib.net.pgws3.model.GroupSearchData;
import com.callevo.commercialcommon.lib.net.pgws3.response.GroupSearchResponse;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.MenuLabels;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.BaseActivity;
import com.callevo.copilotcommercial.home.util.CustomizeLayoutAdapter;
import com.callevo.copilotcommercial.home.util.SelectedLayoutAdapter;
import com.callevo.copilotcommercial.loader.ChainedResult;
import com.callevo.copilotcommercial.loader.PgwsLoader;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.widget.DragAndDropListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomizeLayoutActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<ChainedResult> {
	private final String TAG = CustomizeLayoutActivity.class.getSimpleName();
	ListView selectedLayoutList = null;
	ListView nonSelectedLayoutList = null;
	ImageButton done = null;
	String selectedLayoutsName = null;
	/**
	 * Bundle key under which isChangeHappened is kept across activity recreation.
	 */
	private static final String mIsLayoutHasChanged = "IS_LAYOUT_HAS_CHANGED";	
	List<String> selectedLayouts = new ArrayList<String>();
	List<String> nonSelectedLayouts = new ArrayList<String>();
	String[] allLayoutsName = null;
	TextView heading = null;
	/**
	 * True from onPause until onResume; while it is true, dispatchTouchEvent swallows every touch.
	 */
	boolean mIsPaused = false;
	/**
	 * When true, every exit path sets result 300. It is saved in onSaveInstanceState and restored
	 * in onCreate, and it is public so that code holding this activity can set it.
	 */
	public boolean isChangeHappened = false;
	public SelectedLayoutAdapter selectedAdapter = null;
	public CustomizeLayoutAdapter nonSelectedAdapter = null;
	
	/**
	 * Read at construction and again in onCreate and onResume, so logging follows the
	 * application's current initialized state.
	 */
	private boolean DEBUG = DirectvApplication.isInitialized();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks the event as consumed without passing it to any view, so rows
        // cannot be tapped or dragged while paused.
        if (mIsPaused) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
		// WATCH_OUTSIDE_TOUCH on the next line makes the system send ACTION_OUTSIDE here, which
		// onTouchEvent uses to close the screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		setContentView(R.layout.customize_layout);
		DEBUG = DirectvApplication.isInitialized();
		// The cast requires the selectedLayout view to be a DragAndDropListView, or a
		// ClassCastException is thrown. Once it succeeds, the instanceof check further down is
		// always true.
		selectedLayoutList=(DragAndDropListView)findViewById(R.id.selectedLayout);
		nonSelectedLayoutList = (ListView)findViewById(R.id.nonSelectedLayout);
		done = (ImageButton)findViewById(R.id.done);
		heading = (TextView)findViewById(R.id.heading);	
		heading.setText(R.string.customize_layout_content);
		allLayoutsName = getCustomLayouts();
		
		selectedLayoutsName = getUserPreferences().getSelectedLayouts();
		
		List<String> allSelectedLayouts = null;
		
		// An empty preference means nothing is selected. getSelectedLayouts must not return null,
		// because equalsIgnoreCase is called on its result.
		if (!selectedLayoutsName.equalsIgnoreCase("")){
			// Arrays.asList gives a fixed-size view, so its items are copied into the growable
			// selectedLayouts list. The split parts are not trimmed.
			allSelectedLayouts = Arrays.asList(selectedLayoutsName.split(","));
			selectedLayouts.addAll(allSelectedLayouts);
		}
		 
		if (!selectedLayoutsName.equalsIgnoreCase("")){
			// Example: labels X, Y and Z with the preference "X,Y" give selected [X, Y] and
			// non-selected [Z]. The else branch also adds "Channel Guide", "QuickTune Icon",
			// "QuickTune" and "Favorite Channels" to the non-selected list when they are already
			// selected, so these can sit in both lists.
			for (String s : allLayoutsName) {
				if (allSelectedLayouts != null && !allSelectedLayouts.contains(s.trim()))				
					nonSelectedLayouts.add(s.trim());
				else if (s.equalsIgnoreCase("Channel Guide") || s.equalsIgnoreCase("QuickTune Icon") || s.equalsIgnoreCase("QuickTune") || s.equalsIgnoreCase("Favorite Channels"))
					nonSelectedLayouts.add(s.trim());
			}			
		}
		else 
		{			
			// With nothing saved, every label starts in the non-selected list, untrimmed.
			nonSelectedLayouts.addAll(Arrays.asList(allLayoutsName));
		}
		
		if (DEBUG) Log.i(TAG, "Selected Count " + selectedLayouts.size());
		selectedAdapter = new SelectedLayoutAdapter(selectedLayouts, nonSelectedLayouts ,this);
		selectedLayoutList.setAdapter(selectedAdapter);		
		
		if (this.selectedLayoutList instanceof DragAndDropListView)  {
	        ((DragAndDropListView)this.selectedLayoutList).setDropListener(mDropListener);
	    }
		
		if (DEBUG) Log.i(TAG, "NonSelected Count " + nonSelectedLayouts.size());
		if (DEBUG) for (String s : nonSelectedLayouts)
			Log.i(TAG, " - " + s);
		
		nonSelectedAdapter = new CustomizeLayoutAdapter(getApplicationContext(), nonSelectedLayouts, selectedLayouts, allLayoutsName, this);
		nonSelectedLayoutList.setAdapter(nonSelectedAdapter);
		
		// This only restores the change flag. Both lists are always rebuilt from preferences
		// above.
		if(savedInstanceState != null){
			isChangeHappened = savedInstanceState.getBoolean(mIsLayoutHasChanged);
		}

		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a change, setResult is not called, so the caller gets Android's default
				// result, RESULT_CANCELED.
				if (isChangeHappened){
					setResult(300);
				}			
				
				finish();									
				
			}
		});	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before the default key handling, so it is in place when the back key
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK )
		{
			if (isChangeHappened) setResult(300);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		mIsPaused = true;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		mIsPaused = false;
		
		DEBUG = DirectvApplication.isInitialized();
		
		// Rebinds the selected rows each time the activity returns to the foreground.
		selectedAdapter.notifyDataSetChanged();

		// restartLoader discards any earlier loader with the same id, so both module titles are
		// fetched again on every resume.
		getLoaderManager().restartLoader(R.id.loader_pgws3_get_group_search_module_title_A, null, this);
		getLoaderManager().restartLoader(R.id.loader_pgws3_get_group_search_module_title_B, null, this);
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(mIsLayoutHasChanged, isChangeHappened);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch outside the window closes the screen
		switch(MotionEventCompat.getActionMasked(event)){
		
		case MotionEvent.ACTION_OUTSIDE:
			if (isChangeHappened) setResult(300);
			finish();
			return  true;
		}
		
		return super.onTouchEvent(event);
	}
    
    private DragAndDropListView.DropListener mDropListener = new DragAndDropListView.DropListener() {
        @Override
        public void moveItem(int from, int to) {
            // A drop at the item's own position causes no reorder and no redraw.
            if (from != to) {
            	
            	selectedAdapter.moveItem(from, to);
            	
                // invalidateViews rebinds the visible rows to the reordered data.
                selectedLayoutList.invalidateViews();

            }
        }

    };
	
    /**
     * Joins the selected adapter's items in their current order with commas and stores the result.
     * For example, [X, Y, Z] gives "X,Y,Z", and an empty list stores "".
     */
    public void refreshSelectedLayout()
    {
    	AppPreferences preferences = getUserPreferences();    	    	
    	
    	ArrayList<String> selected= new ArrayList<String>();    
    	
    	// Unchecked cast: getItems must hold only Strings, or a ClassCastException occurs during
    	// iteration.
    	for(String s: (List<String>) selectedAdapter.getItems())
    	{
    		if (DEBUG) Log.i(TAG, "Refresh Selected Layout "+s);
    		selected.add(s);
    	}
    	
    	// The first item is appended without a leading comma, and later items with one.
    	boolean first = false;
    	String unparsedSelectedValues = "";
    	preferences.setSelectedLayouts("");
    	for (String str : selected) {
    		if (!first){
    			unparsedSelectedValues += str;
    			
    			first = true;
    		}
    		else
    			unparsedSelectedValues += ","+str;
    	}
    	
    	if (DEBUG) Log.i(TAG, "Pref "+unparsedSelectedValues);
    	getUserPreferences().setSelectedLayouts(unparsedSelectedValues);
    }

    @Override
    public Loader<ChainedResult> onCreateLoader(int id, Bundle args) {
        // Both loaders use the same host and credentials from the application preferences; only
        // the module name passed to them differs.
        DirectvApplication app = DirectvApplication.getInstance2();
        AppPreferences prefs = app.getPrefs();

        switch(id) {
            case R.id.loader_pgws3_get_group_search_module_title_A:
                return PgwsLoader.newRecommendationLoader(this, prefs.getHostEdm3(), prefs.getCredentials(),
                        "Ent_Home_Tablet_On_Device_My_Channels_A", "group:0,content:0");
            case R.id.loader_pgws3_get_group_search_module_title_B:
                return PgwsLoader.newRecommendationLoader(this, prefs.getHostEdm3(), prefs.getCredentials(),
                        "Ent_Home_Android_On_Device_My_Channels_B", "group:0,content:0");

            default:
                // Only the two ids restarted in onResume are expected here.
                throw new IllegalArgumentException("Unknown loader " + id);
        }
    }

    @Override
    public void onLoaderReset(Loader<ChainedResult> loader) {

    }

    @Override
    public void onLoadFinished(Loader<ChainedResult> loader, ChainedResult chainedResult) {
    	
        // The cast assumes each loader result wraps a GroupSearchResponse. A null value takes the
        // fallback label below.
        GroupSearchResponse response = (GroupSearchResponse)chainedResult.getValue();
        String labelText = null;

        switch (loader.getId()){
            case R.id.loader_pgws3_get_group_search_module_title_A:
            {
                // A missing or empty response falls back to a string resource. Otherwise the first
                // group's default label is used, and any other groups are ignored.
                if (response == null || response.getResponse() == null || response.getResponse().size() <= 0  ){
                    labelText = getString(R.string.recommendation_module_a);
                }
                else{
                    GroupSearchData groupSearchData = response.getResponse().get(0);
                    labelText = groupSearchData.getDefaultLabel();
                }

                // Both adapters get the same title, so the module shows the same label in either
                // list.
                selectedAdapter.setRecommendationAText(labelText);                
                nonSelectedAdapter.setRecommendationAText(labelText);
				// Destroying loader A stops it from delivering again until onResume restarts it.
				getLoaderManager().destroyLoader(R.id.loader_pgws3_get_group_search_module_title_A);                
                
            }break;
            case R.id.loader_pgws3_get_group_search_module_title_B:
            {
                if (response == null || response.getResponse() == null || response.getResponse().size() <= 0  ){
                    labelText = getString(R.string.recommendation_module_b);
                }
                else{
                    GroupSearchData groupSearchData = response.getResponse().get(0);
                    labelText = groupSearchData.getDefaultLabel();
                }

                selectedAdapter.setRecommendationBText(labelText);                    
				nonSelectedAdapter.setRecommendationBText(labelText);
				
            }break;
            default:
                throw new IllegalArgumentException("Unknown loader " + loader.getId());
        }
		
		// Both lists are redrawn so the new titles appear.
		selectedAdapter.notifyDataSetChanged();
		nonSelectedAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the static array itself, not a copy, so writing into it would change it for every
     * caller.
     */
    public String[] getCustomLayouts(){
    	return MenuLabels.receiverLabels; 
	}

}
