/*
 * Lists receivers in a popup, one row per Receiver showing its location name, model, a radio
 * button for the selected flag, and an arrow when it has clients. Rows reuse views through a
 * holder kept in the tag. Tapping the arrow reports the row position to the registered
 * ItemClickListener, which decides what happens next.
 */
package com.callevo.copilotcommercial.home.fragment.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;

import java.util.ArrayList;

public class ReceiverPopupAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Kept by reference, so selection changes made on the Receiver objects appear the next time
	 * rows are drawn.
	 */
	private ArrayList receivers;
	private ItemClickListener listener;

	public ReceiverPopupAdapter(Activity context, ArrayList list) {
		this.receivers = list;
		inflater = context.getLayoutInflater();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Receiver current = getItem(position);
		View vi = convertView;
		PopupViewHolder holder;
		if (convertView == null) {
			holder = new PopupViewHolder();
			vi = inflater.inflate(R.layout.receivers_popup_list_item, null);
			holder.nameView = (TextView) vi.findViewById(R.id.receiver_name);
			holder.modelView = (TextView) vi.findViewById(R.id.receiver_model_name);
			holder.arrowView = (ImageView) vi.findViewById(R.id.receiver_clients_arrow);
			holder.checkBox = (RadioButton) vi.findViewById(R.id.receiver_selection);
			holder.container = (ViewGroup) vi.findViewById(R.id.receiverNameContainer);
			vi.setTag(holder);
		}

		holder = (PopupViewHolder) vi.getTag();

		holder.nameView.setText(current.getLocationName());
		holder.modelView.setText(current.getModel());
		// A new listener per call captures this row's position. setItemClickListener must have
		// been called before any arrow is tapped, since the click calls listener directly.
		holder.arrowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick2(position);
			}
		});
		// Both branches set the radio button on every call because a recycled row may still carry
		// the previous receiver's state.
		if (((Receiver) receivers.get(position)).isSelected()) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// The arrow is shown only for receivers with at least one attached client; a receiver with
		// 0 clients hides it.
		if (this.getItem(position).getClients().size() > 0) {
			holder.arrowView.setVisibility(View.VISIBLE);
		} else {
			holder.arrowView.setVisibility(View.GONE);
		}

		return vi;
	}

	@Override
	public int getCount() {
		return receivers.size();
	}

	@Override
	public Receiver getItem(int position) {
		return (Receiver) receivers.get(position);
	}

	/**
	 * The receiver's row id serves as the item id.
	 */
	@Override
	public long getItemId(int position) {
		return ((Receiver) receivers.get(position)).getRowId();
	}

	private class PopupViewHolder {
		TextView nameView;
		TextView modelView;
		ImageView arrowView;
		RadioButton checkBox;
		ViewGroup container;
	}

	public interface ItemClickListener {
		void onItemClick2(int position);
	}

	public void setItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}
}
