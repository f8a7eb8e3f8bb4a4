/*
 * Phone sport picker that lists all sport names alphabetically and hands the picked sport to the
 * host activity. The host must be a MyTeamPhoneActivity, since getActivity is cast to one. Unlike
 * the tablet picker it holds no panels, and the move to subdivisions or teams is left to the
 * activity.
 */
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
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Arrays;

@Instrumented
public class SportsCategoryPhoneFragment extends ListFragment implements TraceFieldInterface {
	
	private TextView sportNameView = null;
	private MyTeamPhoneActivity activity;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (MyTeamPhoneActivity) getActivity();
		sportNameView = (TextView)getActivity().findViewById(R.id.sport_name);
		
		String []sportNames = WatchOnTvHelper.getAllSportNames();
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
		
		// The trimmed row text maps back to its Sport; getName is called on the result at once, so
		// each listed name needs to resolve.
		Sport sport = WatchOnTvHelper.findSportByName(sportName);
        
        sportNameView.setText(sport.getName()); 
        
    	if (sport.hasSubdivisions()) {
    		activity.setSubDivision(sport);
    	} else {
    		// The sport is handed to the activity before it switches to the team page.
    		activity.setTeamSports(sport);
    		activity.setCurrentPageTeam();
    	}
	}
}
