/*
 * Shows the receivers of one group as read-only rows of name and shortened device id, with no
 * click handling. A holder is built only for a freshly inflated view, and on every bind it is read
 * back from the view's tag.
 */
package com.callevo.copilotcommercial.receiver.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.ReceiverItem;

import java.util.List;

public class ReceiverDetailsAdapter extends BaseAdapter {
	/**
	 * Typed list, so getItem needs no cast, unlike the adapters that keep a raw List.
	 */
	private List<ReceiverItem> items;
	private Context context;
	private LayoutInflater inflater;

	public ReceiverDetailsAdapter(Context context, List<ReceiverItem> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ReceiverDetailsViewHolder holder;
		if (convertView == null) {
			v = inflater.inflate(R.layout.receivergroupdetailsitem, null);
			holder = new ReceiverDetailsViewHolder();
			holder.nameView = (TextView) v.findViewById(R.id.name);
			holder.deviceIdView = (TextView) v.findViewById(R.id.device_id);
			v.setTag(holder);
		}
		holder = (ReceiverDetailsViewHolder) v.getTag();
		String receiverName = getItem(position).getName();
		String deviceId = getItem(position).getDeviceId();
		// Only the last four characters of deviceId are shown, so an id shorter than four
		// characters makes substring throw.
		String receiverID = context.getString(
				R.string.receiver_device_id_formatter,
				deviceId.substring(deviceId.length() - 4, deviceId.length()));
		holder.nameView.setText(receiverName);
		holder.deviceIdView.setText(receiverID);
		return v;
	}

	@Override
	public ReceiverItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, whatever its position.
		return 0;
	}

	public class ReceiverDetailsViewHolder {
		TextView nameView;
		TextView deviceIdView;
	}
}
