/*
 * Builds group rows from the same group_item layout as ReceiverGroupsAdapter. It wires the delete
 * and edit icons to ReceiverGroupsPhoneFragment's removeGroup and editGroup with the row's
 * position. Unlike that adapter, it never changes a row's background from the selected flag.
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
import com.callevo.copilotcommercial.receiver.fragment.ReceiverGroupsPhoneFragment;

import java.util.List;

public class ReceiverGroupsPhoneAdapter extends BaseAdapter {
	/**
	 * Raw List; getItem casts each element to ReceiverGroup, so any other element type fails
	 * there.
	 */
	private List items;
	private Context context;
	private LayoutInflater inflater;
	private ReceiverGroupsPhoneFragment fragment;

	public ReceiverGroupsPhoneAdapter(ReceiverGroupsPhoneFragment fragment,
			List<ReceiverGroup> items) {
		this.fragment = fragment;
		context = fragment.getActivity();
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ReceiverGroupsPhoneViewHolder holder;
		// A holder is built only for a new view; recycled views reuse the one stored in their tag.
		if (convertView == null) {
			v = inflater.inflate(R.layout.group_item, null);
			holder = new ReceiverGroupsPhoneViewHolder();
			holder.nameView = (TextView) v.findViewById(R.id.group_name);
			holder.deleteIcon = (ImageView) v.findViewById(R.id.deleteIcon);
			holder.editIcon = (ImageView) v.findViewById(R.id.editBtn);
			v.setTag(holder);
		}
		holder = (ReceiverGroupsPhoneViewHolder) v.getTag();
		String rcvGroupName = getItem(position).getName();
		holder.nameView.setText(rcvGroupName);
		// Listeners are rebound each time so they capture the position currently shown.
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

	public class ReceiverGroupsPhoneViewHolder {
		public TextView nameView;
		public ImageView deleteIcon;
		public ImageView editIcon;

	}
}
