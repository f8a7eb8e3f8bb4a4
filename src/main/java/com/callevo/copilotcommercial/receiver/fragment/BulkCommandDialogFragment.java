/*
 * Data moves one way through this fragment. When the activity is created, one cursor query builds
 * allReceivers, and from that come the rows: the saved groups first, then one single-receiver
 * group for each receiver. Taps toggle rows. The send button collects the addressed receivers and,
 * after the optional passcode step, hands them to TuneTask. TuneTask's onPostExecute sets
 * tunedCount and resultCode and then dismisses, and onDismiss reports those two values through
 * resultListener, so a cancel or an outside dismissal reports RESULT_CANCELED with zero.
 */
package com.callevo.copilotcommercial.receiver.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Loader;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodProgramData;
import com.callevo.commercialcommon.lib.net.shef.ShefClient;
import com.callevo.commercialcommon.lib.net.shef.domain.StatusWrapper;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.commondetail.data.ProgramDetail;
import com.callevo.copilotcommercial.fragment.ReceiverItem;
import com.callevo.copilotcommercial.loader.DvrDeviceColumns;
import com.callevo.copilotcommercial.parental.ParentalControls;
import com.callevo.copilotcommercial.parental.PassCodeFragment;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.receiver.util.ReceiverGroup;
import com.callevo.copilotcommercial.receiver.util.ReceiverGroupSummaryAdapter;
import com.callevo.copilotcommercial.util.ResultListener;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Watch on TV on several receivers at once. The dialog lists the saved receiver groups and then
 * every receiver that takes the receiver protocol (is_shef); a tap picks or drops a row. The
 * button tunes each available receiver of the picked rows to the program's channel, off the main
 * thread, and tells how many took it; adult content asks for the parental passcode first while
 * parental controls are on. Built and shown through {@link Builder}.
 */
