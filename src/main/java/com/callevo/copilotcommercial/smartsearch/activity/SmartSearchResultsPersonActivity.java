package com.callevo.copilotcommercial.smartsearch.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.smartsearch.fragment.SmartSearchResultsPersonFragment;

import java.security.InvalidParameterException;

/**
 * This activity shows the details of a celebrity. It hosts a
 * {@link com.callevo.copilotcommercial.smartsearch.fragment.SmartSearchResultsPersonFragment}
 *
 */
public class SmartSearchResultsPersonActivity extends SmartSearchAbsActivity {

    public static final String CELEBRITY_ID = "celebrity_id";
    public static final String CELEBRITY_NAME = "celebrity_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_search_results_person_activity);
        setupFragment(getIntent().getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets new extras here, and the fragment is rebuilt so the new celebrity
        // is shown. The intent is kept, so a recreated screen shows the same celebrity.
        setIntent(intent);
        setupFragment(intent.getExtras());
    }

    /**
     * This sets up the fragment using the celebrity_id and celebrity_name that
     * it received from the invoking intent.
     *
     * @param extras    Intent arguments; must have the celebrity_id and celebrity_name
     */
    protected void setupFragment(Bundle extras) {
        // Missing extras, or a null or empty id or name, throw InvalidParameterException, so the
        // fragment is never built without both values.
        if ((extras == null) || TextUtils.isEmpty(extras.getString(CELEBRITY_ID)) ||
                TextUtils.isEmpty(extras.getString(CELEBRITY_NAME))) {
            throw new InvalidParameterException("Missing " + CELEBRITY_ID + " and/or "
                    + CELEBRITY_NAME + " extras");
        }

        SmartSearchResultsPersonFragment fragment = new SmartSearchResultsPersonFragment();
        fragment.setCelebrityId(extras.getString(CELEBRITY_ID));
        fragment.setCelebrityName(extras.getString(CELEBRITY_NAME));

        FragmentManager fragMgr = getFragmentManager();
        FragmentTransaction fragTran = fragMgr.beginTransaction();
        // Uses replace rather than add, so repeated setup leaves only one person fragment in the
        // content container.
        fragTran.replace(R.id.smart_search_results_person_activity_content, fragment);
        fragTran.commit();
    }
}
