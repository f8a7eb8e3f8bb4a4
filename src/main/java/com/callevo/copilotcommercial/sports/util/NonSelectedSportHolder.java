/*
 * Caches the add icon and name text of one row in the list of sports not yet chosen, fetching each
 * view from the row on first use.
 */
package com.callevo.copilotcommercial.sports.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;

public class NonSelectedSportHolder {

    View itemView;

    public NonSelectedSportHolder(View itemView)
    {
        this.itemView = itemView;
    }
    TextView sportName = null;
    ImageView addIcon = null;


    public ImageView getAddIcon()
    {
        // If the id is absent the field stays null and the search is retried.
        if(addIcon == null)

            addIcon = ((ImageView) this.itemView.findViewById(R.id.addIcon));



        return addIcon;
    }

    public TextView getSportName()
    {
        if(sportName == null)

            sportName = ((TextView) this.itemView.findViewById(R.id.nonselectedsportItem));



        return sportName;
    }
}
