/*
 * Backs the user list on MultipleUserScreen with one radio button per UserInfo. The shown text is
 * the user ID after AccountTypes.removeDummyUserIdDomain. Rows keep no checked state of their own:
 * each bind checks the row whose ID matches the screen's selectedUserId, ignoring case, so only
 * that row stays checked after a refresh. A change of checked state calls back into the screen's
 * enableContinueButton.
 */
package com.att.astb.lib.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.halox.common.beans.AccountTypes;

import java.util.ArrayList;

public class MultipleUserSelectionAdapter extends RecyclerView.Adapter<MultipleUserSelectionAdapter.ViewHolder> {

    ArrayList<UserInfo> userInfos;
    private MultipleUserScreen mActivity;
    private int selectedUser = -1;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        UserInfo userInfo = userInfos.get(i);
        String userId = userInfo.getUserId();
        String updatedId = AccountTypes.removeDummyUserIdDomain(userId);
        viewHolder.emailBtn.setText(updatedId);

        // The listener is attached before setChecked below, so binding itself can fire it; the
        // screen defers its refresh for that reason.
        viewHolder.emailBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mActivity.enableContinueButton(userInfo);
            }
        });

        // A null selection leaves every row unchecked.
        String selectedid = mActivity.selectedUserId;
        if(selectedid!=null && selectedid.equalsIgnoreCase(userInfo.getUserId())){
            viewHolder.emailBtn.setChecked(true);
        }else {
            viewHolder.emailBtn.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        return userInfos.size();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.multipleUserItem, viewGroup, false);
        return new ViewHolder(view);
    }

    public MultipleUserSelectionAdapter(ArrayList<UserInfo> userInfos, MultipleUserScreen mActivity) {
        // The list is held by reference, so the adapter shows whatever the screen's list holds.
        this.userInfos = userInfos;
        this.mActivity = mActivity;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        RadioButton emailBtn;
        public ViewHolder(View itemView) {
            super(itemView);
            emailBtn = (RadioButton) itemView.findViewById(ViewIds.emailButton);
        }
    }
}
