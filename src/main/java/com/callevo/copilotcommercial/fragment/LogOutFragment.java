/*
 * Logout screen plus the shared logout routine. If the fragment arguments hold LOGOUT set to true,
 * it logs out at once and skips wiring the button. Otherwise the button logs out, then opens the
 * login activity in a fresh task and finishes the current activity. logout stops content work,
 * ends the authentication session and posts a sponsored-data logout event. It then resets
 * preferences and deletes stored playlists, receivers and clients.
 */
package com.callevo.copilotcommercial.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.att.astb.lib.login.AuthnContext;
import com.callevo.commercialcommon.lib.tguard.AuthnContextProvider;
import com.callevo.commercialcommon.rx.RxBusProvider;
import com.callevo.commercialcommon.rx.RxEvent;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.NavigatorLoginActivity;
import com.callevo.copilotcommercial.content.NavigatorContentManager;
import com.callevo.copilotcommercial.content.data.CopilotContract;
import com.callevo.copilotcommercial.networks.NetworkListingKeys;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.widget.SlideNavView;

public class LogOutFragment extends BaseFragment
{
	TextView logoutButton = null;
	public static  String logoutArgument = "LOGOUT";
	private AuthnContext authnContext;
	private boolean loggingOut;

	private boolean showLogoutButton = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			// getBoolean returns false when the key is absent, so only an explicit true triggers
			// the immediate logout.
			boolean logout = bundle.getBoolean(logoutArgument);
			if (logout)
			{
				showLogoutButton = false;
				logout(getActivity());
				// Returning here leaves logoutButton null, and no listeners are attached on this
				// path.
				return;
			}
		}


		logoutButton = (TextView) getView().findViewById(R.id.logout);
		logoutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loggingOut = true;
				logout(getActivity());


				NavigatorLoginActivity.sRecentLogin = false;
				Intent in = new Intent(getActivity(), NavigatorLoginActivity.class);	
				// CLEAR_TASK combined with NEW_TASK empties the whole back stack, so Back from the
				// login screen cannot return into the signed-out screens.
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);



				getActivity().startActivity(in);
				getActivity().finish();

			}
		});

		logoutButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only DOWN and UP swap the pressed and normal styles. Returning false leaves the
				// event unconsumed, so the click listener above still fires.
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN :
							logoutButton.setBackgroundResource(R.drawable.rounded_border_blue);
							logoutButton.setTextColor(Color.parseColor("#FFFFFF"));
						
						break;
					case MotionEvent.ACTION_UP :
							logoutButton.setBackgroundResource(R.drawable.rounded_border);
							logoutButton.setTextColor(Color.parseColor("#000000"));
						
						break;
				}
				return false;
			}
			
		});

	}
	


  	/**
  	 * The method is static, like resetUserState, so the same cleanup can run without a fragment
  	 * instance. A null selection deletes every row under each of the three URIs.
  	 */
  	public static void clearUserData(Context context){
  		ContentResolver resolver =  context.getContentResolver();
  		resolver.delete(CopilotContract.PlaylistContract.URI, null,null);				
  		resolver.delete(CopilotContract.ReceiverContract.URI, null,null);				
  		resolver.delete(CopilotContract.ClientContract.URI, null,null);
  	}

	public static void resetUserState(){
  		AppPreferences prefs = DirectvApplication.getInstance().getPrefs();
  		// The next login starts on the home tab.
  		prefs.setNavigatorSelectedTabIndex(SlideNavView.NavItem.HOME.getId());
  		// The remember-email flag is rewritten from the always-available flag, which
  		// LoginSettingsFragment shows on its checkbox.
  		prefs.setRememberEmail(prefs.isAlwaysAvailable());
  		prefs.openSessionEditor().clearSession()
				.commitSession();	
  		prefs.setSecureToken(null);
  		prefs.setLoggedWithCiam(false);
  		// The premium channel entry is overwritten with the text NULL rather than removed.
  		prefs.getPreferences().edit().putString("UTPREMIUMCHANNELS"
				, "NULL").commit();
  		prefs.setServerTime("");
  		prefs.setRecordStart("");
  		prefs.setRecordStop("");
  		prefs.setUserReceivers("");
  		prefs.setSelectedReceiverClientAddr("");
  		prefs.setReceiverAddress(null);
  		prefs.setSelectedReceiverName("");
  		prefs.setSelectedReceiverCardId("");
  		prefs.setSelectedReceiverAudio(null);
  		prefs.setSelectedReceiverAudioName(null);
    	NetworkListingKeys.reset();//refresh network listings
  	}
  	
  	public void logout(Context context) {
  	    
		// All content-manager actions are stopped before the session and stored data are cleared.
		context.startService(NavigatorContentManager.newActionIntent("com.callevo.navigator.content.ACTION_STOP_ALL"));
		String tguardMode = DirectvApplication.getInstance().getPrefs().getTguardMode();
    	// A mode equal to stage, ignoring case, selects the staging context. Every other value
    	// selects the default one.
    	boolean stage = tguardMode.equalsIgnoreCase("stage") ? true : false;
		// The context is created once and reused by later logout calls on the same fragment.
		if(authnContext == null)
			authnContext = AuthnContextProvider.getInstance().getAuthnContext(
					getActivity().getApplicationContext(), stage);
	   
	    
		authnContext.initiateUserLogout();
		// The sponsored data service stops its heartbeat for the ended session.
		RxBusProvider.getBus().post(new RxEvent(RxEvent.EventType.SD_LOGOUT));
			
  		resetUserState();  	   
  		clearUserData(context);  		
  	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.logout, container, false);
		return v;
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}
	
}
