/*
 * Combines several collapsible section adapters (biography, upcoming roles, filmography, awards)
 * into one list adapter by flattening their rows into a single index. The constructor always adds
 * the biography section, and adds each other section only when its input list is non-null and
 * non-empty; the order of adding is the order of display. A shared observer on the non-biography
 * sections rebuilds the flat index and then notifies this adapter's own observers. View type, view
 * creation and clicks are passed to the owning section with the row's position inside that
 * section.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityDetailData;
import com.callevo.copilotcommercial.smartsearch.constants.SmartSearchCategoryType;

import java.util.ArrayList;
import java.util.List;

public class CelebritySearchAdapter extends BaseAdapter
        implements AdapterView.OnItemClickListener {

    /**
     * Holds the sections in display order; rebuildItems walks this list, so the order here is the
     * order of rows on screen.
     */
    private final ArrayList<CollapsibleResultAdapter> sections;
    private final PersonBiographyAdapter biographySection;
    private final SmartSearchPersonUpcomingAdapter roleSection;
    private final PersonFilmographyAdapter filmographySection;
    private final PersonAwardsAdapter awardsSection;

    /**
     * Rebuilds before notifying so that any list that queries views in response already sees the
     * new flat index.
     */
    private DataSetObserver sectionObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
            notifyDataSetChanged();
        }
    };

    /**
     * Maps one global row to its section and to the row's position within that section.
     */
    private class FlatItem {
        public CollapsibleResultAdapter section;
        public int position;
    }

    /**
     * A snapshot built by rebuildItems, whereas getCount sums the sections' live counts each time
     * it is called.
     */
    private ArrayList<FlatItem> flatItems;

    public CelebritySearchAdapter(Activity activity, List roles,
            ArrayList awards, ArrayList filmographies,
            CelebrityDetailData detail, String celebHeaderName) {
        sections = new ArrayList<CollapsibleResultAdapter>();

        biographySection = new PersonBiographyAdapter(activity);
        roleSection = new SmartSearchPersonUpcomingAdapter(activity);
        filmographySection = new PersonFilmographyAdapter(activity);
        awardsSection = new PersonAwardsAdapter(activity);

        // setDetail reads index 0 of a list, so the single detail is wrapped in a one-element
        // list; with a null detail setDetail is not called and the biography section keeps no
        // detail.
        ArrayList detailList = new ArrayList();
        if(null != detail) {
            detailList.add(detail);
            biographySection.setDetail(detailList);
        }
         
        // The biography section is added even when detail is null, so it is always first in the
        // list.
        biographySection.setHeaderName(celebHeaderName);
        sections.add(biographySection);

        // A null or empty list leaves its section out entirely, so it adds no rows and gets no
        // observer.
        if (roles != null && !roles.isEmpty()) {
            roleSection.setAppearances(roles);
            sections.add(roleSection);
        }

        if (filmographies != null && !filmographies.isEmpty()) {
            filmographySection.setFilmographies(filmographies);
            sections.add(filmographySection);
        }

        if (awards != null && !awards.isEmpty()) {
            awardsSection.setAwards(awards);
            sections.add(awardsSection);
        }

        // Biography changes are not observed and never trigger a rebuild; only the other added
        // sections are.
        for (CollapsibleResultAdapter section : sections) {
            if(section instanceof PersonBiographyAdapter){
                continue;
            }
            section.registerDataSetObserver(sectionObserver);
        }

        // Runs once after all sections are added so the flat index exists before the first
        // getView.
        rebuildItems();
    }

    /**
     * Reuses the existing list when there is one. Example: a biography section of count 1 followed
     * by an awards section of count 3 gives (bio,0), (awards,0), (awards,1), (awards,2), so global
     * row 2 maps to awards row 1.
     */
    private void rebuildItems() {
        if (flatItems == null) {
            flatItems = new ArrayList<FlatItem>();
        } else {
            flatItems.clear();
        }

        for (CollapsibleResultAdapter section : sections) {
            int sectionCount = section.getCount();
            for (int sectionItem = 0; sectionItem < sectionCount; sectionItem++) {
                FlatItem flatItem = new FlatItem();
                flatItem.section = section;
                flatItem.position = sectionItem;
                flatItems.add(flatItem);
            }
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        for (CollapsibleResultAdapter section : sections) {
            count += section.getCount();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires every value returned by getItemViewType to lie between 0 and this count
        // minus one, so each section's view types must fit that range.
        return SmartSearchCategoryType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The global position is turned into the owning section and its local position; the same
        // lookup is used by getView and onItemClick.
        FlatItem item = flatItems.get(position);
        return item.section.getItemViewType(item.position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlatItem item = flatItems.get(position);
        return item.section.getView(item.position, convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        FlatItem item = flatItems.get(position);
        // The section receives its own local position, while the parent, view and id are passed on
        // unchanged.
        item.section.onItemClick(parent, view, item.position, id);
    }
}
