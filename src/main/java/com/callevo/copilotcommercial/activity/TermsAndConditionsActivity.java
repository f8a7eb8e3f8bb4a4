package com.callevo.copilotcommercial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.callevo.copilotcommercial.R;

/**
 * Shown by the login screen until the terms are accepted. Accepting stores it and goes back to
 * the login screen; declining closes the app.
 */
public class TermsAndConditionsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected boolean validateStartup() {
        return false; // shown before login
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_and_conditions);

        findViewById(R.id.termsAcceptButton).setOnClickListener(this);
        findViewById(R.id.termsDeclineButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.termsAcceptButton:
                getUserPreferences().setTermsAccepted(true);
                startActivity(new Intent(this, NavigatorLoginActivity.class));
                finish();
                break;
            case R.id.termsDeclineButton:
                finish();
                break;
        }
    }
}
