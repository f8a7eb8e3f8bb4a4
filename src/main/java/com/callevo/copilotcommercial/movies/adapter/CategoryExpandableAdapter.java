/*
 * Feeds an ExpandableListView with a two-level category menu built from a MenuItem2 array. A group
 * with no subItems is a plain row, and a group with subItems expands to show them. Two group view
 * types keep the plain row and the expandable header from being recycled into each other. The
 * selected group and child indices, set through setSelection, decide which child row is drawn
 * checked.
 */
package com.callevo.copilotcommercial.movies.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.asws.domain.data.MenuItem2;
import com.callevo.copilotcommercial.R;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {
	private final LayoutInflater inflater;
	private MenuItem2[] groups;
	/**
	 * Both indices start at zero, so child 0 of group 0 appears checked until setSelection is
	 * called.
	 */
	private int selectedGroup;
	private int selectedChild;

	public CategoryExpandableAdapter(Context context, MenuItem2[] groups) {
		inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	public void setSelection(int group, int position) {
		selectedGroup = group;
		selectedChild = position;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates once per recycled row and caches the CheckedTextView in the tag, so reuse skips
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spinner_drop_down, null);
			holder = new ViewHolder();
			holder.text = (CheckedTextView) convertView
					.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		MenuItem2 child = getChild(groupPosition, childPosition);
		holder.text.setText(child.displayName);
		// A child is checked only when both indices match; the same child position in another
		// group stays unchecked.
		holder.text.setChecked(selectedGroup == groupPosition && selectedChild == childPosition);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		MenuItem2[] group = groups[groupPosition].subItems;
		// A leaf group reports zero children, so getChild is never asked for one of its sub-items.
		return group != null ? group.length : 0;
	}

	@Override
	public int getGroupType(int groupPosition) {
		MenuItem2 group = getGroup(groupPosition);
		// Type 0 is the expandable header and type 1 the plain row. getGroupTypeCount must return
		// 2 to match, so a recycled convertView always has the layout its type expects.
		return group.subItems != null ? 0 : 1;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MenuItem2 group = getGroup(groupPosition);
		if (group.subItems == null) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.spinner_drop_down, null);
			((TextView) convertView).setText(group.displayName);
		} else {
			if (convertView == null)
				convertView = inflater.inflate(
						R.layout.menu_list_group_item_layout, null);
			TextView name = (TextView) convertView.findViewById(R.id.group_name);
			TextView child = (TextView) convertView.findViewById(R.id.child_name);
			name.setText(group.displayName);
			child.setText(R.string.all_categories);
			// The third slot is the right-hand drawable: an up arrow while the group is expanded,
			// a down arrow while collapsed.
			child.setCompoundDrawablesWithIntrinsicBounds(0, 0, isExpanded ? R.drawable.menu_arrow_up : R.drawable.menu_arrow_down, 0);
		}
		return convertView;
	}

	@Override
	public MenuItem2 getChild(int groupPosition, int childPosition) {
		return groups[groupPosition].subItems[childPosition];
	}

	@Override
	public MenuItem2 getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	public int getSelectedGroup() {
		return selectedGroup;
	}

	public int getSelectedChild() {
		return selectedChild;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs both positions into one long, so the same child position in different groups gets
		// different ids.
		return ExpandableListView.getPackedPositionForChild(groupPosition,
				childPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public long getGroupId(int childPosition) {
		// The id is the position itself, in line with the position-derived child ids.
		return childPosition;
	}

	@Override
	public int getGroupTypeCount() {
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private static class ViewHolder {
		CheckedTextView text;
	}
}
