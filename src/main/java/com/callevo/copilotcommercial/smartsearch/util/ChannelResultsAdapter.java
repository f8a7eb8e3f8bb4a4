/*
 * Renders channel search results in a list in which some positions are marked as section headers.
 * The constructor takes the results, header map and context from a SearchSectionBuilder, and a map
 * from channel id to availability data from the application class. getItemViewType returns 1 for a
 * position that is a key in the header SparseArray and 0 otherwise; getView inflates the matching
 * layout, reuses the holder kept in the view's tag and fills in the title, channel number and
 * logo. A header position is also an entry in the results list, so its row is filled from that
 * result below the header title.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.util.LogoUtil;

import java.util.List;
import java.util.Map;

public class ChannelResultsAdapter extends BaseAdapter {

    /**
     * Entries are cast to SmartSearchResultData in getView; header positions index into this same
     * list.
     */
    private List items;
    private Context context;
    /**
     * Keys are positions in items and values are header strings; null means no row is a header.
     */
    private SparseArray headerPositions;
    private LayoutInflater inflater;
    private final AssetManager assets;

    /**
     * Stored as text because it is compared with the channel number string; a row whose number
     * equals it shows no channel number or logo.
     */
    private final String invalidChannelId = String.valueOf(-1000);
    private final Map channelMap;


    public ChannelResultsAdapter(final SearchSectionBuilder builder) {
        // Channel ids that have no logo index are turned into a logo id through this map.
        channelMap = GenieGoApplication.getPendingEntries();
        this.context = builder.context;
        this.inflater = LayoutInflater.from(context);

        // Passed to LogoUtil so logos are decoded from the app's assets.
        assets = context.getResources().getAssets();

        this.items = builder.results;

        headerPositions = builder.sectionHeaders;

    }

    /**
     * Inspects the positions within items to determine viewtype
     *
     * @param position
     * @return headerType if the position contains a header, else viewtype
     */
    @Override
    public int getItemViewType(int position) {
        // indexOfKey returns a negative value for a missing key. Example: headers at keys 0 and 5
        // make position 5 return 1 and position 3 return 0.
        if (headerPositions != null && headerPositions.indexOfKey(position) >= 0)
            return 1;
        else
            return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);

        // Android passes back a recycled view only for the same view type, so a reused view
        // already has the right layout for this type.
        if (view == null) {
            if (type == 1) {
                view = inflater.inflate(R.layout.smartsearchresultsheaderrow, viewGroup, false);
            } else {
                view = inflater.inflate(R.layout.smartsearchchannelresultsrow, viewGroup, false);
            }
        }

        // A holder is created only the first time a view is bound; later binds reuse the one
        // stored in the tag.
        Object tag = view.getTag();
        if (tag == null && type == 1) {
            tag = new HeaderViewHolder(view);
        } else if (tag == null && type == 0) {
            tag = new ChannelViewHolder(view);
        }
        view.setTag(tag);
        // The cast holds for both types because HeaderViewHolder extends ChannelViewHolder.
        ChannelViewHolder viewHolder = (ChannelViewHolder) tag;


        //TODO: this can probably be done more efficiently
        if (type == 1) {
            // The header text is the SparseArray value at this position, cast to String.
            String header = (String) headerPositions.get(position);
            ((HeaderViewHolder) viewHolder).headerTitle.setText(header);
        }

        SmartSearchResultData resultData = (SmartSearchResultData) getItem(position);

        // findViewById returns null when the inflated layout has no such view, so the title is set
        // only when that view exists.
        if (viewHolder.titleView != null) {
            String channelLogo = resultData.getChannelLogo();
            // A null or empty logo text falls back to the channel name.
            String logo = TextUtils.isEmpty(channelLogo) ? resultData.getChannelName() : channelLogo;
            viewHolder.titleView.setText(logo);
        }

        String channel = resultData.getChannelNumber();
        // The channel number and logo are shown only for a non-empty number that differs from the
        // invalid id.
        if (!TextUtils.isEmpty(channel) && !TextUtils.equals(channel, invalidChannelId)) {
            //Channel Number/Channel Free Form
            viewHolder.channelName.setVisibility(View.VISIBLE);
            viewHolder.channelLogo.setVisibility(View.VISIBLE);
            viewHolder.channelName.setText(channel);
            //Channel Image - You can get this from entry's logoIndex OR from ProgramAvailability
            int entryIndex = 0;

            // A non-zero logo index wins. Otherwise a channel id other than -1 is looked up for
            // its logo id, and if neither applies index 0 is used.
            if (resultData.getLogoIndex() != 0) {
                entryIndex = resultData.getLogoIndex();
            } else if (resultData.getChannelId() != -1) {
                // The value stored under this channel id is cast to ProgramAvailability to read
                // its logo id.
                entryIndex = ((ProgramAvailability) channelMap
                        .get(resultData.getChannelId())).getChannelLogoId();
            }

            // Fallback channels decode a provider logo from the index passed as text; other
            // channels decode by the integer index. In both branches the holder's previous bitmap
            // is passed in and the result is stored back on the holder.
            if (resultData.isFallbackChannel()) {
                viewHolder.logo = LogoUtil.decodeProviderLogo(viewHolder.logo,
                        entryIndex + "", assets, LogoUtil.Background.DARK_BACKGROUND,
                        resultData.getChannelName());
            } else {
                viewHolder.logo = LogoUtil.decodeLogo(viewHolder.logo,
                        assets, LogoUtil.Background.DARK_BACKGROUND, entryIndex,
                        resultData
                                .getChannelName());
            }
            viewHolder.channelLogo.setImageBitmap(viewHolder.logo);
        } else {
            // INVISIBLE keeps the views' space in the layout, and it stops a recycled row from
            // still showing an earlier row's channel and logo.
            viewHolder.channelName.setVisibility(View.INVISIBLE);
            viewHolder.channelLogo.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values from getItemViewType: 0 for result rows and 1 for header rows.
        return 2;
    }

    /**
     * Extends the channel holder so header rows also get the channel fields, plus the header
     * title.
     */
    private static class HeaderViewHolder extends ChannelViewHolder {
        TextView headerTitle;

        HeaderViewHolder(final View view) {
            super(view);
            headerTitle = (TextView) view.findViewById(R.id.smartsearchresultsheaderrow_headertitle);
        }
    }

    /**
     * Caches the row's views from findViewById; logo keeps the last decoded bitmap so it can be
     * passed back to LogoUtil on the next bind.
     */
    private static class ChannelViewHolder {
        TextView channelName;
        ImageView channelLogo;
        TextView titleView;
        Bitmap logo;

        ChannelViewHolder(final View view) {
            channelName = (TextView) view.findViewById(R.id.smartsearchresultsrow_channel);
            channelLogo = (ImageView) view.findViewById(R.id.smartsearchresultsrow_channellogo);
            titleView = (TextView) view.findViewById(R.id.smartsearchresultsrow_title);
        }
    }
}
