/*
 * Lists receiver groups and single receivers by name, adds a count of usable receivers to group
 * rows, and colours each row by its selected flag. It reads ReceiverGroup's package-visible
 * isGroup field directly, which compiles because both classes share a package.
 */
package com.callevo.copilotcommercial.receiver.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;

import java.util.List;

public class ReceiverGroupSummaryAdapter extends BaseAdapter {
	private List items;
	private Context context;
	private LayoutInflater inflater;

	public ReceiverGroupSummaryAdapter(Context context, List<ReceiverGroup> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		GroupNameViewHolder holder;
		if (convertView == null) {
			v = inflater.inflate(R.layout.receiver_group_item, null);
			holder = new GroupNameViewHolder();
			holder.nameView = (TextView) v.findViewById(R.id.group_name);
			v.setTag(holder);
		}
		holder = (GroupNameViewHolder) v.getTag();
		// Group rows show the count from getAvailableReceivers, so a group Lobby with three
		// receivers, two of them available and not busy, reads Lobby (2 Available). Single
		// receivers show only their name.
		if (getItem(position).isGroup) {
			holder.nameView.setText(getItem(position).getName() + " ("
					+ getItem(position).getAvailableReceivers().size()
					+ " Available)");
		} else
			holder.nameView.setText(getItem(position).getName());
		// Both branches set a colour, so a recycled view never keeps the previous row's
		// background.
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
	public ReceiverGroup getItem(int position) {
		return (ReceiverGroup) items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class GroupNameViewHolder {
		public TextView nameView;

	}
}
