/*
 * Binds each UserInfo in the list to a radio-button row labelled with its user ID after
 * AccountTypes.removeDummyUserIdDomain. A change in a row's checked state calls
 * DeviceAuthActivity.enableContinueButton with that row's user. Binding checks a row only when its
 * ID matches the activity's selectedUserInfo, ignoring case.
 */
package com.att.astb.lib.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.halox.common.beans.AccountTypes;

import java.util.ArrayList;

public class DeviceAuthSelectionAdapter extends RecyclerView.Adapter<DeviceAuthSelectionAdapter.ViewHolder> {

    ArrayList<UserInfo> accountList;
    private DeviceAuthActivity deviceAuthActivity;

    public DeviceAuthSelectionAdapter(ArrayList<UserInfo> userInfoArrayList, DeviceAuthActivity deviceAuthActivity) {
        super();
        this.accountList = userInfoArrayList;
        this.deviceAuthActivity = deviceAuthActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.device_auth_selection_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return accountList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton selection;

        public ViewHolder(View view) {
            super(view);
            this.selection = (RadioButton) view.findViewById(ViewIds.selection_radio_button);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final UserInfo userInfo = accountList.get(position);
        String userName = "";
        // A null user ID leaves the row's label empty.
        if (userInfo.getUserId() != null)
            userName = AccountTypes.removeDummyUserIdDomain(userInfo.getUserId());
        holder.selection.setText(userName);

        // The listener is replaced before setChecked below, so a recycled holder never reports the
        // user of the row it showed before, and a state change made during binding reaches
        // enableContinueButton with this row's user.
        holder.selection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deviceAuthActivity.enableContinueButton(userInfo);
            }
        });

        // A row is checked only when a selection exists with a non-empty ID equal to this row's ID
        // ignoring case; every other row is explicitly unchecked so recycled holders lose a
        // previous checked state.
        if (deviceAuthActivity != null && deviceAuthActivity.selectedUserInfo != null && !TextUtils.isEmpty(deviceAuthActivity.selectedUserInfo.getUserId())
                && deviceAuthActivity.selectedUserInfo.getUserId().equalsIgnoreCase(userInfo.getUserId())) {
            holder.selection.setChecked(true);
        } else {
            holder.selection.setChecked(false);
        }
    }
}