public class BulkCommandDialogFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Passed as the request key to both listeners, so a caller that shares one listener can tell
     * this dialog's results apart.
     */
    public static final String REQUEST_WATCH_ON_TV = "watch_on_tv";
    public static final String EXTRA_TUNED = "tuned";

    /**
     * Builder fills these fields directly before show; they are not put in the arguments bundle.
     */
    private ProgramDetail programDetail;
    private VodProgramData vodProgram;
    private boolean adultContent;
    private ResultListener clickListener;
    private ResultListener resultListener;

    private List<ReceiverItem> allReceivers = new ArrayList<ReceiverItem>();
    /**
     * The saved groups come first, then one row per receiver, and a row's position in this list is
     * its ListView position.
     */
    private List<ReceiverGroup> items = new ArrayList<ReceiverGroup>();
    private ReceiverGroupSummaryAdapter adapter;
    private ListView listView;
    private TextView emptyText;
    private View sendButton;
    /**
     * This stays RESULT_CANCELED unless TuneTask reports at least one tuned receiver.
     */
    private int resultCode = Activity.RESULT_CANCELED;
    private int tunedCount;

    /**
     * Sets up the dialog; the constructor arguments name the program (its tms or channel id, and
     * its material id) for the listeners.
     */
    public static class Builder {
        private final BulkCommandDialogFragment fragment = new BulkCommandDialogFragment();
        /**
         * Only the ids from the two-argument constructor go in here; the no-argument Builder
         * leaves the bundle empty, so the listeners then get a bundle without those keys.
         */
        private final Bundle args = new Bundle();

        public Builder() {
        }

        public Builder(String tmsId, String materialId) {
            args.putString("tms_id", tmsId);
            args.putString("material_id", materialId);
        }

        public Builder setProgramDetail(ProgramDetail programDetail) {
            fragment.programDetail = programDetail;
            return this;
        }

        public Builder setAdultContent(boolean adultContent) {
            fragment.adultContent = adultContent;
            return this;
        }

        /**
         * Hears the press of the button, before the receivers are tuned.
         */
        public Builder setClickListener(ResultListener listener) {
            fragment.clickListener = listener;
            return this;
        }

        /**
         * Hears the end of the dialog: RESULT_OK with the number of receivers tuned, or
         * RESULT_CANCELED.
         */
        public Builder setResultListener(ResultListener listener) {
            fragment.resultListener = listener;
            return this;
        }

        public Builder setVodPrgram(VodProgramData vodProgram) {
            fragment.vodProgram = vodProgram;
            return this;
        }

        public BulkCommandDialogFragment show(FragmentManager fm, String tag) {
            // Arguments are attached just before show, after all the setters have run on the same
            // fragment.
            fragment.setArguments(args);
            fragment.show(fm, tag);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the dialog's content is set, as window features require.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.bulk_command_dialog, container, false);
        listView = (ListView) view.findViewById(R.id.bulk_command_list);
        emptyText = (TextView) view.findViewById(R.id.bulk_command_empty);
        sendButton = view.findViewById(R.id.bulk_command_send);
        ((TextView) view.findViewById(R.id.bulk_command_title)).setText(
                getString(R.string.bulk_command_title, getMajorChannel()));
        sendButton.setOnClickListener(this);
        view.findViewById(R.id.bulk_command_cancel).setOnClickListener(this);
        adapter = new ReceiverGroupSummaryAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().restartLoader(R.id.loader_cursor_receivers, null, this);
    }

    /**
     * The program's channel; a VOD program without one falls back to its own channel.
     */
    private String getMajorChannel() {
        // Example: a program detail with an empty channel and a VOD program on channel 206 gives
        // "206". If both objects are null, the result is null.
        String major = programDetail != null ? programDetail.getMajorChannel() : null;
        if (TextUtils.isEmpty(major) && vodProgram != null) {
            major = Integer.toString(vodProgram.getMajorChannelNumber());
        }
        return major;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // This is the same query as the audio receiver dialog: only rows with a non-zero is_shef,
        // ordered by location name.
        return new CursorLoader(getActivity(), DvrDeviceColumns.contentUri, DvrDeviceColumns.projection,
                "is_shef!=0", null, "location_name ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        allReceivers.clear();
        if (cursor.moveToFirst()) {
            do {
                // A null blob, or one that is not 4 or 16 bytes long, makes getByAddress throw,
                // and the address stays null; getPickedReceivers later skips such receivers.
                InetAddress address = null;
                try {
                    address = InetAddress.getByAddress(cursor.getBlob(9));
                } catch (Exception e) {
                    // a receiver not found on the network has no address yet
                }
                // the same columns as the receiver groups screens read
                allReceivers.add(new ReceiverItem(cursor.getString(2), cursor.getString(7), cursor.getString(1),
                        address, "", cursor.getLong(0), false, cursor.getInt(4) != 0, false, cursor.getInt(5) != 0));
            } while (cursor.moveToNext());
        }
        // The loader is dropped after its first result, so the rows are fixed for as long as the
        // dialog is open.
        getLoaderManager().destroyLoader(R.id.loader_cursor_receivers);

        AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();
        items.clear();
        // Saved groups are resolved against the receivers just read.
        items.addAll(prefs.loadReceiverGroups(allReceivers));
        // A receiver can appear both inside a group and as its own row, and getPickedReceivers
        // collapses such repeats.
        for (ReceiverItem receiver : allReceivers) {
            items.add(new ReceiverGroup(receiver));
        }
        adapter.notifyDataSetChanged();
        // The empty text shows only when there are neither saved groups nor receivers.
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap flips the row's picked state; rows are not exclusive, so several can be picked
        // at once.
        items.get(position).toggleSelected();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Any other id reaching this listener is ignored.
        switch (v.getId()) {
            case R.id.bulk_command_send:
                sendWatchOnTv();
                break;
            case R.id.bulk_command_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The available receivers of every picked row, each once (a receiver may be in several
     * groups).
     */
    private Set<ReceiverItem> getPickedReceivers() {
        // The LinkedHashSet drops a receiver added again by a second picked row (by equals) and
        // keeps the order in which receivers were first picked.
        Set<ReceiverItem> picked = new LinkedHashSet<ReceiverItem>();
        for (ReceiverGroup group : items) {
            if (group.isSelected()) {
                for (ReceiverItem receiver : group.getAvailableReceivers()) {
                    // Receivers without an address are left out, since TuneTask reaches each
                    // receiver through its address.
                    if (receiver.getAddress() != null) {
                        picked.add(receiver);
                    }
                }
            }
        }
        return picked;
    }

    private void sendWatchOnTv() {
        Set<ReceiverItem> picked = getPickedReceivers();
        // Example: if every picked row holds only receivers without an address, the set is empty,
        // so a toast shows and nothing is sent.
        if (picked.isEmpty()) {
            Toast.makeText(getActivity(), R.string.bulk_command_none_picked, Toast.LENGTH_SHORT).show();
            return;
        }
        ParentalControls parental = ParentalControls.getInstance();
        // The passcode is asked only when all three hold: the content is adult, parental controls
        // are on, and no unblock is active.
        if (adultContent && parental.isParentalEnabled() && !parental.isUnblockActive()) {
            // with parental controls on, adult content is sent only after the passcode
            parental.requestPassCode(getFragmentManager(), new PassCodeFragment.PassCodeResultListener() {
                @Override
                public void onPassCodeResult(boolean success) {
                    if (success && isAdded()) {
                        // The set is gathered again here, so it matches the rows picked at the
                        // moment the passcode succeeds. The isAdded check skips tuning once the
                        // fragment has left its activity.
                        tune(getPickedReceivers());
                    }
                }
            }, 0, -1, false);
        } else {
            tune(picked);
        }
    }

    private void tune(Set<ReceiverItem> receivers) {
        // The click listener hears the press before any receiver is tuned, with the Builder's
        // arguments.
        if (clickListener != null) {
            clickListener.onResult(Activity.RESULT_OK, REQUEST_WATCH_ON_TV, getArguments());
        }
        // Disabling the button stops a second press from starting another TuneTask. It is not
        // re-enabled, because onPostExecute dismisses the dialog.
        sendButton.setEnabled(false);
        AsyncTaskInstrumentation.execute(new TuneTask(getMajorChannel()),
                receivers.toArray(new ReceiverItem[receivers.size()]));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (resultListener != null) {
            // The listener gets a copy of the arguments with the tuned count added. Example: three
            // receivers picked and two tuned gives RESULT_OK with tuned 2, while a cancel gives
            // RESULT_CANCELED with tuned 0.
            Bundle data = new Bundle(getArguments());
            data.putInt(EXTRA_TUNED, tunedCount);
            resultListener.onResult(resultCode, REQUEST_WATCH_ON_TV, data);
        }
    }

    /**
     * Tunes each receiver in turn (the receiver itself, client "0") and counts those that took
     * it.
     */
    private class TuneTask extends AsyncTask<ReceiverItem, Void, Integer> {
        private final String majorChannel;
        /**
         * total is set in doInBackground and read in onPostExecute, and AsyncTask makes the write
         * visible on the main thread.
         */
        private int total;

        TuneTask(String majorChannel) {
            this.majorChannel = majorChannel;
        }

        @Override
        protected Integer doInBackground(ReceiverItem... receivers) {
            total = receivers.length;
            int tuned = 0;
            for (ReceiverItem receiver : receivers) {
                try {
                    // Receivers are tuned one after another, so a slow receiver holds up every one
                    // after it.
                    StatusWrapper result = ShefClient.getInstance(receiver.getAddress()).tuneChannel(majorChannel, "0");
                    // A receiver counts only when the response carries a status and its process()
                    // is true.
                    if (result.getStatus() != null && result.getStatus().process()) {
                        tuned++;
                    }
                } catch (Exception e) {
                    // ShefClient throws its ShefException undeclared; this receiver is not counted
                }
            }
            return tuned;
        }

        @Override
        protected void onPostExecute(Integer tuned) {
            tunedCount = tuned;
            // Example: 0 of 3 tuned leaves RESULT_CANCELED, while 1 of 3 gives RESULT_OK.
            resultCode = tuned > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
            Activity activity = getActivity();
            // The fragment may have lost its activity while the task ran; in that case the result
            // toast is skipped.
            if (activity != null) {
                Toast.makeText(activity, activity.getString(R.string.bulk_command_result, tuned, total, majorChannel),
                        Toast.LENGTH_LONG).show();
            }
            if (isAdded()) {
                // The task can finish after the activity has saved its state, which a plain
                // dismiss would not allow.
                dismissAllowingStateLoss();
            }
        }
    }
}
