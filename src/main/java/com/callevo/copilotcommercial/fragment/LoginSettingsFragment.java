/*
 * Login settings screen. It shows a remember checkbox bound to preferences and a marker visible
 * only when the application's mismatch flag is set. It also shows the signed-in user's name,
 * loaded through UniversalProfileManager. onCreateView keeps the inflated root so that
 * onActivityCreated and the profile callback can find views through it. A from_UP_dialog extra
 * found true on the host intent is reset to false.
 */
package com.callevo.copilotcommercial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.upws.domain.Profile;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.SettingsActivity;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.universalprofile.UniversalProfileManager;

public class LoginSettingsFragment extends BaseFragment {
    private View rootView;
    private CheckBox rememberCheckbox;
    private SettingsActivity settingsActivity;
    private View upChanges;
    private AppPreferences prefs4;
    private ImageView profileImage;
    private TextView profileName;
    private UniversalProfileManager profileLoader;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        settingsActivity = (SettingsActivity) getActivity();

        prefs4 = DirectvApplication.getInstance().getPrefs();

        profileLoader = new UniversalProfileManager(settingsActivity, settingsActivity.getLoaderManager(), prefs4);

        // rootView was set by onCreateView, which runs before onActivityCreated.
        rememberCheckbox = (CheckBox) rootView.findViewById(R.id.rememberCheckbox);
        // The box shows the always-available flag, but a change writes the remember-login and
        // remember-email flags instead.
        rememberCheckbox.setChecked(prefs4.isAlwaysAvailable());
        rememberCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs4.setRememberLogin(isChecked);
                prefs4.setRememberEmail(isChecked);
            }
        });

        upChanges = rootView.findViewById(R.id.up_changes);
        // INVISIBLE, not GONE, so the marker keeps its layout space.
        if(!DirectvApplication.isMismatchFlag()){
            upChanges.setVisibility(View.INVISIBLE);
        }

        // Bind views
        profileImage = (ImageView) rootView.findViewById(R.id.user_profile_image);
        // These views are filled by the profile callback below.
        profileName = (TextView) rootView.findViewById(R.id.user_profile_name);

        // Load user profile using the manager
        profileLoader.loadUserProfile(new UniversalProfileManager.UserProfileCallback() {
            @Override
            public void onProfileResult(Profile profile, int subscriptionStatus) {
                // Any status other than 1 leaves the profile container untouched.
                if (subscriptionStatus == 1) {
                    String firstName = profile.getFirstName();
                    String lastName = profile.getLastName();
                    String email = profile.getEmail();

                    rootView.findViewById(R.id.user_profile_container).setVisibility(View.VISIBLE);

                    // Set name or email in the UI
                    String nameToDisplay = "";

                    // Check if both first and last name are present, if not, use email
                    if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                        // Both names must be non-empty to be used. For example, a first name with
                        // an empty last name falls back to the email.
                        nameToDisplay = firstName + " " + lastName; // Combine first and last name
                    } else if (!TextUtils.isEmpty(email)) {
                        nameToDisplay = email; // Use email if first/last name is missing
                    } else {
                        // If none of the fields are available, hide the container
                        rootView.findViewById(R.id.user_profile_container).setVisibility(View.GONE);
                    }

                    // When neither a name nor an email is present, this sets empty text in the now
                    // hidden container.
                    profileName.setText(nameToDisplay);
                }
            }

            // Errors change nothing on screen.
            @Override
            public void onError(Exception e) {
                // Handle errors if needed
            }
        }, Profile.FIELD_NAMES); // Pass the set of fields you're interested in

        // Optionally handle any intent extras
        if (settingsActivity.getIntent().getBooleanExtra("from_UP_dialog", false)) {
            // The extra is reset on the activity's own intent, so a later recreation of this
            // fragment reads false.
            settingsActivity.getIntent().putExtra("from_UP_dialog", false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because views are found through it after this method returns.
        rootView = inflater.inflate(R.layout.loginsettings, container, false);
        return rootView;
    }
}
