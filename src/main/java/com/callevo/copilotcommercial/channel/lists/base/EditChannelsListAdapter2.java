/*
 * Adapts a mutable list of ProgramAvailability channels to an editable drag-and-drop list. getView
 * builds each row and stores the row's channel id on its delete icon. A delete click looks that id
 * up in the application channel map, removes the entry, clears its selected flag on the activity,
 * pushes the new comma-separated id string and redraws. Drops call moveItem, which reorders the
 * same list in place.
 */
package com.callevo.copilotcommercial.channel.lists.base;

import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.util.LogoUtil;
import com.callevo.copilotcommercial.util.LogoUtil.Background;
import com.callevo.copilotcommercial.widget.DragAndDropListView;

import java.util.List;

public class EditChannelsListAdapter2 extends BaseAdapter implements
		DragAndDropListView.DropListener {
	private LayoutInflater inflater;
	/**
	 * Held by reference, so removals and moves here change the caller's list; entries are cast to
	 * ProgramAvailability.
	 */
	private List channels;
	private AssetManager assets;
	private AbsEditChannelsListActivity activity;
	/**
	 * Its tag is read by outsideTouchListener as the holder whose remove controls are showing; a
	 * successful delete sets the tag to null.
	 */
	private DragAndDropListView listView = null;
	/**
	 * Set by moveItem once any drop reorders the list; nothing here resets it.
	 */
	private boolean changed;

	public EditChannelsListAdapter2(AbsEditChannelsListActivity activity,
			List channels, DragAndDropListView dragAndDropListView) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		assets = activity.getResources().getAssets();
		listView = dragAndDropListView;
		this.channels = channels;
	}
	
	/**
	 * Shows the move icon and the confirm-remove view, sets the delete icon to the idle minus
	 * image, spins it 90 degrees clockwise and slides the confirm view out to the right. The
	 * confirm view goes GONE only when the slide ends, so it stays visible while animating.
	 */
	private void showRemoveControls(final ChannelItemHolder holder) {
		// stop listening for outside touches on the list
		listView.setOnTouchListener(null);
		holder.moveIcon.setVisibility(View.VISIBLE);
		holder.confirmRemoveView.setVisibility(View.VISIBLE);
		holder.deleteIcon.setBackgroundResource(R.drawable.popup_icon_minus_idle);
		final Animation spinAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.spin_90degrees_clockwise);
		final Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.slide_out_right);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				holder.confirmRemoveView.setVisibility(View.GONE);
			}
		});
		holder.deleteIcon.startAnimation(spinAnimation);
		holder.confirmRemoveView.startAnimation(animation);
	}


	// listens for touch events anywhere outside of a single list entry
	OnTouchListener outsideTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Expects the list's tag to hold a holder. The test compares the touch point with the
			// confirm view's x, y, width and height; a touch outside that box collapses the
			// controls and consumes the event.
			ChannelItemHolder holderInMovedMode = (ChannelItemHolder) listView.getTag();
			// find out if there's a touch outside the move or delete icon
			final View selectedView = holderInMovedMode.confirmRemoveView;
			if ((event.getX() < selectedView.getX()
					|| event.getX() > (selectedView.getX() + selectedView.getWidth()) )   
						|| (event.getY() < selectedView.getY()
								|| event.getY() > (selectedView.getY() + selectedView.getHeight()))) {
				showRemoveControls(holderInMovedMode);
				return true;
			}
			return false;
		}};
	
	/**
	 * The item is removed before insertion, so newPosition indexes the shortened list: with [A, B,
	 * C], moving 0 to 2 removes A to give [B, C], then inserts it to give [B, C, A].
	 */
	@Override
	public void moveItem(int previousPosition, int newPosition) {
		changed = true;
		ProgramAvailability movedObject = (ProgramAvailability) channels.get(previousPosition);
		channels.remove(previousPosition);
		channels.add(newPosition, movedObject);
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever rows move or are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// A new row and holder are built on every call and convertView is ignored, so each row
		// gets its own listeners.
		View view = inflater.inflate(R.layout.edit_channels_list_item, viewGroup, false);
		ChannelItemHolder holder = new ChannelItemHolder();
		
		holder.logoIcon = (ImageView) view.findViewById(R.id.logoIcon);
		holder.channelNumber = (TextView) view.findViewById(R.id.channelNumber);
		holder.shortName = (TextView) view.findViewById(R.id.shortName);
		holder.description = (TextView) view.findViewById(R.id.description);
		holder.moveIcon = (ImageView) view.findViewById(R.id.moveIcon);
		holder.deleteIcon = (ImageView) view.findViewById(R.id.deleteIcon);
		view.setTag(holder);

		final ProgramAvailability item = (ProgramAvailability) getItem(position);
		holder.logo = LogoUtil.decodeLogoForEntry(holder.logo, assets,
				Background.LIGHT_BACKGROUND, item);
		holder.logoIcon.setImageBitmap(holder.logo);
		if (item != null)  {		
			holder.channelNumber.setText(String.valueOf(item.getMajorChannelNumber()));
			holder.shortName.setText(item.getShortName());
			holder.description.setText(item.getName());
			// The channel id rides on the delete icon's tag so the click listener can tell which
			// channel to remove; a row with a null item gets no tag and its delete click does
			// nothing.
			final Integer code = (Integer)item.getChannelId();
			holder.deleteIcon.setTag(code);
		}
		
		OnClickListener removeClickListener = new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The id is resolved through the application-wide channel map, not the row
				// position, and removal happens only if that entry is still in this list.
				if(((Integer)v.getTag()) != null) {
					int code = (Integer)v.getTag();
					DirectvApplication.getInstance2();
					ProgramAvailability channel = DirectvApplication.getChannelMap2().get(code);
					if (channel != null && 
							channels.contains(channel)) {
						listView.setTag(null);
						channels.remove(channel);
						activity.setSelectedFlag(channel, false);
						// The activity receives the comma-separated ids of the channels that
						// remain, then the list redraws without the removed row.
						String commaSeparatedChannels = AbsChannelsListFragmentModule.getChannelIdsString(channels);
						activity.setContentChannelIds(commaSeparatedChannels);
						notifyDataSetChanged();
					}
				}
		}};
		
		holder.deleteIcon.setOnClickListener(removeClickListener);
		
		// Returning false leaves touches unconsumed, so clicks and drag handling still reach the
		// row and the list.
		view.setOnTouchListener( new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		} );

		return view;
	}
}
