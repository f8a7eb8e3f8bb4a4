/*
 * Starts the authorize loader on the unlock fragment, which receives the loader callbacks;
 * initLoader reuses an existing loader with that id rather than creating a new one.
 */
package com.callevo.copilotcommercial.parental;

import android.view.View;

import com.callevo.copilotcommercial.R;

class UnlockAuthorizeListener implements View.OnClickListener {

    private final PassCodeUnlockFragment fragment;

    UnlockAuthorizeListener(PassCodeUnlockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getLoaderManager().initLoader(R.id.loader_auth_authorize, null, fragment);
    }
}
