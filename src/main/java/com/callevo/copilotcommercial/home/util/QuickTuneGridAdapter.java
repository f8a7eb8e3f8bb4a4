/*
 * Adapts a list of channel entries into grid cells that each show one channel logo. getView
 * inflates a cell only when no recycled view is offered, keeps a GridItemHolder in the view's tag,
 * then decodes the entry's logo through LogoUtil on a dark background. It sets that bitmap on the
 * icon and tags the icon with the channel number.
 */
package com.callevo.copilotcommercial.home.util;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.channel.lists.base.AbsQuickTuneIconChannelListFragmentModule;
import com.callevo.copilotcommercial.util.LogoUtil;

import java.util.HashSet;
import java.util.List;

public class QuickTuneGridAdapter extends BaseAdapter {

	/**
	 * The same list object passed in, not a copy; getView casts each element to
	 * ProgramAvailability.
	 */
	private List channels;
	private LayoutInflater inflater;
	private AssetManager assets;
	private HashSet seenIds = new HashSet();
	
	public QuickTuneGridAdapter(AbsQuickTuneIconChannelListFragmentModule fragment, List items) {
		this.channels = items;
		
		// The fragment must be attached to an activity here, because getActivity returns null
		// otherwise.
		Activity context = fragment.getActivity();
		this.inflater = context.getLayoutInflater();
        this.assets = context.getResources().getAssets();
        
	}
	
	/**
	 * Holds the channel icon view and its logo bitmap
	 */
	class GridItemHolder {
		/**
		 * The bitmap last decoded for this cell, passed back into LogoUtil on the next binding.
		 */
		private Bitmap          logoBitmap;
		private ImageView		iconView;
		
		public ImageView getIconView() {
			return iconView;
		}
		
		public Bitmap getLogoBitmap() {
			return logoBitmap;
		}
		
		public void setIconView(ImageView iconView) {
			this.iconView = iconView;
		}
		
		public void setLogoBitmap(Bitmap logoBitmap) {
			this.logoBitmap = logoBitmap;
		}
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
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgramAvailability pa = (ProgramAvailability) this.channels.get(position);
		
		// Recycled views already carry a holder in their tag, so inflating and finding the icon
		// happen once per cell view.
		if (convertView == null) {
	        convertView = this.inflater.inflate(R.layout.quicktune_grid_item_row, null);
	        GridItemHolder itemHolder = new GridItemHolder();
	        itemHolder.setIconView((ImageView) convertView.findViewById(R.id.quicktune_grid_channelicon));
	        convertView.setTag(itemHolder);
	    }

		final GridItemHolder itemHolder = (GridItemHolder) convertView.getTag();

		itemHolder.setLogoBitmap(LogoUtil.decodeLogoForEntry(
		        itemHolder.getLogoBitmap(),
                this.assets,
                LogoUtil.Background.DARK_BACKGROUND,
                pa
        ));
        itemHolder.getIconView().setImageBitmap(itemHolder.getLogoBitmap());

        // set channel level into image view tag
        if (pa != null) {
        	// The tag is the major channel number as text, for example 202 becomes "202".
        	itemHolder.getIconView().setTag(pa.getMajorChannelNumber() + "");
        }
        
		return convertView;
	}

}
