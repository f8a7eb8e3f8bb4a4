/*
 * Feeds a sectioned grid from one mixed list, where String entries are section headings and
 * SportEvent entries are games. getItemViewType sorts each entry into heading, team game or other
 * game. getView inflates headings itself, hands games to SportsItemBinder and wires each game's
 * watch button to WatchOnTvHelper. isHeader and isEnabled reuse the same type. Each game row also
 * receives the nearest heading above it, found by headingFor, which shapes how its watch button
 * hides.
 */
package com.callevo.copilotcommercial.sports.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.s3.domain.data.SportEvent;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.widget.HeaderAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SportsGridAdapter extends BaseAdapter implements HeaderAdapter {
    private final List items;
    private final SportsItemBinder binder;
    /**
     * today is formatted once in the constructor with this pattern and handed to every bind.
     */
    private final SimpleDateFormat dateFormat = new TimeZoneDateFormat("yyyy-MM-dd");

    private boolean showScores;
    private String headingText;
    private final Activity activity;
    private final String today;


    public SportsGridAdapter(Activity activity, List items, boolean showScores) {
        this.activity = activity;
        this.items = items;
        this.showScores = showScores;
        binder = new SportsItemBinder(activity.getLayoutInflater());
        today = dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Redraws only when the flag actually changes.
     */
    public void setShowScores(boolean show) {
        if (showScores != show) {
            showScores = show;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null, which getItemViewType classes as type 1.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the view type so that the GridView underneath us
     * can appropriately construct responses.
     */
    public int getItemViewType(int position) {
        // Type 2 is a heading, 0 a team game with logos, 1 any other game; for example "On Now", a
        // team game and a golf event give 2, 0, 1. getViewTypeCount of three covers these, so rows
        // are recycled only within their type.
        if (getItem(position) instanceof String) {
            return 2;
        } else if (getItem(position) != null && ((SportEvent) getItem(position)).isTeamEvent()) {
            //has team images
            return 0;
        } else {
            return 1;
        }
    }

    public int getViewTypeCount() {
        return 3;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        int type = getItemViewType(position);
        TextView tv;
        Object item = getItem(position);
        switch (type) {
            case 0:
                // Each game bind looks up its heading again with headingFor.
                v = binder.bindTeamItem((SportEvent) item, v, parent, R.layout.sports_teams_grid_item, showScores, today,headingFor(position));
                bindWatchButton(v, (SportEvent) item);
                break;
            case 1:
                v = binder.bindGameItem((SportEvent) item, v, parent, R.layout.sports_no_teams_grid_item, today,headingFor(position));
                bindWatchButton(v, (SportEvent) item);
                break;
            case 2:
                if (v == null) {
                    // A heading row is inflated only when no recycled heading view is supplied.
                    tv = (TextView) activity.getLayoutInflater().inflate(R.layout.sport_heading_item, parent, false);
                    v = tv;
                } else {
                    tv = (TextView) v;
                }
                // Event rows are passed the nearest heading above them as gridType; under
                // "On Now", for example, a hidden watch button is INVISIBLE rather than GONE.
                headingText = (String) item;
                tv.setPadding((int) activity.getResources().getDimension(R.dimen.width_percent_1),0,0,0);
                tv.setText(headingText);
                break;
            default:
                throw new IllegalStateException("Unknown view type " + type + " at position " + position);
        }
        return v;
    }

    /**
     * Walks back from position itself to the first String; for "On Now", g1, g2, "Later", g3,
     * position 2 gives "On Now" and position 4 gives "Later". Null when no heading precedes it.
     */
    private String headingFor(int position) {
        for (int i = position; i >= 0; i--) {
            Object o = getItem(i);
            if (o instanceof String) {
                return (String) o;
            }
        }
        return null;
    }

    /**
     * The listener captures this event; rebinding a recycled row replaces it.
     */
    private void bindWatchButton(View v, final SportEvent event) {
        View view = v.findViewById(R.id.watchOnTv);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WatchOnTvHelper.showWatchOnTvPopup(activity, view, event);
            }
        });
    }

    @Override
    public boolean isHeader(int position) {
        return getItemViewType(position) == 2;
    }

    /**
     * Headings are disabled, so only game rows take clicks.
     */
    public boolean isEnabled(int position) {
        int type = getItemViewType(position);
        return type == 0 || type == 1;
    }

    public int getCount() {
        return items.size();
    }
}
