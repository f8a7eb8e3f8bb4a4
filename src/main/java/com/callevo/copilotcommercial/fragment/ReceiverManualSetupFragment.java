/*
 * Manually sets the network address of one receiver. onActivityCreated reads the receiver's row to
 * show its name, the end of its device id and any stored address. Save starts CheckTask with the
 * trimmed text. CheckTask asks for the receiver's version off the UI thread and, on an answer,
 * writes the address and the available flag into the same row; onPostExecute then either goes back
 * to the receiver list or shows the not-found message. receiverUri is set in onActivityCreated and
 * read by CheckTask, so Save relies on that step having run. Cancel goes back without writing
 * anything.
 */
package com.callevo.copilotcommercial.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.shef.ShefClient;
import com.callevo.commercialcommon.lib.net.shef.domain.SystemInfoResponse;
import com.callevo.copilotcommercial.R;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.InetAddress;

/**
 * Manual network setup of one receiver (argument receiver_uri, its row in the receivers table):
 * the user types the receiver's IP address. When a receiver answers the receiver protocol there,
 * the address is stored in the row and the receiver counts as available; the receiver list then
 * comes back.
 */
public class ReceiverManualSetupFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The row that both the query and the update use.
     */
    private Uri receiverUri;
    private EditText ipEdit;
    private TextView statusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.receiver_manual_setup, container, false);
        ipEdit = (EditText) view.findViewById(R.id.manual_setup_ip);
        statusText = (TextView) view.findViewById(R.id.manual_setup_status);
        view.findViewById(R.id.manual_setup_save).setOnClickListener(this);
        view.findViewById(R.id.manual_setup_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        receiverUri = getArguments().getParcelable("receiver_uri");
        // The projection order fixes the column indexes read below: 0 name, 1 device id, 2
        // address.
        Cursor c = getActivity().getContentResolver().query(receiverUri,
                new String[] { "location_name", "device_id", "ip" }, null, null, null);
        try {
            if (c.moveToFirst()) {
                ((TextView) getView().findViewById(R.id.manual_setup_name)).setText(c.getString(0));
                // Only the last four characters are shown: "123456789" gives "6789". Math.max
                // keeps a shorter id whole, so "12" starts at 0 and gives "12".
                String deviceId = c.getString(1);
                ((TextView) getView().findViewById(R.id.manual_setup_device_id)).setText(
                        getString(R.string.receiver_device_id_formatter, deviceId.substring(Math.max(0, deviceId.length() - 4))));
                try {
                    // The address is stored as raw bytes; a missing blob or bytes that are not an
                    // address throw here, and the field stays empty.
                    ipEdit.setText(InetAddress.getByAddress(c.getBlob(2)).getHostAddress());
                } catch (Exception e) {
                    // no address stored yet
                }
            }
        } finally {
            // In finally, so the cursor is closed even when reading a column throws.
            c.close();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manual_setup_save:
                // The checking message shows at once, while the network check runs in the
                // background.
                statusText.setText(R.string.manual_setup_checking);
                // Trimming lets an address typed with spaces still parse; text of only spaces
                // becomes empty and is refused in the task.
                AsyncTaskInstrumentation.execute(new CheckTask(), ipEdit.getText().toString().trim());
                break;
            case R.id.manual_setup_cancel:
                ReceiverControlFragment.showReceiverList();
                break;
        }
    }

    /**
     * Asks the receiver at the typed address for its version; stores the address when it answers.
     */
    private class CheckTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... ip) {
            if (ip[0].isEmpty()) {
                // getByName("") would give the loopback address
                return false;
            }
            try {
                // A literal address is parsed directly; a host name is looked up, and an unknown
                // one throws and ends as not found.
                InetAddress address = InetAddress.getByName(ip[0]);
                SystemInfoResponse version = ShefClient.getInstance(address).getVersion();
                // A missing status, or one whose process() is false, counts as not found and
                // leaves the row unchanged.
                if (version.getStatus() == null || !version.getStatus().process()) {
                    return false;
                }
                ContentValues values = new ContentValues(2);
                // Stored as the raw address bytes, the same form onActivityCreated turns back into
                // text with getByAddress.
                values.put("ip", address.getAddress());
                values.put("available", true);
                // The row is written only after the receiver answered, so a failed check keeps the
                // stored address.
                getActivity().getContentResolver().update(receiverUri, values, null, null);
                return true;
            } catch (Exception e) {
                // an unknown host, or no receiver answering there
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean found) {
            // If the fragment has left its activity, the result is dropped, although the row may
            // already hold the new address.
            if (!isAdded()) {
                return;
            }
            if (found) {
                ReceiverControlFragment.showReceiverList();
            } else {
                statusText.setText(R.string.manual_setup_not_found);
            }
        }
    }
}
