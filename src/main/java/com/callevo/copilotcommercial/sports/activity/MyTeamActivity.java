package com.callevo.copilotcommercial.sports.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.BaseActivity;
import com.callevo.copilotcommercial.sports.fragment.SportsCategoryFragment;

/**
 * Tablet team picker. SportsCategoryFragment lists the sports and fills the subdivision, teams,
 * message and empty panes of this activity's layout side by side.
 */
public class MyTeamActivity extends BaseActivity {

    /**
     * @see com.callevo.copilotcommercial.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_team);

        final View closeBtn = findViewById(R.id.done);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The category fragment looks up the panes in onActivityCreated, so it is added only
        // after the layout is in place.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.sport_categories, new SportsCategoryFragment());
            fragmentTransaction.commit();
        }
    }
}
