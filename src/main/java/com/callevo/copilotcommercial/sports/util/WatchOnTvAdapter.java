/*
 * Lists channels as rows of call sign, channel number and logo. Each row's ChannelViewHolder keeps
 * the bitmap last produced for it. getView passes that bitmap back to LogoUtil.decodeLogo together
 * with the channel's logo id and call sign. Any exception while decoding or showing it puts a
 * fixed drawable in its place. Row taps go to the ProgramPopup given to setItemClickListener, with
 * the position as both index and id.
 */
package com.callevo.copilotcommercial.sports.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.callevo.commercialcommon.lib.net.s3.domain.data.Channel;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.popup.ProgramPopup;
import com.callevo.copilotcommercial.util.LogoUtil;

import java.util.HashSet;
import java.util.List;

public class WatchOnTvAdapter extends BaseAdapter {
    private final List items;
    private final LayoutInflater inflater;
    private final Context context;
    private ProgramPopup clickListener;
    private final AssetManager assets;
    private HashSet selectedIds = new HashSet();

    public WatchOnTvAdapter(Context context,
                            List items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        assets = context.getResources().getAssets();
        clickListener = null;
    }

    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        ChannelViewHolder holder = null;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.sport_watch_on_tv_item,
                parent, false);
            holder = new ChannelViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        // Set the text fields
        Channel item = getItem(position);
        holder.getChannelName().setText(item.getCallSign());
        holder.getChannelNumber().setText(item.getChannelNumber());

        try {
            // The holder's previous bitmap goes in and the returned one replaces it, so the holder
            // always carries the latest logo for its row.
            holder.setBitmap( LogoUtil.decodeLogo( holder.getBitmap(), assets, LogoUtil.Background.LIGHT_BACKGROUND, item.getChannelLogoId(), item.getCallSign() ) );
            holder.getChannelIcon().setImageBitmap( holder.getBitmap() );
        } catch( Exception e ) {
            // Any exception, not only a missing logo, falls back to this drawable.
            holder.getChannelIcon().setImageResource(R.drawable.tv_l);
        }


        if (clickListener != null) {
            // A new listener capturing this position is attached on each bind while a listener is
            // set.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ProgramPopup popup = clickListener;
                    popup.onSportsItemClick(v, position, getItemId(position));

                }
            });
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Channel getItem(int position) {

        return (Channel) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only rows bound after this call get the click handler, so set it before the list is drawn or
     * request a redraw afterwards.
     */
    public void setItemClickListener(ProgramPopup clickListener) {
        this.clickListener = clickListener;
    }
}
