/*
 * One-time notice for a new playlist feature. Any touch on the layout, or the back key, launches
 * the main screen and finishes this activity. Closing by either route clears the first-launch flag
 * in onDestroy, so the notice is marked as seen.
 */
package com.callevo.copilotcommercial.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.util.NavigatorLauncher;

public class NewFeatureActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NavigatorLauncher.launchMain(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.up_new_feature);

        RelativeLayout upNewFeatureLayout = (RelativeLayout) findViewById(R.id.up_new_feature_layout);
        upNewFeatureLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Fires on the first touch event of any kind, including the initial press, rather
                // than waiting for a tap.
                NavigatorLauncher.launchMain(NewFeatureActivity.this);
                NewFeatureActivity.this.finish();

                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {

        // Cleared in onDestroy, so the flag is reset however the screen is closed.
        getUserPreferences().setPlaylistFragmentUpFeatureFirstLaunch(false);
        super.onDestroy();
    }

}
