/*
 * Backs the editable list of receiver groups for ReceiverGroupsFragment. Each row shows a group
 * name, a delete icon that calls the fragment's removeGroup and an edit icon that calls editGroup,
 * both with the row's position, and selected groups get a highlighted background. Positions are
 * captured when a row is bound, so they match the list only after the list view rebinds following
 * a change.
 */
package com.callevo.copilotcommercial.receiver.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.receiver.fragment.ReceiverGroupsFragment;

import java.util.List;

public class ReceiverGroupsAdapter extends BaseAdapter {
	private List items;
	private Context context;
	private LayoutInflater inflater;
	private ReceiverGroupsFragment fragment;

	public ReceiverGroupsAdapter(ReceiverGroupsFragment fragment,
			List<ReceiverGroup> items) {
		this.fragment = fragment;
		// Requires the fragment to be attached, since its activity provides the inflater.
		context = fragment.getActivity();
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ReceiverGroupsViewHolder holder;
		if (convertView == null) {
			v = inflater.inflate(R.layout.group_item, null);
			holder = new ReceiverGroupsViewHolder();
			holder.nameView = (TextView) v.findViewById(R.id.group_name);
			holder.deleteIcon = (ImageView) v.findViewById(R.id.deleteIcon);
			holder.editIcon = (ImageView) v.findViewById(R.id.editBtn);
			v.setTag(holder);
		}
		holder = (ReceiverGroupsViewHolder) v.getTag();
		String rcvGroupName = getItem(position).getName();
		holder.nameView.setText(rcvGroupName);
		// Both listeners are set on every bind so that a recycled row acts on the position it now
		// shows.
		holder.deleteIcon
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						fragment.removeGroup(position);
					}
				});
		holder.editIcon
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						fragment.editGroup(position);
					}
				});
		// An explicit colour in each branch keeps a recycled row from carrying over another row's
		// highlight.
		if (getItem(position).isSelected()) {
			// Set background color to light blue
			v.setBackgroundColor(0xFF42AFF6);
		} else {
			// Set background color to white
			v.setBackgroundColor(0xFFFFFFFF);
		}

		return v;
	}

	@Override
	public ReceiverGroup getItem(int i) {
		return (ReceiverGroup) items.get(i);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public class ReceiverGroupsViewHolder {
		public TextView nameView;
		public ImageView deleteIcon;
		public ImageView editIcon;

	}
}
