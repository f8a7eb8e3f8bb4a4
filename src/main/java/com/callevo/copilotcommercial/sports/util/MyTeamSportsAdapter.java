/*
 * Lists an array of team names as plain text rows. A row is inflated only when none is recycled;
 * its TextView is stored as the row's tag and reused afterwards. A position is used directly as
 * the array index and as the item id.
 */
package com.callevo.copilotcommercial.sports.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;

public class MyTeamSportsAdapter extends BaseAdapter {
    String[] teams = null;
    LayoutInflater inflater;

    public MyTeamSportsAdapter(Activity a, String[] sports) {

        inflater = LayoutInflater.from(a);
        this.teams = sports;

    }

    /**
     * Every row is enabled, so each can be clicked.
     */
    public boolean isEnabled(int position) {
        return true;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        TextView sportName;


        if (row == null) {
            row = inflater.inflate(R.layout.my_team_sports_list_item_layout, null);

            sportName = ((TextView) row.findViewById(R.id.sportTeam));

            row.setTag(sportName);


        } else {
            sportName = (TextView) row.getTag();

        }

        // Text is rebound on every call, since a recycled row still shows the name of its previous
        // position.
        sportName.setText(teams[position]);

        return row;
    }

    public String getItem(int position) {
        return teams[position];
    }

    @Override
    public int getCount() {
        return teams.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
