package com.callevo.copilotcommercial.sports.fragment;

import android.app.ListFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.s3.domain.data.Sport;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.sports.activity.MyTeamPhoneActivity;
import com.callevo.copilotcommercial.sports.util.MyTeamSportsAdapter;
import com.callevo.copilotcommercial.sports.util.WatchOnTvHelper;

/**
 * Phone subdivision picker. It lists the subdivisions of the "SportData" argument and hands the
 * pick to the host activity: the team list, or the empty page when it has no teams.
 */
public class SportSubdivisionPhoneFragment extends ListFragment {

	private Sport sportData = null;
	private MyTeamPhoneActivity activity;

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (MyTeamPhoneActivity) getActivity();

		// Without the argument (the instance made up front by the activity) the list stays empty.
		String []subdivisionNames = new String[]{};
		if (getArguments() != null && getArguments().getSerializable("SportData") != null) {
			sportData = (Sport) getArguments().getSerializable("SportData");
			subdivisionNames = WatchOnTvHelper.getChildNames(sportData);
		}
		setListAdapter(new MyTeamSportsAdapter(getActivity(), subdivisionNames));
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		getListView().setDivider(getActivity().getResources().getDrawable(R.drawable.common_divider_line));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		((TextView)v).setTextColor(Color.WHITE);

		Sport subdivision = WatchOnTvHelper.findChildByName(sportData, l.getItemAtPosition(position).toString().trim());
		if (subdivision.hasTeam()) {
			activity.setTeamSports(subdivision);
		} else {
			activity.showEmptyFragment();
		}
	}
}
