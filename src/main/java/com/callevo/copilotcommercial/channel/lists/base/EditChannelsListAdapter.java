/*
 * Shows a list of Integer channel ids as rows with logo, number and name, looked up in the
 * application's channel map. One class serves both the selected and the not-selected list, chosen
 * by SelectionState, which sets each row's action icon. Tapping that icon reports an add or a
 * remove to a ChannelSelectionListener, which must be set first. As a DropListener it also
 * reorders the id list in place.
 */
package com.callevo.copilotcommercial.channel.lists.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.util.LogoUtil;
import com.callevo.copilotcommercial.widget.DragAndDropListView;

import java.util.List;

public class EditChannelsListAdapter extends BaseAdapter implements
		DragAndDropListView.DropListener {
	/**
	 * Stored as given, not copied, so moves made here change the caller's list.
	 */
	private final List channelIds;
	private final AssetManager assets;
	private SelectionState selectionState;
	private final LayoutInflater inflater;
	private ChannelSelectionListener changeListener = null;

	public enum SelectionState {
		SELECTED, NONSELECTED
	}

	public EditChannelsListAdapter(Context context,
			SelectionState selectionState, List selectedChannelIds) {
		this.inflater = LayoutInflater.from(context);
		this.selectionState = selectionState;
		this.channelIds = selectedChannelIds;
		assets = context.getResources().getAssets();
	}

	/**
	 * Removes the id, then inserts it at the target. For example, [10, 20, 30] moved from 0 to 2
	 * becomes [20, 30] and then [20, 30, 10]. It sends no notification, so the caller must
	 * refresh.
	 */
	@Override
	public void moveItem(int from, int to) {
		int removedItem = ((Integer) channelIds.get(from)).intValue();
		channelIds.remove(from);
		channelIds.add(to, Integer.valueOf(removedItem));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChannelItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.edit_channels_list_item,
					parent, false);

			holder = new ChannelItemHolder();
			holder.logoIcon = (ImageView) convertView.findViewById(R.id.logoIcon);
			holder.channelNumber = (TextView) convertView.findViewById(R.id.channelNumber);
			holder.shortName = (TextView) convertView.findViewById(R.id.shortName);
			// The short name is hidden once, when the row view is first inflated.
			holder.shortName.setVisibility(View.GONE);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			holder.moveIcon = (ImageView) convertView.findViewById(R.id.moveIcon);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.deleteIcon);

			convertView.setTag(holder);
		} else {
			holder = (ChannelItemHolder) convertView.getTag();
		}

		Integer channelId = (Integer) channelIds.get(position);

		ProgramAvailability entry = DirectvApplication.getInstance2()
				.getChannelMap2().get(channelId);

		// Passes the holder's previous bitmap and keeps the returned one in the holder. A null
		// entry (unknown id) is passed as well, and its text fields are blanked below.
		Bitmap bitmap = holder.logoBitmap = LogoUtil.decodeLogoForEntry(holder.logoBitmap,
				assets, LogoUtil.Background.LIGHT_BACKGROUND, entry);
		holder.logoIcon.setImageBitmap(bitmap);
		if (entry != null) {
			holder.channelNumber.setText(String.valueOf(entry.getMajorChannelNumber()));
			holder.description.setText(entry.getName());
		} else {
			holder.channelNumber.setText("");
			holder.description.setText("");
		}

		ImageView icon;
		icon = holder.deleteIcon;
		// The id is re-tagged on every bind, so the listener reads the channel shown in the row
		// even after view recycling.
		holder.deleteIcon.setTag(channelId);
		// Only the not-selected list switches to the add icon and hides the move handle. Selected
		// rows keep the layout's icon and handle.
		if (selectionState == SelectionState.NONSELECTED) {
			icon.setImageResource(R.drawable.btn_edit_popup_add);
			holder.moveIcon.setVisibility(View.GONE);
		}
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener detaches itself, so a second tap before the next bind does nothing;
				// getView attaches a new one each time.
				v.setOnClickListener(null);
				final Integer channelId = (Integer) v.getTag();

				if (changeListener == null)
					throw new IllegalStateException(
							"OnChannelListChangedListener must be set");
				ChannelSelectionListener.ChannelSelectionAction action = 
					(selectionState == SelectionState.NONSELECTED) ? ChannelSelectionListener.ChannelSelectionAction.ADD_TO_SELECTED
						: ChannelSelectionListener.ChannelSelectionAction.REMOVE_FROM_SELECTED;
				changeListener.onSelectionChange(action, channelId);
			}
		});
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows themselves never react to clicks; only the action icon does.
		return false;
	}

	@Override
	public Integer getItem(int position) {
		return (Integer) channelIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return channelIds.size();
	}

	public void setChangeListener(ChannelSelectionListener listener) {
		this.changeListener = listener;
	}
}
