/*
 * Tablet sport picker that lists all sport names alphabetically and drives four side panels held
 * in the activity's layout. onActivityCreated finds the panel containers and puts a subdivision,
 * teams, message and empty fragment into them, leaving only the message panel visible. A click on
 * a sport shows its name and then either loads its subdivisions, with the empty panel in place of
 * teams, or loads its teams directly. showEmptyState and showTeamsState swap the empty and teams
 * panels.
 */
package com.callevo.copilotcommercial.sports.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.s3.domain.data.Sport;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.sports.util.MyTeamSportsAdapter;
import com.callevo.copilotcommercial.sports.util.WatchOnTvHelper;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Arrays;

@Instrumented
public class SportsCategoryFragment extends ListFragment implements TraceFieldInterface {
	
	private FragmentManager fragmentManager = null;
	private FrameLayout subdivisionsLayout = null;
	private FrameLayout teamsLayout = null;
	private FrameLayout messageLayout = null;
	private FrameLayout emptyLayout = null;
	/**
	 * True until the first sport click, which hides the message panel and fetches the child
	 * fragments by tag.
	 */
	private boolean initialState = true; 
	private SportSubdivisionFragment subdivisionFragment = null;
	private SportTeamsFragment teamsFragment = null;
	private TextView sportNameView = null;
	private View verticalDivider;
	
	/**
	 * The tags used here are the ones onListItemClick uses to look up the fragments, so the two
	 * must stay in step. The message panel is not hidden and serves as the starting view.
	 */
	public void setupFragments() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.sport_subdivisions, new SportSubdivisionFragment(), "SportsSubdivisionFragment");
		transaction.replace(R.id.sport_teams, new SportTeamsFragment(), "SportsTeamFragment");
		transaction.replace(R.id.sport_message, new SportsMessageFragment(), "SportsMessageFragment");
		transaction.replace(R.id.sport_empty, new SportEmptyFragment(), "SportsEmptyFragment");
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// commit only schedules the transaction, so the fragments are looked up on the first click
		// rather than here.
		transaction.commit();
		subdivisionsLayout.setVisibility(View.GONE);
		teamsLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		verticalDivider.setVisibility(View.GONE);
	}
	
	//Show empty fragment
	public void showEmptyState() {
		teamsLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	//Show Teams fragment
	public void showTeamsState() {
		emptyLayout.setVisibility(View.GONE);
		teamsLayout.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fragmentManager = this.getFragmentManager();
		// The containers belong to the activity layout, not to this list's view, so they are found
		// through the activity.
		subdivisionsLayout = (FrameLayout)getActivity().findViewById(R.id.sport_subdivisions);
		teamsLayout = (FrameLayout)getActivity().findViewById(R.id.sport_teams);
		emptyLayout = (FrameLayout)getActivity().findViewById(R.id.sport_empty);
		messageLayout  = (FrameLayout)getActivity().findViewById(R.id.sport_message);
		sportNameView = (TextView)getActivity().findViewById(R.id.sport_name);
		verticalDivider = getActivity().findViewById(R.id.verticalDivider);
		
		setupFragments();
		
		String []sportNames = WatchOnTvHelper.getAllSportNames();
		// Names are sorted before display; a click maps a row back to a Sport by its trimmed name.
		Arrays.sort(sportNames);
		setListAdapter(new MyTeamSportsAdapter(getActivity(), 
				sportNames));
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		getListView().setDivider(getActivity().getResources().getDrawable(R.drawable.common_divider_line));
	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		((TextView)v).setTextColor(Color.WHITE);
		
		String sportName = l.getItemAtPosition(position).toString().trim();
		
		// Each listed name is expected to resolve to a Sport, since getName is called on the
		// result straight away.
		Sport sport = WatchOnTvHelper.findSportByName(sportName);
        
        sportNameView.setText(sport.getName()); 
        
        // Runs once; by the first click the committed transaction has added the child fragments,
        // so the tag lookups find them.
        if (initialState) {
        	messageLayout.setVisibility(View.GONE);
    		subdivisionFragment = (SportSubdivisionFragment) getFragmentManager().findFragmentByTag("SportsSubdivisionFragment");
    		teamsFragment = (SportTeamsFragment) getFragmentManager().findFragmentByTag("SportsTeamFragment");
    		initialState = false;
    	}
		
    	// A sport with subdivisions fills the subdivision panel and shows the empty panel and
    	// divider in place of teams. Otherwise the teams panel loads this sport directly, and the
    	// subdivision side and divider are hidden.
    	if (sport.hasSubdivisions()) {
    		subdivisionsLayout.setVisibility(View.GONE);
    		subdivisionsLayout.setVisibility(View.VISIBLE);
    		emptyLayout.setVisibility(View.VISIBLE);
    		teamsLayout.setVisibility(View.GONE);
    		//Set Sports data in the subdivision
    		subdivisionFragment.loadSubdivisions(sport);
    		verticalDivider.setVisibility(View.VISIBLE);
    	} else {
    		//directly show Teams list
    		subdivisionsLayout.setVisibility(View.GONE);
    		emptyLayout.setVisibility(View.GONE);
    		teamsLayout.setVisibility(View.VISIBLE);
    		teamsFragment.loadTeams(sport);
    		verticalDivider.setVisibility(View.GONE);
    	}
	}
}
