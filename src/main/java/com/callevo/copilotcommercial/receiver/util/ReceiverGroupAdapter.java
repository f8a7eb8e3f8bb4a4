/*
 * Backs a list of selected receivers, showing each one's name, a short form of its device ID and a
 * delete icon. Each row is built from a recycled view whose child views are cached in a ViewHolder
 * tag. A tap on the delete icon passes the row position back to the owning fragment's
 * unselectReceiver, so the fragment owns the list and any change to it.
 */
package com.callevo.copilotcommercial.receiver.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.ReceiverItem;
import com.callevo.copilotcommercial.receiver.fragment.ReceiverGroupsFragment;

import java.util.List;

public class ReceiverGroupAdapter extends BaseAdapter {

    private ReceiverGroupsFragment fragment;
    private Context context;
    /**
     * Untyped list; getItem casts each entry to ReceiverItem, so every element must be one.
     */
    private List items;
    private LayoutInflater inflater;

    public class ViewHolder {

        TextView nameView;
        TextView deviceIdView;
        ImageView deleteIcon;
    }

    public ReceiverGroupAdapter(ReceiverGroupsFragment drgFrag, List items) {

        this.fragment = drgFrag;
        // The fragment must already be attached, because its activity supplies the context used
        // for inflating rows and formatting strings.
        this.context = drgFrag.getActivity();
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.selectedreceivergroupitem, null);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.deviceIdView = (TextView) convertView.findViewById(R.id.device_id);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.deleteIcon);
            convertView.setTag(holder);

        } else {

            // A recycled row reuses the child views found when it was first inflated, so
            // findViewById is not called again.
            holder = (ViewHolder) convertView.getTag();
        }


        String name = getItem(position).getName();
        // The device ID must have at least four characters, since only its last four are formatted
        // below; a shorter ID makes substring throw.
        String deviceId = getItem(position).getDeviceId();

        //Display last 4 digits of deviceId for simple receiver name.
        String displayDeviceId = context.getString(R.string.receiver_device_id_formatter, deviceId.substring(deviceId.length() - 4, deviceId.length()));

        holder.nameView.setText(name);
        holder.deviceIdView.setText(displayDeviceId);

        // A new listener is set on every bind, so a recycled icon reports the position it
        // currently shows rather than the one it showed before.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.unselectReceiver(position);
            }
        });


        return convertView;
    }

    @Override
    public ReceiverItem getItem(int position) {
        return (ReceiverItem) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an item's ID changes when an earlier item is removed.
        return position;
    }
}
