/*
 * Base for the smart search screens: it hides the menu once created and changes the back button,
 * so that while a fragment with the results category tag can be found, the back stack is popped
 * instead of running the inherited back handling.
 */
package com.callevo.copilotcommercial.smartsearch.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.callevo.copilotcommercial.activity.DirectvActionBarActivity;
import com.callevo.copilotcommercial.smartsearch.fragment.SmartSearchResultsCategoryFragment;

public abstract class SmartSearchAbsActivity extends DirectvActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onBackButtonClick() {
        // While a results category fragment is shown, step back within the activity
        FragmentManager fragMgr = getFragmentManager();
        Fragment topFrag = fragMgr.findFragmentByTag(SmartSearchResultsCategoryFragment.TAG);

        // A listing opened from a channel list is added under this tag with a back stack entry, so
        // popping returns to that list.
        if (topFrag != null) {
            fragMgr.popBackStack();
        } else {
            super.onBackButtonClick();
        }
    }
}
