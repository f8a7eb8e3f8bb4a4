/*
 * Fills a list view with receivers that can still be added to a group. Each row shows a receiver's
 * name and the last four characters of its device id, and tapping the row's add icon hands that
 * row's position to the owning fragment's selectReceiver. Rows are recycled through a view holder
 * kept in each view's tag.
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
import com.callevo.copilotcommercial.fragment.ReceiverItem;
import com.callevo.copilotcommercial.receiver.fragment.ReceiverGroupsFragment;

import java.util.List;

public class NonSelectedReceiverAdapter extends BaseAdapter {
	/**
	 * Stored as a raw List, so getItem casts each element back to ReceiverItem.
	 */
	private List items;
	private Context context;
	private LayoutInflater inflater;
	private ReceiverGroupsFragment fragment;

	public NonSelectedReceiverAdapter(ReceiverGroupsFragment fragment,
			List<ReceiverItem> items) {
		this.fragment = fragment;
		context = fragment.getActivity();
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		NonSelectedReceiverViewHolder holder;
		if (convertView == null) {
			v = inflater.inflate(R.layout.nonselectedreceivergroupitem, null);
			holder = new NonSelectedReceiverViewHolder();
			holder.nameView = (TextView) v.findViewById(R.id.name);
			holder.deviceIdView = (TextView) v.findViewById(R.id.device_id);
			holder.addIconView = (ImageView) v.findViewById(R.id.addIcon);
			v.setTag(holder);
		}
		holder = (NonSelectedReceiverViewHolder) v.getTag();
		String receiverName = getItem(position).getName();
		String deviceId = getItem(position).getDeviceId();
		// deviceId must have at least four characters or substring throws; for RX00012345 the
		// slice is 2345, which fills the formatter string.
		String receiverID = context.getString(
				R.string.receiver_device_id_formatter,
				deviceId.substring(deviceId.length() - 4, deviceId.length()));
		holder.nameView.setText(receiverName);
		holder.deviceIdView.setText(receiverID);
		// The listener is replaced on every bind so that a recycled row reports its current
		// position rather than the one it first showed.
		holder.addIconView
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						fragment.selectReceiver(position);
					}
				});

		return v;
	}

	@Override
	public ReceiverItem getItem(int i) {
		return (ReceiverItem) items.get(i);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public class NonSelectedReceiverViewHolder {
		TextView nameView;
		TextView deviceIdView;
		ImageView addIconView;

	}
}
