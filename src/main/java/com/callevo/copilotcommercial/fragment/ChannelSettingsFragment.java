package com.callevo.copilotcommercial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.SettingsActivity;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.util.ListViewHeightUtil;

public class ChannelSettingsFragment extends BaseFragment {
    private ListView filterList = null;
    private ListView channelList = null;
    private String[] filterLabels = new String[2];
    private String[] channelLabels = new String[2];
    private String hideSdDuplicatesLabel;
    private String hideAllHdLabel;
    private String showAllChannelsLabel;
    private String showChannelsIGetLabel;
    private AppPreferences prefs2;
    private View roundedCornersView;

    /**
     * The label is matched case-insensitively against the filter labels. A null or unknown label
     * yields 0, the first row, rather than -1.
     */
    public int indexOfFilter(String filter) {
        int ind = 0;
        if (filter != null)
            for (int i = 0; i < filterLabels.length; i++) {
                if (filter.equalsIgnoreCase(filterLabels[i])) {
                    ind = i;
                    break;
                }
            }
        return ind;
    }

    SettingsActivity settingsActivity=null;

    /**
     * Rows are only ever set to checked here, never unchecked. The channel list checks row 1 when
     * the show-channels-I-get flag is set and row 0 otherwise. If both hide flags were stored
     * true, both filter rows would be checked.
     */
    public void restoreSelection() {
        //Filter Listview reset
        if (prefs2.isHideSdDuplicate())
            filterList.setItemChecked((indexOfFilter(hideSdDuplicatesLabel)), true);

        if (prefs2.isHideHd())
            filterList.setItemChecked((indexOfFilter(hideAllHdLabel)), true);

        //Channel Listview reset
        channelList.setItemChecked(prefs2.isShowChannelsIget() ? 1 : 0, true);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideSdDuplicatesLabel = getResources().getString(R.string.hide_sd_duplicates);
        hideAllHdLabel = getResources().getString(R.string.hide_all_hd);
        showAllChannelsLabel = getResources().getString(R.string.show_all_channels);
        showChannelsIGetLabel = getResources().getString(R.string.show_channels_i_get);

        filterLabels[0] = hideSdDuplicatesLabel;
        filterLabels[1] = hideAllHdLabel;
        channelLabels[0] = showAllChannelsLabel;
        channelLabels[1] = showChannelsIGetLabel;


        prefs2 = DirectvApplication.getInstance().getPrefs();
        filterList = (ListView) getView().findViewById(R.id.filterList);
        channelList = (ListView) getView().findViewById(R.id.channelList);
        roundedCornersView = getView().findViewById(R.id.roundedCornersView);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), R.layout.setting_single_checked_text_view, filterLabels);
        filterList.setAdapter(adapter2);
        filterList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        filterList.setOnItemClickListener(filterItemListener);

        RelativeLayout relativeLayout = (RelativeLayout) getView().findViewById(R.id.channelRevWrapFilterList);
        ListViewHeightUtil.fitListHeight(getActivity(),relativeLayout,filterList,roundedCornersView);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.setting_single_radio_text_view, channelLabels);
        channelList.setAdapter(adapter);
        // The choice modes are set before restoreSelection runs below, because ListView ignores
        // setItemChecked under CHOICE_MODE_NONE.
        channelList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        channelList.setOnItemClickListener(channelItemListener);
        // Both click listeners use this reference, and the cast throws ClassCastException for any
        // other host.
        settingsActivity = (SettingsActivity)getActivity();

        //Restoring existing selection for channel and Filter option
        restoreSelection();


    }


    AdapterView.OnItemClickListener channelItemListener = new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
            // Both flags are read from the list after the click has been applied. In single-choice
            // mode exactly one of them ends up true.
            settingsActivity.refreshChannelCache = true;
            prefs2.setShowChannelsIget(channelList.isItemChecked(1));
            prefs2.setShowAllChannel(channelList.isItemChecked(0));
        }

    };

    AdapterView.OnItemClickListener filterItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> av, View v, int pos, long id) {

            settingsActivity.refreshChannelCache = true;
            // The clicked row's text, not its position, decides which filter changed.
            String selectedItem = av.getItemAtPosition(pos).toString();

            //Hide All HD
            if (selectedItem.equalsIgnoreCase(hideAllHdLabel)) {
                // Toggling HD hiding always clears SD-duplicate hiding, in preferences and in the
                // list. For example, checking row 1 while row 0 is checked leaves only row 1
                // checked.
                prefs2.setHideHd(filterList.isItemChecked(indexOfFilter(hideAllHdLabel)));
                prefs2.setHideSdDuplicate(false);
                filterList.setItemChecked((indexOfFilter(hideSdDuplicatesLabel)), false);

            }

            //Hide SD Duplicate
            if (selectedItem.equalsIgnoreCase(hideSdDuplicatesLabel)) {
                // This mirrors the HD case: the SD-duplicate flag takes the row's new state and HD
                // hiding is cleared.
                prefs2.setHideSdDuplicate(filterList.isItemChecked(indexOfFilter(hideSdDuplicatesLabel)));
                prefs2.setHideHd(false);
                filterList.setItemChecked((indexOfFilter(hideAllHdLabel)), false);

            }

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.channelsettings, container, false);
        return v;
    }
}
