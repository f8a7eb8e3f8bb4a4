package com.callevo.copilotcommercial.sports.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callevo.copilotcommercial.R;

/**
 * Stands in for the team list where there are no teams to pick: on a tablet until a subdivision
 * with teams is chosen, on a phone after a subdivision without teams.
 */
public class SportEmptyFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sport_empty, container, false);
	}
}
