/*
 * Shows the teams of one sport as a multiple-choice list and keeps the user's picked teams in
 * preferences as a comma-separated string of team codes. The sport comes from a "SportData"
 * argument or from loadTeams; either way the progress panel is shown and the teams loader is
 * restarted. onCreateLoader builds an S3 request for that sport. onLoadFinished sorts the result
 * by name, fills the list, and swaps the progress panel for the list or the no-data panel.
 * showTeams pre-checks the rows whose codes are stored, and each row click toggles that row's code
 * in the stored string.
 */
package com.callevo.copilotcommercial.sports.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.callevo.commercialcommon.lib.net.s3.domain.TeamsData;
import com.callevo.commercialcommon.lib.net.s3.domain.data.Sport;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.loader.ChainedResult;
import com.callevo.copilotcommercial.loader.S3Loader;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.sports.util.CheckedSportTeamAdapter;
import com.callevo.copilotcommercial.sports.util.WatchOnTvHelper;
import com.callevo.copilotcommercial.util.ItemNameComparator;

import java.util.Collections;
import java.util.List;

public class SportTeamsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<ChainedResult> {
    /**
     * Sport whose teams are fetched; onCreateLoader reads its id, so it must be set before the
     * loader starts.
     */
    private Sport sportData = null;
    private RelativeLayout progressLayout = null;
    private RelativeLayout noDataLayout = null;
    private LinearLayout teamsLayout = null;
    private ListView teamsList = null;
    /**
     * Team objects last passed to showTeams, in display order; the click listener maps row names
     * back to codes through it.
     */
    private List teams = null;

