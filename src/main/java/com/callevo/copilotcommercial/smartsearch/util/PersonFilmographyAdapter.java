/*
 * Lists a person's film titles as a collapsible section, with one row per FilmographyData sorted
 * by title ignoring case. setFilmographies keeps the list it is given and sorts it in place, and
 * getDataView shows the title of the entry at each position. Clicks on rows do nothing.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.FilmographyData;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.smartsearch.constants.SmartSearchCategoryType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PersonFilmographyAdapter extends CollapsibleResultAdapter {

	private class FilmographyViewHolder {
		public TextView titleView;
	}

	/**
	 * Null until setFilmographies runs, and getDataCount returns 0 in that case.
	 */
	private ArrayList<FilmographyData> filmographies;

	public PersonFilmographyAdapter(Activity activity) {
		super(activity);
	}

	@Override
	protected String getGroupTitle() {	
		String filmographyHeaderText = DirectvApplication.getInstance().getResources().getString	(R.string.smartsearchpersonfilmographyheader);
		return filmographyHeaderText;
	}

	@Override
	protected int getDataCount() {
		return (filmographies == null) ? 0 : filmographies.size();
	}

	@Override
	protected int getDataItemViewType(int position) {
		return SmartSearchCategoryType.FILMOGRAPHY_TYPE.getValue();
	}

	@Override
	protected View getDataView(int position, View convertView, ViewGroup parent) {
		FilmographyViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.smart_search_person_filmography_item, null);
			holder = new FilmographyViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.film);
			convertView.setTag(holder);
		} else {
			holder = (FilmographyViewHolder) convertView.getTag();
		}

		// position indexes the list as sorted by setFilmographies.
		FilmographyData filmography = filmographies.get(position);
		holder.titleView.setText(filmography.getTitle());

		return convertView;
	}

	protected void setFilmographies(final List filmography) {

		// The caller's list object is kept, not a copy, so the sort below also reorders the
		// caller's list.
		this.filmographies =  (ArrayList<FilmographyData>) filmography;
		
		Collections.sort(this.filmographies, new Comparator<FilmographyData>() {					
			@Override
			public int compare(FilmographyData lhs, FilmographyData rhs) {

				// Titles must be non-null; "b", "A", "c" sort as "A", "b", "c".
				return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
			}
		});
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}
}
