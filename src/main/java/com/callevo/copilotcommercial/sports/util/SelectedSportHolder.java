/*
 * Caches the delete icon and name text of one row in the chosen-sports list, looking each up in
 * the row view on first request; SelectedSportsAdapter keeps one in each inflated row's tag.
 */
package com.callevo.copilotcommercial.sports.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;

public class SelectedSportHolder {

    View itemView;

    public SelectedSportHolder(View itemView)
    {
        this.itemView = itemView;
    }
    TextView itemName = null;
    ImageView leftIcon = null;
    ImageView rightIcon = null;
    ImageView deleteIcon = null;
    LinearLayout container = null;

    public ImageView getDeleteIcon()
    {
        // A missing id keeps the field null, so the lookup repeats.
        if(deleteIcon == null)

            deleteIcon = ((ImageView) this.itemView.findViewById(R.id.deleteIcon));



        return deleteIcon;
    }

    public TextView getItemName()
    {
        if(itemName == null)

            itemName = ((TextView) this.itemView.findViewById(R.id.selectedSportsItem));



        return itemName;
    }
}
