/*
 * Caches the channel name, number and icon views of one row view, looking each up with
 * findViewById on first request and reusing it afterwards, and carries a bitmap that whoever binds
 * the row can store and read back.
 */
package com.callevo.copilotcommercial.sports.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;

public class ChannelViewHolder {

    View itemView;
    /**
     * Only stored and returned here; WatchOnTvAdapter passes it to LogoUtil.decodeLogo and keeps
     * the result.
     */
    private Bitmap bitmap;

    public ChannelViewHolder(View itemView) {
        this.itemView = itemView;
    }

    TextView channelName = null;
    TextView channelNumber = null;
    ImageView channelIcon= null;


    public ImageView getChannelIcon() {
        // A missing id leaves the field null, so the lookup repeats on the next call.
        if (channelIcon == null)
            channelIcon = ((ImageView) this.itemView.findViewById(R.id.channelIcon));


        return channelIcon;
    }

    public TextView getChannelName() {
        if (channelName == null)
            channelName = ((TextView) this.itemView.findViewById(R.id.channelName));


        return channelName;
    }

    public TextView getChannelNumber() {
        if (channelNumber == null)
            channelNumber = ((TextView) this.itemView.findViewById(R.id.channelNumber));


        return channelNumber;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
