package com.callevo.copilotcommercial.channel.lists.base;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of one channel row in the channel editor lists, and the channel logo
 * bitmap each adapter decodes for it.
 */
public class ChannelItemHolder {
	public ImageView logoIcon;
	public TextView channelNumber;
	public TextView shortName;
	public TextView description;
	public ImageView checkbox;
	public ImageView moveIcon;
	public ImageView deleteIcon;
	public View confirmRemoveView;

	// Logo bitmaps, reused on the next decode: logo by EditChannelsListAdapter2, logoBitmap by
	// EditChannelsListAdapter and cachedBitmap by ChannelListAdapter.
	public Bitmap logo;
	public Bitmap logoBitmap;
	public Bitmap cachedBitmap;
}
