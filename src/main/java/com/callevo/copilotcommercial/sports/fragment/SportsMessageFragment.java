package com.callevo.copilotcommercial.sports.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callevo.copilotcommercial.R;

/**
 * Tablet pane shown until a sport is picked; it only asks the user to pick one.
 */
public class SportsMessageFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sport_message, container, false);
	}
}
