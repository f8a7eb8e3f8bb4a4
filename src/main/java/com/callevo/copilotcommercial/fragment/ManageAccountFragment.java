/*
 * Shows a settings screen with one clickable row that opens the account-information URL stored in
 * the app preferences in whatever app handles a view intent for it.
 */
package com.callevo.copilotcommercial.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;

public class ManageAccountFragment extends BaseFragment {

    private RelativeLayout manageAccountButton = null;
    private View roundedCornersView ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_manage_account, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {


        super.onActivityCreated(savedInstanceState);
        roundedCornersView = getView().findViewById(R.id.roundedCornersView);
        // Looked up here rather than in onCreateView because getView() only returns the inflated
        // layout once onCreateView has finished.
        manageAccountButton  = (RelativeLayout)getView().findViewById(R.id.manageAccountClickable);
        manageAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String url = DirectvApplication.getInstance().getPrefs().getUrlAccountInfo();
                // A null or empty preference makes the tap do nothing, so no intent is built for a
                // missing URL.
                if(url != null && url.length() > 0) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Errors from parsing the URL or from startActivity, such as no installed app
                    // handling the URI, are caught and dropped, so the tap then has no visible
                    // effect.
                    try {
                        // The URL is trimmed before parsing so stray surrounding whitespace from
                        // the stored preference does not end up in the URI.
                        intent.setData(Uri.parse(url.trim()));
                        startActivity(intent);
                    } catch (Exception ex){

                    }

                }
            }
        });


    }


}
