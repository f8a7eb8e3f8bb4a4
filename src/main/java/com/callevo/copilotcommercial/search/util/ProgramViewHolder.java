/*
 * Holds one search result row's view and finds its title, channel, time, date and channel-icon
 * child views on first request, then keeps each for later binds. It also carries the bitmap last
 * decoded for the row's logo, so the adapter can hand it back on the next bind.
 */
package com.callevo.copilotcommercial.search.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;

public class ProgramViewHolder
{
    /**
     * Each view field stays null until its getter first runs findViewById on itemView.
     */
    TextView titleView = null;
    TextView channelView = null;
    TextView timeView = null;
    TextView dateView = null;
    ImageView channelIcon = null;

    View itemView;
    /**
     * Set and read by the adapter around logo decoding; null until the first set.
     */
    private Bitmap bitmap;

    public ProgramViewHolder(View view)
    {
        itemView = view;
    }

    public TextView getChannelView()
    {
        if(channelView == null)
            channelView = (TextView) itemView.findViewById(R.id.searchchannel);

        return channelView;
    }

    public ImageView getChannelIcon()
    {
        if(channelIcon == null)
            channelIcon = (ImageView) itemView.findViewById(R.id.channelIcon);

        return channelIcon;
    }

    public TextView getDateView()
    {
        if(dateView == null)
            dateView = (TextView) itemView.findViewById(R.id.searchdate);

        return dateView;
    }

    public TextView getTimeView()
    {
        if(timeView == null)
            timeView = (TextView) itemView.findViewById(R.id.searchtime);

        return timeView;
    }

    public TextView getTitleView()
    {
        if(titleView == null)
            titleView = (TextView) itemView.findViewById(R.id.searchtitle);

        return titleView;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