    @SuppressWarnings("unchecked")
	@Override
    public void onLoadFinished(Loader<ChainedResult> loader, ChainedResult result) {
        if (loader.getId() == R.id.loader_s3_get_teams) {
            int size = 0;
            if (result.isSuccess()) {
                // The value is cast to TeamsData only on success; a failed load keeps size at 0
                // and falls through to the no-data panel.
                TeamsData sports = (TeamsData) result.getValue();
                List teamList = sports.getTeams();
                // Sorting happens in place, so the same sorted list becomes teams and sets the row
                // order used by showTeams.
                Collections.sort(teamList, new ItemNameComparator());
                showTeams(teamList);
                size = teamList.size();
            }
            progressLayout.setVisibility(View.GONE);
            if ( size > 0 ) {
                teamsLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                teamsLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
            // The loader is dropped once its result is used, so it does not deliver again; the
            // next loadTeams creates a fresh one through restartLoader.
            getLoaderManager().destroyLoader(R.id.loader_s3_get_teams);
        }

    }

    /**
     * Toggles the clicked team's code in the stored selection. Whether a code is added or removed
     * depends on whether it is already in preferences, not on the row's check state. For example,
     * with "A,B,C" stored, a click on B gives ",A,C," after the replace and "A,C" after the outer
     * commas are cut, while a click on D gives "A,B,C,D".
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CheckedTextView ctv = (CheckedTextView) view.findViewById(R.id.sportTeam);
            String tmp = "";

            // The check-mark drawable is set to match the CheckedTextView's current checked state.
            if (ctv.isChecked()) {
                ctv.setCheckMarkDrawable(R.drawable.checkbox_onlightbg_select);
            } else {
                ctv.setCheckMarkDrawable(R.drawable.checkbox_onlightbg_idle);
            }
            teamsList.invalidate();
            tmp = getPrefs().getMyTeam();
            String item = WatchOnTvHelper.findCodeByName(teams, parent.getItemAtPosition(position).toString());
            // A null or empty stored value means nothing is selected yet, so the code is stored
            // alone without a leading comma.
            if ( tmp!=null && tmp.length() > 0 ) {
                // The list is wrapped in commas so only whole codes match; removing a sole entry
                // leaves "".
                if ( ("," + tmp + ",").contains("," + item + ",")){
                    //remove from the preferences
                    String padded = ("," + tmp + ",").replace("," + item + ",", ",");
                    tmp = padded.length() > 1 ? padded.substring(1, padded.length() - 1) : "";
                    getPrefs().setMyTeam(tmp);
                } else {
                    tmp +=  "," + item;
                    getPrefs().setMyTeam(tmp);
                }
            } else {
                getPrefs().setMyTeam(item);
            }
        }

    };

    /**
     * Binds the names to the list and checks the rows of stored teams. For each stored code the
     * team name is looked up and compared case-insensitively with every displayed name, so a code
     * with no matching team checks nothing and a name shown twice is checked at both positions.
     */
    public void showTeams(List teamList) {
        teams = teamList;
        String[] list = WatchOnTvHelper.extractNames(teamList);
        // The adapter gets the same names array whose indexes the loop below uses as list
        // positions.
        teamsList.setAdapter(new CheckedSportTeamAdapter(getActivity(), list, teams));
        teamsList.setItemsCanFocus(false);

        String value = getPrefs().getMyTeam();
        if ( !value.equalsIgnoreCase("") ) {
            String []tmp= value.split(",");
            if (tmp != null && tmp.length > 0) {
                for (int index = 0; index < tmp.length; index++) {
                    for (int i = 0; i < list.length; i++) {
                        if (WatchOnTvHelper.findNameByCode(teams, tmp[index]) != null && WatchOnTvHelper.findNameByCode(teams, tmp[index]).equalsIgnoreCase(list[i])) {
                            teamsList.setItemChecked(i, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called to switch sport; restartLoader replaces any earlier loader with this id, so the new
     * sportData is the one requested.
     */
    public void loadTeams(Sport sport) {
        sportData = sport;
        progressLayout.setVisibility(View.VISIBLE);
        teamsLayout.setVisibility(View.GONE);
        getLoaderManager().restartLoader(R.id.loader_s3_get_teams, null, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        progressLayout = (RelativeLayout) getView().findViewById(R.id.teamsProgressLayout);
        noDataLayout = (RelativeLayout) getView().findViewById(R.id.no_data_layout);
        teamsLayout = (LinearLayout) getView().findViewById(R.id.teamsLayout);
        teamsList = (ListView) getView().findViewById(R.id.sport_teams_list);
        // Several teams can be checked at once, and the ListView keeps the checked state for each
        // position.
        teamsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        teamsList.setItemChecked(0, true);
        teamsList.setDivider(getActivity().getResources().getDrawable(R.drawable.common_divider_line));
        teamsList.setOnItemClickListener(itemClickListener);

        // A sport passed in the arguments starts loading at once; without one the list gets an
        // empty adapter and waits for loadTeams.
        if ( getArguments() != null && getArguments().getSerializable("SportData") != null) {
            sportData = (Sport) getArguments().getSerializable("SportData");
        }

        if (sportData == null) {
            teamsList.setAdapter(new ArrayAdapter(getActivity(), R.layout.multi_checked_text_view, new String[]{}));
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            teamsLayout.setVisibility(View.GONE);
            getLoaderManager().restartLoader(R.id.loader_s3_get_teams, null, this);
        }

    }

    @Override
    public void onLoaderReset(Loader<ChainedResult> loader) {

    }

    @Override
    public Loader<ChainedResult> onCreateLoader(int id, Bundle args) {
        AppPreferences config = getPrefs();
        if (id == R.id.loader_s3_get_teams) {
            // Builds the request from the stored S3 endpoint, client id, key and bucket plus the
            // current sport's id; sportData must be non-null here.
            return S3Loader.newTeamsLoader(getActivity(), config.getS3Url(), config.getS3ClientId(), config.getS3Key(), config.getS3Config().bucket, sportData.getId());
        } else {
            // Only the teams loader id is handled; any other id is rejected.
            throw new IllegalArgumentException("Unknonwn loader id " + id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sports_team, container, false);
    }

}
