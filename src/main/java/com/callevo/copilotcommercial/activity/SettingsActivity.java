/*
 * Settings screen with tabbed pages. SettingsPagerAdapter supplies the fragments and custom tab
 * views, and a TabLayout is tied to the ViewPager. The back key and the back button both start the
 * main navigator activity. When index 1 holds a ReceiverGroupsFragment, selecting or reselecting
 * that tab reloads receivers and leaving it cancels any edit in progress.
 */
package com.callevo.copilotcommercial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.util.SettingsPagerAdapter;
import com.callevo.copilotcommercial.receiver.fragment.ReceiverGroupsFragment;
import com.google.android.material.tabs.TabLayout;

public class SettingsActivity extends BaseActivity implements
		View.OnClickListener, TabLayout.OnTabSelectedListener {

	private static final String TAG = "SettingsActivity";
	private ViewPager mViewPager;
	private TabLayout mTabLayout;
	private SettingsPagerAdapter mAdapter;
	public boolean refreshChannelCache = false;
	public boolean isInReceiverManualSetup = false;
	public boolean currentFragIsRecordExtraOption = false;

	public boolean isInPrivateWatchingSetting = false;

	private ImageButton mBackButton;

	@Override
	public void onBackPressed() {
		// super is not called, so this activity is not finished; the main activity is started on
		// top of it.
		startActivity(new Intent(this, NavigatorMainActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settingsBtnBack:
			startActivity(new Intent(this, NavigatorMainActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		mViewPager = (ViewPager) findViewById(R.id.settings_viewpager);
		mTabLayout = (TabLayout) findViewById(R.id.settings_tablayout);

		mBackButton = (ImageButton) findViewById(R.id.settingsBtnBack);
		mBackButton.setOnClickListener(this);

		mAdapter = new SettingsPagerAdapter(getFragmentManager(),
				getApplicationContext());
		mViewPager.setAdapter(mAdapter);

		// Creates one tab per adapter page; the custom views below must be set after this, or they
		// would be replaced.
		mTabLayout.setupWithViewPager(mViewPager);

		for (int i = 0; i < mTabLayout.getTabCount(); i++) {
			mTabLayout.getTabAt(i).setCustomView(mAdapter.createTabView(i));
		}
		mTabLayout.setOnTabSelectedListener(this);
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		int pos = tab.getPosition();
		// Index 1 holds a ReceiverGroupsFragment on tablets; the phone screen has no edit to
		// reload or cancel.
		// Reselecting reloads its receivers.
		if (tab.getPosition() == 1 && mAdapter.getFragments().get(pos) instanceof ReceiverGroupsFragment)
			((ReceiverGroupsFragment) mAdapter.getFragments().get(pos))
					.loadReceivers();
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		int pos = tab.getPosition();
		// Moves the pager to the chosen tab's page, then applies the receiver-groups refresh rule.
		mViewPager.setCurrentItem(pos);
		if (tab.getPosition() == 1 && mAdapter.getFragments().get(pos) instanceof ReceiverGroupsFragment)
			((ReceiverGroupsFragment) mAdapter.getFragments().get(pos))
					.loadReceivers();
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		int pos = tab.getPosition();
		// Leaving the receiver groups page cancels its pending edit, so the edit is not still open
		// when the page is shown again.
		if (tab.getPosition() == 1 && mAdapter.getFragments().get(pos) instanceof ReceiverGroupsFragment)
			((ReceiverGroupsFragment) mAdapter.getFragments().get(pos))
					.cancelEdit();
	}
}
