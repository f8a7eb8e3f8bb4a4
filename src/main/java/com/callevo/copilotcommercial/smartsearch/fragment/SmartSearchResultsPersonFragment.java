/*
 * Loads a celebrity's detail with awards, filmography and appearances and shows them in one list.
 * The host must call setCelebrityId and setCelebrityName before onActivityCreated, where both go
 * into the loader arguments and the loader is started. onCreateLoader builds the PGWS request, and
 * onLoadFinished copies the response lists and binds a CelebritySearchAdapter that also handles
 * item clicks. Three loaded flags gate that binding, and they are set only on a successful result.
 */
package com.callevo.copilotcommercial.smartsearch.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.callevo.commercialcommon.lib.net.pgws.domain.CelebrityDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityDetailData;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.loader.ChainedResult;
import com.callevo.copilotcommercial.loader.PgwsLoader;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.smartsearch.activity.SmartSearchResultsPersonActivity;
import com.callevo.copilotcommercial.smartsearch.util.CelebritySearchAdapter;

import java.util.ArrayList;

/**
 * This shows the detail of a celebrity. The celebrity detail together with awards,
 * filmography, and appearances is requested from PGWS by a single loader.
 *
 */
public class SmartSearchResultsPersonFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<ChainedResult> {

    /**
     * Set through the setters by the hosting activity. The id is only sent to the loader, while
     * the name also goes to the adapter.
     */
    private String celebrityId;
    private String celebrityName;
    private RelativeLayout celebrityLayout = null;
    private RelativeLayout loadingLayout = null;
    private ListView celebrityList = null;
    /**
     * The three flags are set together on a successful load and are never reset, so they stay true
     * for later results.
     */
    private boolean awardsLoaded = false;
    private boolean detailsLoaded = false;
    /**
     * Reused Bundle for the id and name. initLoader passes it to onCreateLoader only when no
     * loader with that id exists yet.
     */
    private Bundle loaderArgs = new Bundle();
    private CelebrityDetailData celebrityDetail;
    private boolean filmographyLoaded = false;
    /**
     * Copies of the response lists. They stay null until a successful load.
     */
    private ArrayList appearances;
    private ArrayList awards;
    private ArrayList filmography;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		int layoutResource;

		// The isTablet boolean picks the tablet or phone layout. Each one needs the celebrity,
		// RLayoutCE, celebData and celeb_list views used later.
		if (getResources().getBoolean(R.bool.isTablet)) {
			layoutResource = R.layout.smart_search_results_person_fragment;
		} else {
			layoutResource = R.layout.smart_search_results_person_phone_fragment;
		}

		View view = inflater.inflate(layoutResource, container, false);

        return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

        // Unlike the lookups through the activity, these ids are searched only within this
        // fragment's own layout.
        celebrityLayout = (RelativeLayout) getView().findViewById(R.id.celebrity);
        loadingLayout = (RelativeLayout) getView().findViewById(R.id.RLayoutCE);
        celebrityList = (ListView) getView().findViewById(R.id.celebData);

        loaderArgs.putString(SmartSearchResultsPersonActivity.CELEBRITY_ID, celebrityId);
        loaderArgs.putString(SmartSearchResultsPersonActivity.CELEBRITY_NAME,celebrityName);

        // After a configuration change, initLoader reconnects to the existing loader and delivers
        // its last result again. Otherwise it calls onCreateLoader.
        getLoaderManager().initLoader(R.id.loader_pgws_get_celebrity_detail_all_info,
                loaderArgs, this);
	}

    @Override
    public Loader<ChainedResult> onCreateLoader(int id, Bundle args) {
        final AppPreferences prefs = getPrefs();
        // Asks for "hd,sd" by default, narrowed to "sd" when the preferences report HD as hidden.
        String res = "hd,sd";
        Loader loader;

        switch (id) {
            case R.id.loader_pgws_get_celebrity_detail_all_info:
                if (prefs.isHdHidden()) {
                    res = "sd";
                }

                // One request covers the detail plus the awards, filmography and appearance
                // sections, keyed by the celebrity id from the args. The name is not sent.
                loader = PgwsLoader.newCelebrityLoader(getActivity(), prefs.getPgwsUrl(),
                        prefs.getCredentials(), args.getString(SmartSearchResultsPersonActivity.CELEBRITY_ID),
                        "V",
                        "medium", "", "", "",
                        "awards,filmography,appearance", res);
                break;
            default:
                // Only one loader id is started by this fragment, so any other id throws.
                throw new IllegalArgumentException("Unknown loader " + id);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<ChainedResult> loader, ChainedResult data) {
        switch (loader.getId()) {
            case R.id.loader_pgws_get_celebrity_detail_all_info:
                // On failure the loading layout is hidden and the celebrity layout shown, but the
                // flags stay false, so no adapter is bound.
                if (data.isSuccess()) {
                    CelebrityDetailResponse celebrityDetailResponse =
                            (CelebrityDetailResponse) data.getValue();
                    celebrityDetail = celebrityDetailResponse.getCelebrityDetailData();

                    // Each response list is copied into a new ArrayList before it reaches the
                    // adapter.
                    awards = new ArrayList(celebrityDetailResponse.getAwards());
                    filmography = new ArrayList(celebrityDetailResponse.getFilmography());
                    appearances = new ArrayList(celebrityDetailResponse.getAppearances());

                    detailsLoaded = true;
                    awardsLoaded = true;
                    filmographyLoaded = true;

                    loadingLayout.setVisibility(View.GONE);
                    celebrityLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    celebrityLayout.setVisibility(View.VISIBLE);
                }

                // After a success all three flags are true, so the adapter is bound, and it serves
                // as its own item click listener.
                if ((detailsLoaded) && (awardsLoaded)
                        && (filmographyLoaded)) {
                    CelebritySearchAdapter adapter =
                            new CelebritySearchAdapter(getActivity(), appearances, awards,
                                    filmography, celebrityDetail, celebrityName);
                    celebrityList.setAdapter(adapter);
                    celebrityList.setOnItemClickListener(adapter);
                    View view = getView();
                    // RLayoutCE is the same view held in loadingLayout, so this hides it again
                    // while showing celeb_list.
                    view.findViewById(R.id.celeb_list).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.RLayoutCE).setVisibility(View.GONE);
                }
                break;
            default:
                throw new IllegalStateException("Unknown loader " + loader.getId());
        }
    }

    @Override
    public void onLoaderReset(Loader<ChainedResult> loader) {
    }

    /**
     * Must be called before onActivityCreated, or the loader arguments carry a null id.
     */
    public void setCelebrityId(String celebrityId) {
        this.celebrityId = celebrityId;
    }

    public void setCelebrityName(String celebrityName) {
        this.celebrityName = celebrityName;
    }
}
