/*
 * Backs the chosen-sports list and lets a drag-and-drop list view reorder it. Tapping a row's
 * delete icon removes that sport here, appends it to the not-chosen list and refreshes both
 * adapters. If the not-chosen panel is closed, it opens it. Once this list is empty the sport
 * panel is hidden. NonSelectedSportsAdapter does the reverse on the same shared lists, and
 * moveItem reorders in place.
 */
package com.callevo.copilotcommercial.sports.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.sports.activity.EditSportsActivity;
import com.callevo.copilotcommercial.widget.DragAndDropListView;

import java.util.List;

/**
 * Adapter for the Selected Sports List(Drawer)
 */
public final class SelectedSportsAdapter extends BaseAdapter implements DragAndDropListView.DropListener {
    private LayoutInflater inflater;
    List items = null;
    List selectedList = null;
    private Context context;
    EditSportsActivity activity = null;
    SelectedSportHolder holder = null;

    public SelectedSportsAdapter(Context context, List items, List selectedsponsorsList,
                                 EditSportsActivity activity) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.selectedList = selectedsponsorsList;
        this.activity = activity;

    }

    /**
     * Rows are not clickable; only the delete icon responds.
     */
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public String getItem(int item) {
        return (String) items.get(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        SelectedSportHolder holder;
        if (row == null) {
            int layoutResource = context.getResources().getBoolean(R.bool.isTablet)
                ? R.layout.selectedsportitem : R.layout.selectedsportitem_phone;
            row = inflater.inflate(layoutResource, null);
            holder = new SelectedSportHolder(row);
            row.setTag(holder);

        } else {
            holder = (SelectedSportHolder) row.getTag();
        }

        holder.getItemName().setText(((CharSequence) items.get(position)));
        // The tag is "position,name", rewritten on every bind so recycled rows point at their
        // current item.
        holder.getDeleteIcon().setTag(position + "," + (String) items.get(position));
        holder.getDeleteIcon().setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // A limit of two keeps any comma inside the name: "3,A,B" splits to "3" and "A,B".
                String[] tag = view.getTag().toString().split(",", 2);
                items.remove(Integer.parseInt(tag[0]));
                // Refreshing right after removal gives the remaining rows tags with their new
                // positions.
                refresh();

                //if slide panel is closed
                if (!activity.isNonSelectedListShowed()) {

                    activity.showNonSelectedList(true);
                    addToList(tag);

                } else {
                    addToList(tag);

                }
                if (items.isEmpty()) {
                    activity.showSportList(false);
                }

            }

            private void addToList(String[] tag) {
                selectedList.add(tag[1]);
                activity.nonSelectedAdapter.refresh();

            }
        });

        return row;
    }


    /**
     * Example: items A,B,C moving from 0 to 2: removal gives B,C, then insertion at index 2 gives
     * B,C,A, so to counts positions after the removal. No redraw is requested here.
     */
    @Override
    public void moveItem(int from, int to) {
        String temp = (String) items.get(from);
        items.remove(from);
        items.add(to, temp);
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
