/*
 * Supplies RecyclerView cards for a list of CurrentlyWatchingPresenter objects. Each bind hands
 * the presenter at that position to a ReceiverCardViewHolder, which registers itself as that
 * presenter's listener. Recycling calls release so the holder stops listening before it is bound
 * to another presenter.
 */
package com.callevo.copilotcommercial.home.fragment.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.receiver.util.CurrentlyWatchingPresenter;

import java.util.ArrayList;
import java.util.List;

public class ReceiverControlRecyclerAdapter extends RecyclerView.Adapter {
	private List items = new ArrayList();
	private LayoutInflater inflater;
	private Activity activity;

	public ReceiverControlRecyclerAdapter(Activity context, List presenters) {
		super();
		items = presenters;
		activity = context;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public ReceiverCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.receiver_control_item, null);
		return new ReceiverCardViewHolder(v, activity);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		releaseHolder((ReceiverCardViewHolder)holder);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ReceiverCardViewHolder)holder, position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// RecyclerView uses this only when stable ids are enabled; it returns the receiver's row
		// id.
		return ((CurrentlyWatchingPresenter) items.get(position)).receiverItem.getRowId();
	}


	public void releaseHolder(ReceiverCardViewHolder holder) {
		// Runs the base recycle hook, then clears the presenter's listener through the holder.
		super.onViewRecycled(holder);
		holder.release();
	}

	public void bindItem(ReceiverCardViewHolder holder, int position) {
		holder.bind(((CurrentlyWatchingPresenter) items.get(position)));
	}


}
