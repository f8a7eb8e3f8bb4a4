/*
 * Adapts a list of CurrentlyWatchingHolder objects for a ListView-style adapter view, one receiver
 * card per row. Each row's child views are looked up once and cached in a view holder kept in the
 * row's tag. On every getView call, those cached views are handed to the item at that position,
 * which then draws itself through populateView2. Taps refresh the item, open a remote-control
 * dialog, or open program details, the same actions the RecyclerView card holder offers.
 */
package com.callevo.copilotcommercial.home.fragment.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.commondetail.CommonDetail;
import com.callevo.copilotcommercial.receiver.util.CurrentlyWatchingHolder;
import com.callevo.copilotcommercial.remote.fragment.RemoteFragment;
import com.callevo.copilotcommercial.util.GenericInfoLauncher;

import java.util.ArrayList;
import java.util.List;

public class ReceiverControlAdapter extends BaseAdapter {
	/**
	 * Replaced by the caller's list itself in the constructor, so later changes to that list
	 * change getCount and what each position shows.
	 */
	private List items = new ArrayList();
	private LayoutInflater inflater;
	private Activity activity;

	public ReceiverControlAdapter(Activity context, List receivers) {
		super();
		items = receivers;
		activity = context;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ReceiverControlViewHolder holder;
		// Views are built only for a fresh row; a recycled convertView already carries its holder
		// in the tag, which is read back below in both cases.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.receiver_control_item, null);
			// setMinimumHeight takes pixels, so each inflated row is at least 300 pixels tall.
			vi.setMinimumHeight(300);
			holder = new ReceiverControlViewHolder();
			holder.receiverName = (TextView) vi.findViewById(R.id.receiver_control_item_name);
			holder.headerContainer = (LinearLayout) vi.findViewById(R.id.currently_watching_container_header);
			holder.progressBar = (ProgressBar) vi.findViewById(R.id.currently_watching_progressBar);
			holder.progressContainer = vi.findViewById(R.id.currently_watching_progressbar_container);
			holder.contentContainer = (LinearLayout) vi.findViewById(R.id.currently_watching_layout_container);
			holder.errorText = (TextView) vi.findViewById(R.id.currentlywatching_error_text);
			holder.errorHeader = (TextView) vi.findViewById(R.id.currentlywatching_error_text_header);

			holder.progressText = (TextView) vi.findViewById(R.id.progressText);
			holder.timeUpdated = (TextView) vi.findViewById(R.id.time_updated_currentlywatching);
			holder.channelNumber = (TextView) vi.findViewById(R.id.currently_watching_channel_number);
			holder.channelName = (TextView) vi.findViewById(R.id.currently_watching_channel_name);
			holder.channelIcon = (ImageButton) vi.findViewById(R.id.currently_watching_channel_icon);
			holder.title = (TextView) vi.findViewById(R.id.currentlywatching_title);
			holder.time = (TextView) vi.findViewById(R.id.currentlywatching_time);
			holder.hdIcon = (ImageView) vi.findViewById(R.id.currentlywatching_ishd);
			holder.ppvIcon = (ImageView) vi.findViewById(R.id.currentlywatching_isppv);
			holder.ratingIcon = (ImageView) vi.findViewById(R.id.currentlywatching_rating);
			holder.poster = (ImageView) vi.findViewById(R.id.currentlywatching_poster);
			holder.posterName = (TextView) vi.findViewById(R.id.currentlywatching_poster_itemname);
			holder.remoteButton = (Button) vi.findViewById(R.id.currentlywatching_remote_button);
			holder.moreInfoButton = (Button) vi.findViewById(R.id.currentlywatching_moreinfo_button);
			
			vi.setTag(holder);
		}
		holder = (ReceiverControlViewHolder) vi.getTag();
		// Every call points this row's cached views at the item now at this position, because a
		// recycled row may have shown another receiver before. The row position also becomes the
		// item's loaderIdBase, so row 2 gets 2.
		getItem(position).receiverNameText = holder.receiverName;
		getItem(position).headerContainer = holder.headerContainer;
		getItem(position).progressBar = holder.progressBar;
		getItem(position).loadingView = holder.progressContainer;
		getItem(position).contentContainer = holder.contentContainer;
		getItem(position).errorText = holder.errorText;
		getItem(position).errorHeaderText = holder.errorHeader;
		getItem(position).loadingText = holder.progressText;
		getItem(position).timeUpdatedText = holder.timeUpdated;
		getItem(position).channelNumberText = holder.channelNumber;
		getItem(position).channelNameText = holder.channelName;
		getItem(position).channelIconView = holder.channelIcon;
		getItem(position).programTitleText = holder.title;
		getItem(position).timeText = holder.time;
		getItem(position).hdBadge = holder.hdIcon;
		getItem(position).ppvBadge = holder.ppvIcon;
		getItem(position).ratingIconView = holder.ratingIcon;
		getItem(position).posterView = holder.poster;
		getItem(position).titleText = holder.posterName;
		getItem(position).loaderIdBase = position;
		
