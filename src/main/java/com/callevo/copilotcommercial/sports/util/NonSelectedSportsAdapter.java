/*
 * Backs the list of sports not yet chosen, editing a mutable list its caller passes in. Tapping a
 * row's add icon removes that sport here, appends it to the selected list and refreshes both
 * adapters. If the selected panel is closed, it opens it through EditSportsActivity. Once this
 * list is empty the activity hides it. SelectedSportsAdapter moves sports the other way, so both
 * adapters edit lists they share.
 */
package com.callevo.copilotcommercial.sports.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.sports.activity.EditSportsActivity;

import java.util.List;

//Adapter for the Non Selected Sports List(Drawer)
public class NonSelectedSportsAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List items;
    List selectedList = null;
    EditSportsActivity editSportsActivity = null;


    public NonSelectedSportsAdapter(Activity a, List sports, List selectedSport, EditSportsActivity activity) {
        this.activity = a;
        this.items = sports;
        inflater = LayoutInflater.from(a);
        selectedList = selectedSport;
        editSportsActivity = activity;

    }

    /**
     * Rows themselves are not clickable; only the add icon responds.
     */
    public boolean isEnabled(int position) {
        return false;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final NonSelectedSportHolder holder;
        if (row == null) {
            // The tablet or phone layout is picked only on inflation; a recycled row keeps the
            // layout it was built with.
            int layoutResource = activity.getResources().getBoolean(R.bool.isTablet)
                ? R.layout.nonselectedsportsitem : R.layout.nonselectedsportsitem_phone;
            row = inflater.inflate(layoutResource, null);
            holder = new NonSelectedSportHolder(row);
            row.setTag(holder);
        } else {
            holder = (NonSelectedSportHolder) row.getTag();
        }


        // The tag packs position and name, for example "2,Golf", so the listener reads both from
        // the tapped view; it is rewritten on each bind.
        holder.getAddIcon().setTag(position + "," + (String) items.get(position));
        holder.getAddIcon().setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                String[] tag = view.getTag().toString().split(",");
                // Removal by index is followed by refresh, which rebinds rows so their tags match
                // the shifted positions.
                items.remove(Integer.parseInt(tag[0].trim()));
                refresh();
                //if slide panel is closed
                if (!editSportsActivity.isSportListShowed()) {
                    editSportsActivity.showSportList(true);
                    addSelected(tag);
                } else {
                    addSelected(tag);
                }
                if (items.isEmpty()) {
                    editSportsActivity.showNonSelectedList(false);
                }

            }

            private void addSelected(String[] tag) {
                selectedList.add(tag[1]);
                editSportsActivity.selectedAdapter.refresh();

            }
        });

        holder.getSportName().setText((CharSequence) items.get(position));

        return row;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
