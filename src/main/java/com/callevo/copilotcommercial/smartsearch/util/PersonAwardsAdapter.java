/*
 * Shows a person's awards as a collapsible section with one row per award title. setAwards groups
 * the raw CelebrityAwardData list by title into entries of name and won flag, then sorts the
 * groups by title ignoring case. getDataView fills a row with the group title and a
 * newline-separated list of its entries, where an entry that was not won is formatted through a
 * nomination string resource. Clicks on rows do nothing.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityAwardData;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.smartsearch.constants.SmartSearchCategoryType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonAwardsAdapter extends CollapsibleResultAdapter {

	private class AwardViewHolder {
		public TextView awardsView;
		public TextView titleView;
	}

	private class AwardEntry {
		public String name;
		public boolean won;
	}

	private class AwardGroup {
		public String title;
		List<AwardEntry> entries;
	}

	/**
	 * Null until setAwards runs, and getDataCount returns 0 in that case.
	 */
	private ArrayList<AwardGroup> awards;

	public PersonAwardsAdapter(Activity activity) {
		super(activity);
	}
	
	/**
	 * Rebuilt from empty on every getDataView call, so it holds only the text of the row bound
	 * last.
	 */
	private String awardsText = new String();

	@Override
	protected String getGroupTitle() {
		String awardsHeaderText = DirectvApplication.getInstance().getResources().getString(R.string.smartsearchpersonawardsheader);
		return awardsHeaderText;
	}

	@Override
	protected int getDataCount() {
		return (awards == null) ? 0 : awards.size();
	}

	@Override
	protected int getDataItemViewType(int position) {
		// Every awards row uses the same view type.
		return SmartSearchCategoryType.AWARD_TYPE.getValue();
	}

	@Override
	protected View getDataView(int position, View convertView, ViewGroup parent) {
		AwardViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.smart_search_person_award_item, null);
			holder = new AwardViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.awardsView = (TextView) convertView
					.findViewById(R.id.awards);
			convertView.setTag(holder);
		} else {
			holder = (AwardViewHolder) convertView.getTag();
		}

		// position indexes the list of groups sorted by title.
		AwardGroup group = awards.get(position);
		holder.titleView.setText(group.title);

		Resources res = DirectvApplication.getInstance().getResources();
		// each row lists only the awards of its own group
		awardsText = "";
		List<String> added = new ArrayList<String>();
		for (AwardEntry entry : group.entries) {
			// An entry that was won shows its name as it is; any other entry has its name inserted
			// into the nomination format string.
			String award = entry.won ? entry.name : res.getString(R.string.smartsearchlessawardnomintation, entry.name);
			// A line is skipped when the same text was already added for this group.
			if(!added.contains(award)){
				// A newline separates each line from the one before it, so two entries give "A\nB".
				awardsText += (added.isEmpty() ? "" : "\n") + award;
				added.add(award);
				}
		}

		holder.awardsView.setText(awardsText);

		return convertView;
	}

	/**
	 * The list must be an ArrayList of CelebrityAwardData, since it is cast to one before
	 * grouping.
	 */
	protected void setAwards(List awards) {
		HashMap<String, List<AwardEntry>> awardMap = new HashMap<String, List<AwardEntry>>();
		awardMap = groupByTitle((ArrayList<CelebrityAwardData>) awards);
		// HashMap iteration has no fixed order, so the groups are sorted afterwards to give a
		// stable order.
		this.awards = new ArrayList<AwardGroup>(awardMap.size());

		for (Map.Entry<String, List<AwardEntry>> set : awardMap.entrySet()) {
			AwardGroup group = new AwardGroup();
			group.title = set.getKey();
			group.entries = set.getValue();
			this.awards.add(group);
		}

		// Titles are compared ignoring case, so titles "b" and "A" end up as "A" then "b";
		// compareToIgnoreCase throws on a null title.
		Collections.sort(this.awards, new Comparator<AwardGroup>() {
			@Override
			public int compare(AwardGroup f1, AwardGroup f2) {
				return f1.title.compareToIgnoreCase(f2.title);
			}
		});
	}

	/**
	 * Entries keep their input order within each title, and duplicates are kept here and only
	 * dropped when the row text is built. Boolean.parseBoolean gives true only for "true" in any
	 * case; null or any other text gives false. Example: (T1, a, "true"), (T2, b, "no"), (T1, c,
	 * "TRUE") become T1 with a and c both won, and T2 with b not won.
	 */
	private HashMap groupByTitle(ArrayList<CelebrityAwardData> awards) {
		HashMap<String, List<AwardEntry>> awardMap = new HashMap<String, List<AwardEntry>>();

		for (CelebrityAwardData award : awards) {
			String title = award.getTitle();
			String name = award.getName();
			boolean won = Boolean.parseBoolean(award.getWon());

			List<AwardEntry> list = awardMap.get(title);
			// The first award with a given title creates that title's list; later awards are
			// appended to it.
			if (list == null) {
				list = new ArrayList<AwardEntry>();
				AwardEntry entry = new AwardEntry();
				entry.name = name;
				entry.won = won;
				list.add(entry);
				awardMap.put(title, list);
			} else {
				AwardEntry entry = new AwardEntry();
				entry.name = name;
				entry.won = won;
				list.add(entry);
			}
		}

		return awardMap;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

}
