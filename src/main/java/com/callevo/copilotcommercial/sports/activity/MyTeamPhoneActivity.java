/*
 * Runs the phone team picker inside one frame, stepping from a category page to a subdivision page
 * and then to a team list, or to an empty page. Each step replaces the frame's fragment with a
 * fade and records the current page in mPage. The back button reads mPage to step back one level.
 * setSubDivision, setTeamSports and showEmptyFragment move forward and reveal the back button.
 * Going back to the category page hides it again.
 */
package com.callevo.copilotcommercial.sports.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.callevo.commercialcommon.lib.net.s3.domain.data.Sport;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.BaseActivity;
import com.callevo.copilotcommercial.sports.fragment.SportEmptyFragment;
import com.callevo.copilotcommercial.sports.fragment.SportSubdivisionPhoneFragment;
import com.callevo.copilotcommercial.sports.fragment.SportTeamsFragment;
import com.callevo.copilotcommercial.sports.fragment.SportsCategoryPhoneFragment;

public class MyTeamPhoneActivity extends BaseActivity implements
                                        View.OnClickListener {

    /**
     * Which page is shown in the frame; the back handler uses it to choose the previous page.
     */
    private enum PageState {CATEGORY, SUBDIVISION, TEAMSLIST, EMPTY}
    
    private FragmentManager mFragmentManager = null;
    private FrameLayout mFragmentHolder = null;
    private ImageButton mBackBtn = null;
    private SportsCategoryPhoneFragment mCategoryPhoneFragment = null;
    private SportTeamsFragment mSportsTeamsFragment = null;
    private SportSubdivisionPhoneFragment mSportsSubdivisionFragment = null;
    /**
     * Starts as CATEGORY in addInitialFragments; setCurrentPageTeam can change it without
     * replacing any fragment.
     */
    private PageState mPage = null;
    /**
     * @see com.callevo.copilotcommercial.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_team_phone);
        mFragmentHolder = (FrameLayout)findViewById(R.id.sports_frag_phone_layout);
        
        mBackBtn = (ImageButton)findViewById(R.id.back);
        mFragmentManager = getFragmentManager();
        
        // The first page is the category page, which has no previous page to go back to.
        mBackBtn.setVisibility(View.GONE);// HIDE BACK BUTTON.
        
        mBackBtn.setOnClickListener(this);
        
        final View closeBtn = findViewById(R.id.done);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        addInitialFragments();
    }
    
    // show initial sports category fragment.
    public void addInitialFragments(){
        
        // All three fragments are created up front, so back from TEAMSLIST or EMPTY always has a
        // subdivision fragment to show. Until setSubDivision runs, that fragment carries no
        // "SportData" argument.
        mCategoryPhoneFragment  = new SportsCategoryPhoneFragment();
        mSportsSubdivisionFragment = new SportSubdivisionPhoneFragment();
        mSportsTeamsFragment = new SportTeamsFragment();
        
        FragmentTransaction fragmentTransaction = 
                mFragmentManager.beginTransaction();
        
        fragmentTransaction.replace(R.id.sports_frag_phone_layout, 
                mCategoryPhoneFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
        
        mPage = PageState.CATEGORY;
    }
    
    /**
     * Called when the item has been clicked on.
     * @param view The item view that was clicked.
     */
    @Override
    public void onClick(
            final View view) {

        switch (view.getId()) {
            case R.id.back:
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                // EMPTY and TEAMSLIST both return to the last stored subdivision fragment, so it
                // keeps its Sport argument. SUBDIVISION returns to the category fragment and hides
                // back again. CATEGORY changes nothing.
                switch(mPage) {
                    case EMPTY:
                        fragmentTransaction.replace(R.id.sports_frag_phone_layout, mSportsSubdivisionFragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        mPage = PageState.SUBDIVISION;
                        break;
                    case CATEGORY:
                        break; // NOOP.
                    case SUBDIVISION:
                        mBackBtn.setVisibility(View.GONE);
                        fragmentTransaction.replace(R.id.sports_frag_phone_layout, mCategoryPhoneFragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        mPage = PageState.CATEGORY;;
                        break;
                    case TEAMSLIST:
                        fragmentTransaction.replace(R.id.sports_frag_phone_layout, mSportsSubdivisionFragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        mPage = PageState.SUBDIVISION;
                        break;
                }
                
                // The transaction is committed for every page, including CATEGORY, where nothing
                // was added to it.
                fragmentTransaction.commit();
                
                break;
            default:
                break;
        }
    }

    /**
     * A new subdivision fragment is built each time with the chosen Sport under "SportData". It is
     * kept in the field so that back from a later page returns to this same subdivision.
     */
    public void setSubDivision(Sport category) {
        
        mPage = PageState.SUBDIVISION;
        mBackBtn.setVisibility(View.VISIBLE);
        
        Bundle arg = new Bundle();
        arg.putSerializable("SportData", category);
        
        mSportsSubdivisionFragment = new SportSubdivisionPhoneFragment();
        mSportsSubdivisionFragment.setArguments(arg);
        FragmentTransaction fragmentTransaction = 
                mFragmentManager.beginTransaction();
        
        fragmentTransaction.replace(R.id.sports_frag_phone_layout, 
                mSportsSubdivisionFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
    }

    /**
     * The chosen subdivision goes to a new team fragment under the same "SportData" key, and mPage
     * becomes TEAMSLIST so back leads to the stored subdivision fragment.
     */
    public void setTeamSports(Sport sportSubdivision) {

        mBackBtn.setVisibility(View.VISIBLE);
        
        Bundle arg = new Bundle();
        arg.putSerializable("SportData", sportSubdivision);
        
        mSportsTeamsFragment = new SportTeamsFragment();
        mSportsTeamsFragment.setArguments(arg);
        FragmentTransaction fragmentTransaction = 
                mFragmentManager.beginTransaction();
        
        fragmentTransaction.replace(R.id.sports_frag_phone_layout, 
                mSportsTeamsFragment);
        
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
        mPage = PageState.TEAMSLIST;
        
    }

    /**
     * The empty fragment is not kept in a field; back from EMPTY always goes to the stored
     * subdivision fragment.
     */
    public void showEmptyFragment() {
    
        mBackBtn.setVisibility(View.VISIBLE);
        Fragment mSportsEmptyFragment = new SportEmptyFragment();
        FragmentTransaction fragmentTransaction = 
                mFragmentManager.beginTransaction();
        
        fragmentTransaction.replace(R.id.sports_frag_phone_layout, 
                mSportsEmptyFragment);
        
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
        mPage = PageState.EMPTY;
    }

    /**
     * Changes only the page state, with no transaction, so the next back press replaces the frame
     * with the subdivision fragment.
     */
    public void setCurrentPageTeam() {
        mPage = PageState.TEAMSLIST;
    }
}
