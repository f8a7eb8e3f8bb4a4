/*
 * Lists the SSO accounts as radio buttons for SSOActivity. Each bound row shows its user ID with
 * the dummy domain removed and is checked only when its full ID matches the activity's
 * selectedUserId, ignoring case. A checked-state change on any row passes that row's UserInfo to
 * enableContinueButton, which stores the choice and refreshes the list.
 */
package com.att.astb.lib.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.util.LogUtil;
import com.att.halox.common.beans.AccountTypes;

import java.util.ArrayList;

public class SSOUsersAdapter extends RecyclerView.Adapter<SSOUsersAdapter.ViewHolder> {

    /**
     * The same list object the activity passed in is held by reference.
     */
    private ArrayList<UserInfo> listdata;
    private SSOActivity mActivity;

    public SSOUsersAdapter(ArrayList<UserInfo> list, SSOActivity ssoActivity) {
        this.listdata = list;
        mActivity = ssoActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(LayoutIds.ssoUserItem, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final UserInfo myListData = listdata.get(position);
        String userId = "";

        if(myListData.getUserId() != null){
            userId =  AccountTypes.removeDummyUserIdDomain(myListData.getUserId());
            LogUtil.LogMe("SSOActivity userid after removal of dummyTokens: "+userId);
        }

        holder.emailButton.setText(userId);
        // The listener is attached before the setChecked calls below, so those calls also report
        // through it.
        holder.emailButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mActivity.enableContinueButton(myListData);
            }
        });
        
        // selectedUserId is null until the first choice, so no row starts checked.
        if (mActivity.selectedUserId != null && mActivity.selectedUserId.equalsIgnoreCase(myListData.getUserId())) {
            holder.emailButton.setChecked(true);
        } else {
            holder.emailButton.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Holds the row's radio button, looked up once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        RadioButton emailButton;

        ViewHolder(View itemView) {
            super(itemView);
            this.emailButton = itemView.findViewById(ViewIds.emailRadioButton);
        }
    }
}
