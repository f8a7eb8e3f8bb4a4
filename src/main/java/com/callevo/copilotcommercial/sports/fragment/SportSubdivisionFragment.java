package com.callevo.copilotcommercial.sports.fragment;

import android.app.ListFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.s3.domain.data.Sport;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.sports.util.MyTeamSportsAdapter;
import com.callevo.copilotcommercial.sports.util.WatchOnTvHelper;

/**
 * Tablet subdivision picker. SportsCategoryFragment hands it a sport with subdivisions; a picked
 * subdivision fills the teams pane, or the empty pane when it has no teams.
 */
public class SportSubdivisionFragment extends ListFragment {

	private Sport sportData = null;

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		getListView().setDivider(getActivity().getResources().getDrawable(R.drawable.common_divider_line));
		setListAdapter(new MyTeamSportsAdapter(getActivity(), new String[]{}));
	}

	/**
	 * Lists the subdivisions of the sport in the order the service gave them.
	 */
	public void loadSubdivisions(Sport sport) {
		sportData = sport;
		setListAdapter(new MyTeamSportsAdapter(getActivity(), WatchOnTvHelper.getChildNames(sport)));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		((TextView)v).setTextColor(Color.WHITE);

		Sport subdivision = WatchOnTvHelper.findChildByName(sportData, l.getItemAtPosition(position).toString().trim());
		// The category fragment sits in the activity's sport_categories pane and owns the panes.
		SportsCategoryFragment categoryFragment = (SportsCategoryFragment) getFragmentManager().findFragmentById(R.id.sport_categories);
		if (subdivision.hasTeam()) {
			categoryFragment.showTeamsState();
			((SportTeamsFragment) getFragmentManager().findFragmentByTag("SportsTeamFragment")).loadTeams(subdivision);
		} else {
			categoryFragment.showEmptyState();
		}
	}
}
