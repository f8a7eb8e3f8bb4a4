/*
 * Lists single receivers, each wrapped in a ReceiverGroup, showing the wrapped receiver's name and
 * the last four characters of its device id. Selected rows get a highlighted background and a
 * visible add icon, and unselected rows are white with the icon hidden. No click handling is
 * attached here.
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

import java.util.List;

public class ReceiverListAdapter extends BaseAdapter {
	private List items;
	private Context context;
	private LayoutInflater inflater;

	public ReceiverListAdapter(Context context, List<ReceiverGroup> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ReceiverListViewHolder holder;
		if (convertView == null) {
			v = inflater.inflate(R.layout.receivergroupitem_phone, null);
			holder = new ReceiverListViewHolder();
			holder.nameView = (TextView) v.findViewById(R.id.name);
			holder.deviceIdView = (TextView) v.findViewById(R.id.device_id);
			holder.addIconView = (ImageView) v.findViewById(R.id.addIcon);
			v.setTag(holder);
		}
		holder = (ReceiverListViewHolder) v.getTag();
		// Reads only the first receiver, so each ReceiverGroup given must hold at least one; the
		// single-receiver constructor builds exactly one.
		String receiverName = getItem(position).getReceivers().get(0).getName();
		String deviceId = getItem(position).getReceivers().get(0).getDeviceId();
		// For device id RX00012345 the substring is 2345; an id under four characters makes
		// substring throw.
		String receiverID = context.getString(R.string.receiver_device_id_formatter, deviceId.substring(deviceId.length() - 4, deviceId.length()));
		holder.nameView.setText(receiverName);
		holder.deviceIdView.setText(receiverID);
		if (getItem(position).isSelected()) {
			// Set background color to light blue
			v.setBackgroundColor(0xFF42AFF6);
			holder.addIconView.setVisibility(View.VISIBLE);
		} else {
			// Set background color to white
			v.setBackgroundColor(0xFFFFFFFF);
			// INVISIBLE rather than GONE keeps the icon's space reserved, so the row's layout does
			// not shift when selection changes.
			holder.addIconView.setVisibility(View.INVISIBLE);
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

	public class ReceiverListViewHolder {
		public TextView nameView;
		

		public TextView deviceIdView;
		public ImageView addIconView;

	}
}
