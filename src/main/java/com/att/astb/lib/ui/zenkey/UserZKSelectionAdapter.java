/*
 * Backs a single-choice list of ZenKey user IDs, one row each, drawing a selected or unselected
 * radio image per row. Tapping a row records its position, marks it, tells the owning
 * ZenKeyMultiIDActivity which ID was picked, and rebinds every row so only the tapped one stays
 * marked.
 */
package com.att.astb.lib.ui.zenkey;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ThemeDrawableIds;
import com.att.astb.lib.ViewIds;

import java.util.ArrayList;

public class UserZKSelectionAdapter extends RecyclerView.Adapter<UserZKSelectionAdapter.ViewHolder> {
    /**
     * The list passed to the constructor, held by reference; row count and row text come straight
     * from it.
     */
    private ArrayList<String> zenKeyUserInfos;
    /**
     * Position of the chosen row, or -1 while nothing is chosen; the activity reads it in onResume
     * to decide whether its button is enabled.
     */
    private int selectedPosition = -1;
    private Activity currentActivity;

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.relativeLayout.setClickable(true);

        viewHolder.zkUser.setText(zenKeyUserInfos.get(position));
        if(position == selectedPosition) {
            viewHolder.radioBtn.setBackground(currentActivity.getResources().getDrawable(ThemeDrawableIds.radio_selected));
        } else {
            viewHolder.radioBtn.setBackground(currentActivity.getResources().getDrawable(ThemeDrawableIds.radio_unselected));
        }

        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the position this row was bound at; for example, tapping
                // row 2 after row 0 sets this to 2.
                selectedPosition = position;
                String loggedInUser = zenKeyUserInfos.get(position);
                viewHolder.radioBtn.setBackground(currentActivity.getResources().getDrawable(ThemeDrawableIds.radio_selected));

                // The callback only reaches ZenKeyMultiIDActivity; any other owning activity gets
                // the highlight but no notice of the choice.
                if(selectedPosition != -1 && currentActivity instanceof ZenKeyMultiIDActivity) {
                    ((ZenKeyMultiIDActivity)currentActivity).enableContinueButton(loggedInUser);
                }
                // Rebinding all rows clears the old mark: in the example, row 0 is redrawn
                // unselected and row 2 selected.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_zenkey_user, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    public UserZKSelectionAdapter(ArrayList<String> items, Activity currentActivity) {
        this.zenKeyUserInfos = items;
        this.currentActivity = currentActivity;
    }

    @Override
    public int getItemCount() {
        return zenKeyUserInfos.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }



    // holds references to the views of each item of the RecyclerView
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        TextView zkUser;
        ImageView radioBtn;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

                relativeLayout = (RelativeLayout) itemLayoutView.findViewById(ViewIds.user_item_layout);
                radioBtn = itemLayoutView.findViewById(ViewIds.user_radio_button);
                zkUser = itemLayoutView.findViewById(ViewIds.zk_user_text);

        }
    }
}
