/*
 * Shows an array of team names as a checkable list, one CheckedTextView per row. Each row's check
 * mark comes from isSelected. On every call it rereads the saved comma-separated team codes from
 * the application preferences and maps each code to a name with WatchOnTvHelper.findNameByCode
 * over the sport list. It then compares that name case-insensitively with the row text. Nothing is
 * cached, so a changed preference shows on the next redraw.
 */
package com.callevo.copilotcommercial.sports.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;

import java.util.List;

//Adapter for the checkable sport team list
public class CheckedSportTeamAdapter extends BaseAdapter {
    String[] teams = null;
    LayoutInflater inflater;
    boolean checked = false;
    String selectedValue=null;
    List sportList = null;

    public CheckedSportTeamAdapter(Activity a, String[] sports,
                                   List sportsName) {

        inflater = LayoutInflater.from(a);
        this.teams = sports;
        this.sportList = sportsName;
    }

    public boolean isEnabled(int position) {
        return true;
    }
    /**
     * Example: a saved value "12,45" gives two codes, and the row is checked if either resolves to
     * its name; an empty value gives no codes and returns false.
     */
    public boolean isSelected(String name){
        selectedValue = DirectvApplication.getInstance().getPrefs().getMyTeam();
        String ids[] = null;
        if(!selectedValue.equalsIgnoreCase("")){
            ids = selectedValue.split(",");
        }
        if(ids != null && ids.length > 0)
        {
            for(int i = 0; i < ids.length; i++ )
            {
                // A code with no matching name yields null and is skipped.
                if(WatchOnTvHelper.findNameByCode(sportList, ids[i]) != null &&   WatchOnTvHelper.findNameByCode(sportList, ids[i]).equalsIgnoreCase(name))
                    return true;

            }
        }
        return false;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        CheckedTextView sportName = null;


        if (row == null) {
            row = inflater.inflate(R.layout.multi_checked_text_view, null);

            sportName = ((CheckedTextView) row.findViewById(R.id.sportTeam));

            // The tag holds the CheckedTextView itself, so a recycled row skips the lookup.
            row.setTag(sportName);


        } else {
            sportName = (CheckedTextView) row.getTag();

        }

        sportName.setText(teams[position]);

        if(isSelected(teams[position]))
        {
            sportName.setCheckMarkDrawable(R.drawable.checkbox_onlightbg_select);
        }
        else {
            // Unchecked rows are given white text and the idle box.
            sportName.setTextColor(Color.WHITE);

            sportName.setCheckMarkDrawable(R.drawable.checkbox_onlightbg_idle);
        }
        return row;
    }

    @Override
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
