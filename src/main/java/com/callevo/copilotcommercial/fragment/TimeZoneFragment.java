/*
 * Shows a single-choice list of the zone labels in TimeZoneDateFormat and checks the one matching
 * the saved time zone preference. On a tap it saves the label, stores its index in
 * TimeZoneDateFormat's shared static selectedZoneIndex and calls DateUtils.syncTimeZone. The
 * preference holds the label text itself, so finding the saved entry is a label comparison.
 */
package com.callevo.copilotcommercial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.util.ListViewHeightUtil;

public class TimeZoneFragment extends BaseFragment {

    private ListView zoneListView = null;
    /**
     * Used when nothing is saved or no label matches, which selects the first label.
     */
    private int defaultZoneIndex = 0;
    private View roundedCornersView;
    private RelativeLayout channelFilterList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.timezone, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        zoneListView = (ListView) getView().findViewById(R.id.timezoneList);

        roundedCornersView = getView().findViewById(R.id.roundedCornersView);
        channelFilterList = (RelativeLayout) getView().findViewById(R.id.channelRevWrapFilterList);

        zoneListView.setAdapter(new ArrayAdapter(getActivity(), R.layout.setting_single_radio_text_view, TimeZoneDateFormat.zoneLabels));
        zoneListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        zoneListView.setOnItemClickListener(itemClickListener);
        // Besides checking the row, getSelectedZoneIndex writes the shared static index when the
        // saved label is found.
        zoneListView.setItemChecked(getSelectedZoneIndex(), true);
    }

    public void onResume() {

        super.onResume();

        // Recomputes the list height through ListViewHeightUtil on every resume, using the wrapper
        // layout and the rounded-corners view.
        ListViewHeightUtil.fitListHeight(getActivity(), channelFilterList, zoneListView, roundedCornersView);
    }

    /**
     * The preference must not be null, or the equals call throws. If the saved string matches the
     * label at index 3 ignoring case, this returns 3 and sets selectedZoneIndex to 3. With no
     * match it returns the default and leaves the shared index unchanged.
     */
    public int getSelectedZoneIndex() {
        String tz = DirectvApplication.getInstance().getPrefs().getTimeZone();
        if (tz.equals("")) {
            return defaultZoneIndex;
        }
        for (int i = 0; i < TimeZoneDateFormat.zoneLabels.length; i++) {
            if (tz.equalsIgnoreCase(TimeZoneDateFormat.zoneLabels[i])) {
                TimeZoneDateFormat.selectedZoneIndex = i;
                return i;
            }
        }
        return defaultZoneIndex;
    }


    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Saves the item's toString, which is the label itself. That is the same text
            // getSelectedZoneIndex compares against.
            DirectvApplication.getInstance().getPrefs().setTimeZone(parent.getItemAtPosition(position).toString());


            // Keeps the shared index in step with the saved label, just as getSelectedZoneIndex
            // does when the screen loads.
            TimeZoneDateFormat.selectedZoneIndex = position;

            DateUtils.syncTimeZone();


        }

    };

}
