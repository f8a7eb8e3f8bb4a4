/*
 * The pager calls instantiateItem and destroyItem to queue adds, attaches and detaches on one
 * shared FragmentTransaction, and finishUpdate commits it and runs it at once. Each fragment is
 * found again through a tag built from the container id and the position. After the activity is
 * recreated, the fragment the manager restored therefore replaces the fresh one in mFragments. Tab
 * titles are looked up in TITLES by the same position as the fragments.
 */
package com.callevo.copilotcommercial.activity.util;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.AboutFragment;
import com.callevo.copilotcommercial.fragment.ChannelSettingsFragment;
import com.callevo.copilotcommercial.fragment.LogOutFragment;
import com.callevo.copilotcommercial.fragment.LoginSettingsFragment;
import com.callevo.copilotcommercial.fragment.ManageAccountFragment;
import com.callevo.copilotcommercial.fragment.ReceiverControlFragment;
import com.callevo.copilotcommercial.fragment.TimeZoneFragment;
import com.callevo.copilotcommercial.receiver.fragment.ReceiverGroupsFragment;
import com.callevo.copilotcommercial.receiver.fragment.ReceiverGroupsPhoneFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings tabs, one fragment each, kept for the life of the adapter. A page that leaves the
 * pager is detached and attached again when it comes back, so each tab keeps its state.
 * SettingsActivity relies on page 1 being the receiver groups.
 */
public class SettingsPagerAdapter extends PagerAdapter {

    /**
     * Indexed by page position. The eight entries line up with the eight fragments the constructor
     * adds, so a new tab has to go into both lists at the same place.
     */
    private static final int[] TITLES = {
            R.string.settings_tab_login, R.string.settings_tab_receiver_groups,
            R.string.settings_tab_channels, R.string.settings_tab_time_zone,
            R.string.settings_tab_receiver_control, R.string.settings_tab_manage_account,
            R.string.settings_tab_about, R.string.settings_tab_logout
    };

    private final FragmentManager mFragmentManager;
    private final Context mContext;
    private final List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Gathers the changes of one pager update. It is begun lazily by instantiateItem or
     * destroyItem, and it is null between updates because finishUpdate clears it.
     */
    private FragmentTransaction mCurTransaction;

    public SettingsPagerAdapter(FragmentManager fragmentManager, Context context) {
        mFragmentManager = fragmentManager;
        mContext = context;
        // The order of these adds fixes the positions: 0 is login and 7 is log out, matching
        // TITLES.
        mFragments.add(new LoginSettingsFragment());
        // phones get the one-pane receiver groups screen
        mFragments.add(context.getResources().getBoolean(R.bool.isTablet) ? new ReceiverGroupsFragment()
                : new ReceiverGroupsPhoneFragment());
        mFragments.add(new ChannelSettingsFragment());
        mFragments.add(new TimeZoneFragment());
        mFragments.add(new ReceiverControlFragment());
        mFragments.add(new ManageAccountFragment());
        mFragments.add(new AboutFragment());
        mFragments.add(new LogOutFragment());
    }

    /**
     * Returns the live list, which includes any restored fragments that instantiateItem swapped
     * in.
     */
    public List<Fragment> getFragments() {
        return mFragments;
    }

    /**
     * The tab's view: its title on the tab background.
     */
    public View createTabView(int position) {
        TextView tab = (TextView) LayoutInflater.from(mContext).inflate(R.layout.settings_tab_item, null);
        tab.setText(getPageTitle(position));
        return tab;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 7 throws ArrayIndexOutOfBoundsException.
        return mContext.getString(TITLES[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // For example, container id 42 and position 3 give "settings:42:3". Because the tag is
        // stable, later calls find the same fragment.
        String tag = "settings:" + container.getId() + ":" + position;
        // A fragment the manager restored after recreation replaces the new one.
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            mFragments.set(position, fragment);
            // Also brings back a page that destroyItem detached, so its view is created again.
            mCurTransaction.attach(fragment);
        } else {
            fragment = mFragments.get(position);
            // The first time, the fragment is added under the tag so that findFragmentByTag finds
            // it later.
            mCurTransaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detach rather than remove: the fragment keeps its tag and state in the manager, and only
        // its view is destroyed.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits even after the activity saved its state, without throwing, although such a
            // change can be lost on restore.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            // Runs the transaction at once so that the fragments' views exist before the pager
            // matches them in isViewFromObject.
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A detached fragment has no view, so it matches no child of the pager.
        return ((Fragment) object).getView() == view;
    }
}
