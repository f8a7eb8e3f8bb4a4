/*
 * Runs a popup-style editor in which the user picks and orders the channels of one module, and
 * returns the result to the caller. onCreate reads the instance name and header from the intent,
 * loads the module's stored channels into mainContentList and builds the two list adapters over
 * that same list. It then adds three tabs: channels by number, channels by name, and the module's
 * own channels. Tab changes switch the shared channel adapter's section mode and save and restore
 * each tab's scroll state. Drops and content changes set isDirty, and Done, Back or a touch
 * outside all end in closeEdit. Subclasses supply the resource ids and store the channel ids,
 * selection flags and custom header name.
 */
package com.callevo.copilotcommercial.channel.lists.base;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.BaseActivity;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.widget.DragAndDropListView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsEditChannelsListActivity extends BaseActivity implements TabHost.OnTabChangeListener {

	/**
	 * Tag of the third tab; onTabChanged matches incoming tab names against it.
	 */
	private static final String MAIN_CONTENT_TAB_NAME = "content_tab";

	/**
	 * Read again in onCreate and onResume; it only gates debug-only work.
	 */
	private boolean DEBUG = DirectvApplication.isInitialized();

	protected String instanceName;
	/**
	 * Parsed by setInstanceName from the part after the underscore, and 0 when there is none.
	 */
	protected int instanceNumber;

	/**
	 * When true, setupTabs hides the indicator of the main content tab.
	 */
	protected boolean hideMyChannels;

	private TabHost mTabHost;
	private String channelByNumbersTabName;
	/**
	 * Localized labels that also serve as tab tags, so onTabChanged compares the incoming name
	 * with them.
	 */
	private String channelByNamesTabName;
	private Parcelable byNumberListViewState;
	/**
	 * Scroll state saved when a tab is left and restored by updateTab when it is shown again.
	 */
	private Parcelable byNameListViewState;

	private ListView channelListView;
	private DragAndDropListView contentListView;
	private ChannelListAdapter channelListAdapter;
	private EditChannelsListAdapter2 contentAdapter;
	/**
	 * Shared by both adapters; the drop listener rebuilds the stored channel id string from it,
	 * and closeEdit reads its first entry.
	 */
	private List<ProgramAvailability> mainContentList = new ArrayList<ProgramAvailability>();
	private String moduleHeader = null;

	/**
	 * When true, closeEdit also returns the id of the first channel in mainContentList.
	 */
	protected boolean singleSelectionMode = false;
	protected AppPreferences mPreferences = DirectvApplication.getInstance2().getPrefs();

	private EditText customModuleName = null;
	private boolean isDirty;
	/**
	 * isNew is set when the module had no stored channels, and isDirty() ORs it in, so a new
	 * module always reports a change.
	 */
	private boolean isNew;
	/**
	 * One of the VIEW_* constants. It still names the previous tab inside onTabChanged until the
	 * new tab is resolved.
	 */
	private int mCurrentTab;
	ImageButton btnDone = null;
	InputMethodManager imm = null;

	/**
	 * First visible row for each tab, indexed by the VIEW_* constants, so it has three entries.
	 */
	private int[] mTabLastPosition = new int[] { 0, 0, 0 };

	/**
	 * These values match the order in which setupTabs adds the tabs, so setCurrentTab(int) and the
	 * tab child index agree.
	 */
	public static final int VIEW_CHANNELS_BY_NUMBER_TAB = 0;
	public static final int VIEW_CHANNELS_BY_NAME_TAB = 1;
	public static final int VIEW_MAIN_CONTENT_TAB = 2;

	private View.OnClickListener btnDoneOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			closeEdit();
		}
	};

	/**
	 * onStop unregisters this observer and sets the field to null; onRestart then creates and
	 * registers a new one.
	 */
	private DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			isDirty = true;
		}
	};

	/**
	 * A drop onto the same row does nothing. Otherwise the row is moved, and the module's channel
	 * id string is rebuilt from mainContentList and saved, so the stored order follows the list.
	 */
	private DragAndDropListView.DropListener mDropListener = new DragAndDropListView.DropListener() {
		public void moveItem(int from, int to) {
			if (from != to) {
				ListAdapter adapter = contentListView.getInputAdapter();
				if (adapter instanceof EditChannelsListAdapter2) {
					((EditChannelsListAdapter2) adapter).moveItem(from, to);
					String channelIds = AbsChannelsListFragmentModule.getChannelIdsString(mainContentList);
					setContentChannelIds(channelIds);

					// Redraws the visible rows in place, without a new data-set notification.
					contentListView.invalidateViews();
					isDirty = true;
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Let touches outside the window through and report them as
		// ACTION_OUTSIDE, which closes the editor.
		final Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		setContentView(R.layout.edit_guide_layout);
		DEBUG = DirectvApplication.isInitialized();
		// The spinner is shown while views and adapters are built, and hidden once the Done button
		// is wired.
		showProgressBar(true);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard stays hidden on open. The name field also starts with TYPE_NULL, so it
		// cannot pop the keyboard until it is touched.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Intent arguments = getIntent();
		String instanceName = null;
		if (arguments != null) {
			instanceName = arguments.getStringExtra("instanceName");
			moduleHeader = arguments.getStringExtra("moduleHeader");
		}

		// The local instanceName shadows the field; setInstanceName stores it and derives
		// instanceNumber.
		setInstanceName(instanceName);

		// set the default edit header based on module if it's null
		if (moduleHeader == null) {
			// Falls back to the subclass's header text when the intent has none, so moduleHeader
			// is non-null below.
			moduleHeader = getString(this.getEditGuideHeaderTextResourceId());
		}

		if (DEBUG) {
			new StringBuilder().append("AbsEditChannelsListActivity#this.instanceName = ")
					.append(AbsEditChannelsListActivity.this.instanceName);
		}

		customModuleName = (EditText) findViewById(R.id.editHeader);
		customModuleName.setText(arguments.getStringExtra("moduleCustomName"));
		customModuleName.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The first touch switches the field to text input so the keyboard can appear.
				// Returning false lets the EditText still handle the touch itself.
				customModuleName.setInputType(InputType.TYPE_CLASS_TEXT);
				return false;
			}
		});

		customModuleName.setInputType(InputType.TYPE_NULL);

		// hide the custom name field for the favorites header
		String strDefaultHeader = getApplicationContext().getResources().getString(R.string.edit_guide_favorites_header);
		if (moduleHeader.equals(strDefaultHeader)) {
			customModuleName.setVisibility(View.GONE);
		}

		TextView header = (TextView) findViewById(R.id.editGuideHeader);
		if (header != null) {
			header.setText(moduleHeader);
		}
		btnDone = (ImageButton) findViewById(R.id.btnDone);

		// do the actual set up of views & adapters here;
		if (usesTabs()) {
			mTabHost = (TabHost) findViewById(android.R.id.tabhost);
			channelListView = (ListView) findViewById(R.id.channelListView);
			contentListView = (DragAndDropListView) findViewById(R.id.contentListView);

			// Initial current tab id starts by 0
			mCurrentTab = 0;

			// Registered before setupTabs, so the tab switches made during setup already go
			// through onTabChanged.
			mTabHost.setOnTabChangedListener(this);

			// initially enable fast scrolling
			channelListView.setFastScrollEnabled(true);

			// Adding and switching tabs runs onTabChanged and updateTab, which use
			// channelListAdapter and channelListView. Without this order, those calls would run
			// before the adapter exists.
			loadChannelListing(); // Must be called BEFORE setupTabs();
			setupTabs();

			channelListView.setSelectionAfterHeaderView();
			// TabHost ignores setCurrentTab on the tab that is already current. Switching to
			// by-name and back forces a real change, so the adapter ends in by-number section
			// mode.
			mTabHost.setCurrentTab(VIEW_CHANNELS_BY_NAME_TAB);
			mTabHost.setCurrentTab(VIEW_CHANNELS_BY_NUMBER_TAB);
			channelListAdapter.notifyDataSetChanged();

			contentListView.setDropListener(mDropListener);
		}

		btnDone.setOnClickListener(btnDoneOnClickListener);

		showProgressBar(false);

		// When the module has no stored channel ids, every channel in the application channel map
		// gets its selected flag cleared through the subclass.
		String cids = getContentChannelIds().trim();
		if (cids == null || cids.isEmpty()) {
			for (ProgramAvailability progAvailability : DirectvApplication.getInstance2().getChannelMap2().values()) {
				setSelectedFlag(progAvailability, false);
			}
		}
	}

	/**
	 * Inflates a custom indicator with the given label. Only the main content tab gets an icon,
	 * and only when a subclass returns something other than Integer.MIN_VALUE, the "no icon"
	 * default.
	 */
	private TabHost.TabSpec newTab(String tag, int labelId, int contentId) {
		View indicator = LayoutInflater.from(this).inflate(R.layout.edit_guide_tab_indicator, (ViewGroup) findViewById(android.R.id.tabs), false);
		((TextView) indicator.findViewById(R.id.text)).setText(labelId);

		if (tag == MAIN_CONTENT_TAB_NAME && getTabIconResourceId() != Integer.MIN_VALUE) {
			Drawable tabIcon = getResources().getDrawable(getTabIconResourceId());
			((ImageView) indicator.findViewById(R.id.tabIcon)).setImageDrawable(tabIcon);
			((ImageView) indicator.findViewById(R.id.tabIcon)).setVisibility(View.VISIBLE);
		}

		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(indicator);
		tabSpec.setContent(contentId);

		return tabSpec;
	}

	/**
	 * Both channel tabs use the same content view, channelList_tab, so one ListView serves them
	 * and only the adapter's section mode differs. Tabs are added in the order 0, 1, 2.
	 */
	private void setupTabs() {
		mTabHost.setup();

		channelByNumbersTabName = getString(R.string.tab_channel_by_numbers);
		mTabHost.addTab(newTab(
				channelByNumbersTabName, 
				R.string.tab_channel_by_numbers,
				R.id.channelList_tab));

		channelByNamesTabName = getString(R.string.tab_channel_by_names);
		mTabHost.addTab(newTab(
				channelByNamesTabName, 
				R.string.tab_channel_by_names,
				R.id.channelList_tab));

		mTabHost.addTab(newTab(
				MAIN_CONTENT_TAB_NAME, 
				getMainTabNameResourceId(),
				R.id.content_tab));
		
		if (this.hideMyChannels) {
			// Child 2 is the main content tab added above.
			View v = mTabHost.getTabWidget().getChildTabViewAt(2);
			if (v != null) {
				v.setVisibility(View.GONE);
			}
		}
	}

	protected int getTabIconResourceId() {
		return Integer.MIN_VALUE;
	}

	protected boolean usesTabs() {
		return true;
	}

	protected abstract int getMainTabNameResourceId();

	protected abstract int getEditGuideHeaderTextResourceId();

	@Override
	protected void onPause() {
		// The header name is saved each time the activity leaves the foreground, not only when it
		// closes.
		setCustomHeaderName(customModuleName.getText().toString());
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DEBUG = DirectvApplication.isInitialized();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-registers only when onStop removed the observer, which it marks by setting the field
		// to null.
		if (contentAdapter != null && dataSetObserver == null) {
			dataSetObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					isDirty = true;
				}
			};
			contentAdapter.registerDataSetObserver(dataSetObserver);
		}
	}

	@Override
	protected void onStop() {
		// Until onRestart, content changes no longer set isDirty. Nulling the field makes a second
		// onStop skip the unregister.
		if (contentAdapter != null && dataSetObserver != null) {
			contentAdapter.unregisterDataSetObserver(dataSetObserver);
			dataSetObserver = null;
		}

		super.onStop();
	}

	/**
	 * Works in a fixed order: save the old tab's first visible row and list state under the old
	 * mCurrentTab, then update the adapter and mCurrentTab, then restore the new tab's row. Fast
	 * scroll is off during the switch and turned back on at the end.
	 */
	public void onTabChanged(String tabName) {
		
		if (DEBUG) {
			new StringBuilder().append("onTabChanged(): tabId=").append(tabName);
		}
		
		saveTabListViewLastPosition(); // Save the position of the selected
		// list row of the previous tab.
		
		// not show keyboard when performing tab change.
		customModuleName.setInputType(InputType.TYPE_NULL);
		
		channelListView.setFastScrollEnabled(false);
		channelListView.invalidate();
		channelListView.smoothScrollBy(mTabLastPosition[mCurrentTab], 0);
		
		Parcelable listViewState = channelListView.onSaveInstanceState(); // Save
		// the
		// states
		// of
		// the
		// previous
		// view.
		switch (mCurrentTab) {
		case VIEW_CHANNELS_BY_NUMBER_TAB: byNumberListViewState = listViewState; break;
		case VIEW_CHANNELS_BY_NAME_TAB: byNameListViewState = listViewState; break;
		// The main content tab keeps no saved state here.
		case VIEW_MAIN_CONTENT_TAB: contentListView.onSaveInstanceState(); break;
		}

		// A tab name matching none of the three leaves mCurrentTab unchanged.
		if (channelByNumbersTabName.equals(tabName)) {
			updateTab(VIEW_CHANNELS_BY_NUMBER_TAB);
			mCurrentTab = VIEW_CHANNELS_BY_NUMBER_TAB;
		} else if (channelByNamesTabName.equals(tabName)) {
			updateTab(VIEW_CHANNELS_BY_NAME_TAB);
			mCurrentTab = VIEW_CHANNELS_BY_NAME_TAB;
		} else if (MAIN_CONTENT_TAB_NAME.equals(tabName)) {
			updateTab(VIEW_MAIN_CONTENT_TAB);
			mCurrentTab = VIEW_MAIN_CONTENT_TAB;
		}

		// Runs after updateTab. Its runnable runs at once when already on the UI thread, so this
		// selection is applied last.
		restoreTabListViewLastPosition();
		channelListView.setFastScrollEnabled(true);
	}

	private void restoreTabListViewLastPosition() {
		channelListView.setSelection(mTabLastPosition[mCurrentTab]);
	}

	private void saveTabListViewLastPosition() {
		mTabLastPosition[mCurrentTab] = channelListView.getFirstVisiblePosition();
	}

	/**
	 * An empty result from the stored ids marks the module as new, so closing reports it dirty
	 * even without edits. Both adapters receive the same mainContentList.
	 */
	private void loadChannelListing() {
		mainContentList.addAll(AbsChannelsListFragmentModule.getChannelsForIds(getContentChannelIds()));
		isNew = (mainContentList.size() == 0);

		channelListView = (ListView) findViewById(R.id.channelListView);
		channelListView.setFastScrollEnabled(true);
		channelListAdapter = new ChannelListAdapter(this, moduleHeader, mainContentList);

		channelListView.setAdapter(channelListAdapter);

		contentListView = (DragAndDropListView) findViewById(R.id.contentListView);
		contentAdapter = new EditChannelsListAdapter2(this, mainContentList, contentListView);

		contentListView.setAdapter(contentAdapter);
		// From here on, any notifyDataSetChanged on the content adapter sets isDirty.
		contentAdapter.registerDataSetObserver(dataSetObserver);
	}

	/**
	 * Updates channel listing for the current displayed tab view.
	 */
	private void updateTab(int tabViewKey) {

		if (DEBUG) {
			new StringBuilder().append("TabChanged:").append(tabViewKey);
		}

		// For the channel tabs, this sets the shared adapter's section mode and refreshes it. It
		// restores that tab's saved state, or selects the first row after the header when there is
		// none. The main content tab needs no work.
		switch (tabViewKey) {
		case VIEW_CHANNELS_BY_NUMBER_TAB:
			final BaseAdapter adapter = channelListAdapter;
			channelListAdapter.setSectionMode(VIEW_CHANNELS_BY_NUMBER_TAB);
			runOnUiThread(new Runnable() {
				public void run() {
					adapter.notifyDataSetChanged();

					if (byNumberListViewState == null)
						channelListView.setSelectionAfterHeaderView();
					else
						channelListView.onRestoreInstanceState(byNumberListViewState);
				}
			});
			break;

		case VIEW_CHANNELS_BY_NAME_TAB:
			final BaseAdapter adapter2 = channelListAdapter;
			channelListAdapter.setSectionMode(VIEW_CHANNELS_BY_NAME_TAB);
			runOnUiThread(new Runnable() {
				public void run() {
					adapter2.notifyDataSetChanged();

					if (byNameListViewState == null)
						channelListView.setSelectionAfterHeaderView();
					else
						channelListView.onRestoreInstanceState(byNameListViewState);
				}
			});

			break;
			
		case VIEW_MAIN_CONTENT_TAB:
			break;
		}

	}

	public BaseAdapter getAllChannelsAdapter() {
		return channelListAdapter;
	}

	public BaseAdapter getContentAdapter() {
		return contentAdapter;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_OUTSIDE is delivered because onCreate set FLAG_WATCH_OUTSIDE_TOUCH, so a tap
		// outside the popup closes the editor.
		final int action = MotionEventCompat.getActionMasked(event);
		switch (action) {
		case MotionEvent.ACTION_OUTSIDE:
			closeEdit();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		closeEdit();
	}

	/**
	 * Every close path returns RESULT_OK with dirtyFlag. For example, in single selection mode a
	 * dirty list [channel 501, 502] also returns channelId 501, and an empty list returns 0. The
	 * custom header name is saved before finishing.
	 */
	private void closeEdit() {
		Intent data = new Intent();
		if (isDirty()) {
			if (singleSelectionMode == true) {
				List<ProgramAvailability> channelList = mainContentList;
				int code = (channelList.size() > 0) ? channelList.get(0).getChannelId() : 0;
				data.putExtra("channelId", code);
			}

			data.putExtra("dirtyFlag", true);
		} else {
			data.putExtra("dirtyFlag", false);
		}

		// persist customize header name
		setCustomHeaderName(customModuleName.getText().toString());

		setResult(RESULT_OK, data);
		finish();
	}

	protected abstract void setCustomHeaderName(String strHeaderName);

	protected abstract boolean getSelectedFlag(ProgramAvailability progAvail);
	protected abstract void setSelectedFlag(ProgramAvailability progAvail, boolean selected);
	
	protected abstract String getContentChannelIds();
	protected abstract void setContentChannelIds(String channelIds);

	/**
	 * True for a module that started empty, even if nothing was changed.
	 */
	public boolean isDirty() {
		return isDirty || isNew;
	}

	public boolean isSingleSelectionMode() {
		return singleSelectionMode;
	}

	/**
	 * Does nothing when the layout has no progressBar view.
	 */
	protected void showProgressBar(boolean visible) {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);

		if (progressBar != null) {
			if (visible) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}

	}

	public TextView getCustomModuleNameView() {
		return customModuleName;
	}

	/**
	 * "guide_3" gives instanceNumber 3. "guide", "a_b_c" or "guide_x" give 0, the last after the
	 * NumberFormatException is caught. Null or empty input leaves the instanceName field unchanged
	 * and sets the number to 0.
	 */
	public void setInstanceName(String instanceName) {
		if (instanceName != null && instanceName.length() != 0) {
			this.instanceName = instanceName;
			instanceNumber = 0;
			String[] split = instanceName.split("_");
			if (split.length == 2) {
				try {
					instanceNumber = Integer.parseInt(split[1]);
				} catch (NumberFormatException e) {
					if (DEBUG) {
						e.getMessage();
					}
				}
			}
		} else {
			instanceNumber = 0;
		}
		getContentChannelIds().trim();
	}
}
