/*
 * Lets the user pick one receiver as the audio receiver from a list. When the dialog's activity is
 * created, it queries the receiver table once, copies the rows into a list of receiver items and
 * then drops the loader. A tap saves the chosen device id and name to the preferences, updates the
 * receiver control screen and closes the dialog.
 */
package com.callevo.copilotcommercial.receiver.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.ReceiverControlFragment;
import com.callevo.copilotcommercial.fragment.ReceiverItem;
import com.callevo.copilotcommercial.loader.DvrDeviceColumns;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.receiver.util.ReceiverDetailsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the audio receiver among the receivers that take the receiver protocol (is_shef). The
 * pick is stored in the preferences and shown on the receiver control screen.
 */
public class AudioReceiverDialogFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {

    /**
     * This list object is never replaced: onLoadFinished clears and refills it, then notifies the
     * adapter built over it in onCreateView.
     */
    private List<ReceiverItem> receivers = new ArrayList<ReceiverItem>();
    private ReceiverDetailsAdapter adapter;

    /**
     * Creates a fresh fragment with no arguments and shows it, so every use starts with an empty
     * list that the loader then fills.
     */
    public static class Builder {
        public AudioReceiverDialogFragment show(FragmentManager fm, String tag) {
            AudioReceiverDialogFragment fragment = new AudioReceiverDialogFragment();
            fragment.show(fm, tag);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features can only be requested before the dialog's content is set, which is why
        // this runs first in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.audio_receiver_dialog, container, false);
        ListView list = (ListView) view.findViewById(R.id.audio_receiver_list);
        adapter = new ReceiverDetailsAdapter(getActivity(), receivers);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restartLoader discards any loader already kept under this id, so each time the activity
        // is created the table is queried again rather than an old cursor being reused.
        getLoaderManager().restartLoader(R.id.loader_cursor_receivers, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), DvrDeviceColumns.contentUri, DvrDeviceColumns.projection,
                "is_shef!=0", null, "location_name ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        receivers.clear();
        // On an empty cursor moveToFirst is false, and the list stays cleared, so the dialog shows
        // no rows.
        if (cursor.moveToFirst()) {
            do {
                // device id, location name and row id, the columns the list shows
                receivers.add(new ReceiverItem(cursor.getString(2), cursor.getString(7), cursor.getString(1),
                        null, "", cursor.getLong(0), false, cursor.getInt(4) != 0, false, cursor.getInt(5) != 0));
            } while (cursor.moveToNext());
        }
        // Each row is copied out before this point, because destroying the loader releases its
        // cursor, and later changes to the table no longer reach this dialog.
        getLoaderManager().destroyLoader(R.id.loader_cursor_receivers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as an index into receivers, the list the adapter was built over.
        ReceiverItem receiver = receivers.get(position);
        AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();
        // The preferences are written before the control screen is told, so both hold the same
        // receiver by the time the dialog is dismissed.
        prefs.setSelectedReceiverAudio(receiver.getDeviceId());
        prefs.setSelectedReceiverAudioName(receiver.getName());
        ReceiverControlFragment.showAudioReceiver(receiver.getName(), receiver.getDeviceId());
        dismiss();
    }
}