		holder.receiverName.setText(getItem(position).receiverItem.getName());
		// Called only after every view field of the item points at this row.
		getItem(position).populateView2();
		
		// Listeners are recreated on every getView and capture position, so each click looks the
		// item up through getItem at click time.
		holder.headerContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getItem(position).refreshContent();
			}
		});
		holder.remoteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
				RemoteFragment dialogFragment = new RemoteFragment();
				Bundle arguments = new Bundle();
				// Same arguments as the card holder's remote button: client flag, fixed client
				// address "0", address text, name and device id.
				arguments.putBoolean("is_client",
						getItem(position).receiverItem.isClient());
				arguments.putString("client_address", "0");
				arguments.putString("receiver_ip",
						getItem(position).receiverItem.getAddress().getHostAddress());
				arguments.putString("receiver_name",
						getItem(position).receiverItem.getName());
				arguments.putString("receiver_id",
						getItem(position).receiverItem.getDeviceId());
				dialogFragment.setArguments(arguments);
				dialogFragment.show(ft, "maxRemote");
			}
		});
		holder.moreInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CurrentlyWatchingHolder currentlyWatchingHolder = getItem(position);
				// A non-empty tmsId opens the detail screen with the channel id as a string extra;
				// otherwise the no-info warning dialog is shown.
				if (!TextUtils.isEmpty(currentlyWatchingHolder.tmsId)) {
					Bundle extras = new Bundle();
					extras.putString("channel_id",
							String.valueOf(currentlyWatchingHolder.channelId));
					GenericInfoLauncher.launchProgram(CommonDetail.class, activity,
							currentlyWatchingHolder.tmsId, currentlyWatchingHolder.title,
							currentlyWatchingHolder.materialId, extras,
							"Cu");
				} else {
					AlertDialog noInfoDialog = new AlertDialog.Builder(activity,
							R.style.Theme_DirecTV_Dialog).create();
					noInfoDialog.setTitle(activity.getResources().getString(
							R.string.currently_watching_no_info_dialog_header));
					noInfoDialog.setMessage(activity.getResources().getString(
							R.string.currently_watching_no_info_dialog_message));
					// OK only dismisses. The inner class may reference noInfoDialog because the
					// local is effectively final.
					noInfoDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int which) {
							noInfoDialog.dismiss();
						}
					});
					noInfoDialog.setIcon(R.drawable.receiver_warning);
					noInfoDialog.show();
				}
			}
		});
		return vi;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CurrentlyWatchingHolder getItem(int position) {
		return (CurrentlyWatchingHolder) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((CurrentlyWatchingHolder) items.get(position)).receiverItem.getRowId();
	}

	/**
	 * Caches one row's child views so findViewById runs once per inflated row rather than on every
	 * getView call.
	 */
	public class ReceiverControlViewHolder {
		TextView receiverName;
		LinearLayout headerContainer;
		ProgressBar progressBar;
		View progressContainer;
		LinearLayout contentContainer;

		TextView errorText;
		TextView errorHeader;

		TextView progressText;
		TextView timeUpdated;
		TextView channelNumber;
		TextView channelName;
		TextView posterName;

		TextView title;

		TextView time;
		ImageView hdIcon;
		ImageView channelIcon;
		ImageView ppvIcon;
		ImageView ratingIcon;

		ImageView poster;
		
		Button remoteButton;
		Button moreInfoButton;
	}
}
