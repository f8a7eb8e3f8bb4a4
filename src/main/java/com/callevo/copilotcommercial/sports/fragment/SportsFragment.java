/*
 * Hosts the sports screen, choosing the tablet or phone layout from the isTablet resource flag.
 * The constructor registers a CategoryTabsController and a SportsEventsPresenter as lifecycle
 * callbacks. The presenter is also driven directly: its timers stop on pause, it is attached to
 * the activity on each resume and it is hidden on stop.
 */
package com.callevo.copilotcommercial.sports.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.BaseFragment;

public class SportsFragment extends BaseFragment
{
	private SportsEventsPresenter lifecycleHelper;

	public SportsFragment()
	{
		this.addLifecycleCallback(new CategoryTabsController(this));
		// The presenter is kept in a field, as well as being registered, so the lifecycle
		// overrides below can call it.
		this.lifecycleHelper = new SportsEventsPresenter(this);
		this.addLifecycleCallback(lifecycleHelper);
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		int layoutId = getResources().getBoolean(R.bool.isTablet) ? R.layout.sports : R.layout.sports_phone;
		return inflater.inflate(layoutId, container, false);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		lifecycleHelper.stopTimers();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// Attachment is repeated on every resume, not only when the fragment is first attached.
		lifecycleHelper.onAttach(getActivity());
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		lifecycleHelper.onHide();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

	}
}
