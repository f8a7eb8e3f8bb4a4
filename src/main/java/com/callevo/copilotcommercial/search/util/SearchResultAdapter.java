/*
 * Backs a search result list that mixes plain String day headers with FieldSearchData program
 * rows. getItemViewType tells the two apart by type, getView sends each to its own builder, and
 * headers are disabled so they cannot be clicked. A program row shows the channel number and short
 * name, the episode title or the title, the air day and time, and a channel logo looked up through
 * the application's channel map. When relative dates are on, the day is shown as Today or
 * Tomorrow.
 */
package com.callevo.copilotcommercial.search.util;

import android.app.Activity;
import android.content.res.AssetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.FieldSearchData;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.util.LogoUtil;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends BaseAdapter
{
    final private int VIEW_TYPE_HEADER = 0;
    final private int VIEW_TYPE_ITEM = 1;

    private Activity activity;
    private List items;

    private Map channelMap;
    private AssetManager assets;

    private HashSet dateSet = new HashSet();
    private boolean relativeDates;

    /**
     * relativeDayLabel formats today and tomorrow with this pattern and matches labels against
     * them by exact string, so only labels in this same weekday, space, month/day form can be
     * relabelled.
     */
    SimpleDateFormat dateFormat = new TimeZoneDateFormat("EEE MM/dd");

    public SearchResultAdapter(Activity act, List items, boolean relative)
    {
        this.activity = act;
        this.items = items;
        // Loads the application's channel map first, then keeps a reference to it for the logo
        // lookups in getItemView.
        DirectvApplication.loadChannelMap();
        this.channelMap = DirectvApplication.getChannelMap2();
        this.assets = act.getResources().getAssets();
        this.relativeDates = relative;
    }

    /**
     * Replaces the weekday of a label that equals today's or tomorrow's formatted date with Today
     * or Tomorrow and keeps the month/day after the first space; for example, if today formats as
     * "Mon MM/dd", that exact label becomes "Today MM/dd". Any other label is returned unchanged,
     * and the label must not be null.
     */
    public String relativeDayLabel(String dayLabel)
    {
        Calendar calendar = Calendar.getInstance();
        String today = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, 1);
        String tomorrow = dateFormat.format(calendar.getTime());

        String rval = dayLabel;
        if(dayLabel.equals(today))
        {
            rval = "Today " + dayLabel.split(" ")[1];
        }
        else if(dayLabel.equals(tomorrow))
        {
            rval = "Tomorrow " + dayLabel.split(" ")[1];
        }

        return rval;
    }

    public View getHeaderView(int position, View convertView, ViewGroup parent)
    {

        // A recycled view passed in here is always a header view, because getViewTypeCount keeps
        // the two row kinds in separate recycling pools, so the cast holds.
        TextView view = (TextView) convertView;
        if(convertView == null)
            view = (TextView) activity.getLayoutInflater().inflate(R.layout.header, null);

        view.setText(getItem(position).toString());

        return view;
    }

    public View getItemView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ProgramViewHolder holder;

        if(view == null)
        {
            view = activity.getLayoutInflater().inflate(R.layout.searchdetail, null);
            holder = new ProgramViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (ProgramViewHolder) view.getTag();
        }

        FieldSearchData data = (FieldSearchData) getItem(position);
        // The part of the channel key before the first underscore is parsed as the integer channel
        // map key; chData is null when the map has no such channel.
        String[] parts = data.getChannelKey().split("_");
        ProgramAvailability chData = (ProgramAvailability) channelMap.get(Integer.parseInt(parts[0]));

        holder.getChannelView().setText(data.getMajorChannelNumber() + " " + data.getShortName());

        String title = data.getEpisodeTitle();
        // The episode title wins; a null, empty or blank one falls back to the program title.
        if(title == null || title.trim().length() <= 0)
            title = data.getTitle();

        holder.getTitleView().setText(title);

        // The trailing comma separates the day from the time shown in the next view.
        String dateString =
                relativeDates ? relativeDayLabel(data.getAirTimeWeekDayDisplay()) + "," :
                data.getAirTimeWeekDayDisplay() + ",";
        holder.getDateView().setText(dateString);
        holder.getTimeView().setText(data.getAirTimeTimeDisplay());

        try
        {
            // The bitmap held by this row's holder is passed into the decode and replaced by its
            // result, so the holder keeps the most recent logo for the row.
            holder.setBitmap(LogoUtil.decodeLogoForEntry(holder.getBitmap(), assets, LogoUtil.Background.DARK_BACKGROUND, chData));
            holder.getChannelIcon().setImageBitmap(holder.getBitmap());
        }
        catch(Exception e)
        {
            // Any exception while decoding or setting the logo shows the generic TV drawable
            // instead.
            holder.getChannelIcon().setImageBitmap(BitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.tv_l));
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(getItemViewType(position) == VIEW_TYPE_HEADER)
            return getHeaderView(position, convertView, parent);
        else
            return getItemView(position, convertView, parent);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        Object obj = getItem(position);
        // Any String entry is a header; everything else is treated as a FieldSearchData row and
        // cast in getItemView.
        if(obj instanceof String)
            return VIEW_TYPE_HEADER;
        else
            return VIEW_TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must match the two view type constants, which are 0 and 1 as the adapter framework
        // requires.
        return 2;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Header rows report disabled, so list clicks only ever reach program rows.
        return getItemViewType(position) != VIEW_TYPE_HEADER;
    }
}
