/*
 * Shows the list of receivers, lets the user power one off, open a manual setup screen for a row,
 * and pick the audio receiver through a dialog. Two cursor loaders are chained: when the receivers
 * loader finishes it restarts the clients loader, and only after that one finishes are the list
 * items rebuilt from the receivers cursor. A tap on the refresh icon asks
 * NavigatorContentManager's service for a receiver sync, and content-update callbacks swap the
 * icon for a progress bar. When a type-1 update goes idle or fails, a discovery task runs and, on
 * success, reloads the list. Several views, the fragment manager, the host activity and the
 * current setup fragment sit in static fields so the static showReceiverList and showAudioReceiver
 * can reach the live screen. onDestroy clears those fields only when this instance's activity is
 * the one recorded.
 */
package com.callevo.copilotcommercial.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.LoaderManager.LoaderCallbacks;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.shef.ShefClient;
import com.callevo.commercialcommon.lib.net.shef.ShefException;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.content.ContentUpdate;
import com.callevo.copilotcommercial.content.ContentUpdater;
import com.callevo.copilotcommercial.content.NavigatorContentManager;
import com.callevo.copilotcommercial.content.data.CopilotContract;
import com.callevo.copilotcommercial.loader.ClientColumns;
import com.callevo.copilotcommercial.loader.DvrDeviceColumns;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.receiver.fragment.AudioReceiverDialogFragment;
import com.callevo.copilotcommercial.util.ListViewHeightUtil;
import com.callevo.copilotcommercial.util.ReceiverDiscoveryTask;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Instrumented
public class ReceiverControlFragment extends BaseFragment implements
        LoaderCallbacks<Cursor>, ContentUpdater.UpdateCallback, OnClickListener {

    /**
     * Adapts the fragment's raw list of ReceiverItem objects to rows. The layout is chosen from
     * each item's busy and available flags. The action button's tag carries the row id, which is
     * handed to the registered OnActionClickListener.
     */
    private static class ReceiverAdapter extends BaseAdapter {

        private Context context;
        public interface OnActionClickListener {
            void onActionClick(long rowId);
        }

        /**
         * The same list instance the fragment passes in, because the constructor stores the
         * reference. When the fragment clears and refills it and then calls notifyDataSetChanged,
         * the list view shows the new contents.
         */
        private List items;
        private LayoutInflater inflater;
        private OnActionClickListener listener;
        /**
         * One handler is shared by every row. It tells rows apart by the row id that getView
         * stores as the button's tag. The long is autoboxed to a Long there, which is why the cast
         * to Long works.
         */
        private OnClickListener actionClickHandler = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    long rowId = (Long) v.getTag();
                    listener.onActionClick(rowId);
                }
            }
        };

        public ReceiverAdapter(Context context, List items) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
            this.context=context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ReceiverItem getItem(int position) {
            return (ReceiverItem) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id doubles as the adapter item id, so the id passed to onItemClick is the
            // receiver's database row id.
            return ((ReceiverItem) items.get(position)).getRowId();
        }

        /**
         * Busy rows are disabled, so item clicks on them never reach the fragment's manual-setup
         * listener. loadClients always builds items with busy set to false, so every row it
         * produces is enabled.
         */
        @Override
        public boolean isEnabled(int position) {
            ReceiverItem item = ((ReceiverItem) items.get(position));
            return !item.isBusy();
        }

        /**
         * convertView is not reused; each call inflates a fresh layout. Available and busy gives
         * the client layout with the full device id. A receiver that is not busy gets the tablet
         * or phone available layout, or the unavailable layout, with only the last four device-id
         * characters shown.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean available = ((ReceiverItem) items.get(position))
                    .isAvailable();
            boolean busy = ((ReceiverItem) items.get(position)).isBusy();
            if (available && busy) {
                convertView = inflater.inflate(
                        R.layout.receiver_client_list_item, null);
                ((TextView) convertView.findViewById(R.id.device_id))
                        .setText(((ReceiverItem) items.get(position))
                                .getDeviceId());
                ((TextView) convertView.findViewById(R.id.name))
                        .setText(((ReceiverItem) items.get(position)).getName());
            } else if(!busy) // if the client is not busy
            {
                if (available) {
                    int layoutResId = R.layout.receiver_available_phone_list_item;
                    // The isTablet boolean resource selects between the two available-row layouts,
                    // so tablets and phones can differ in that row only.
                    if (context.getResources().getBoolean(R.bool.isTablet)) {
                        layoutResId = R.layout.receiver_available_list_item;
                    }
                    convertView = inflater.inflate(layoutResId,
                            null);

                } else {
                    convertView = inflater.inflate(
                            R.layout.receiver_unavailable_list_item, null);
                }
                ((TextView) convertView.findViewById(R.id.name))
                        .setText(((ReceiverItem) items.get(position)).getName());
                String deviceId = ((ReceiverItem) items.get(position)).getDeviceId();
                // Takes the last four characters, so a device id of "0123456789" passes "6789"
                // into the formatter string. A device id shorter than four characters would make
                // substring throw, so ids must have at least four characters.
                String last4DeviceId = context.getString(R.string.receiver_device_id_formatter, deviceId.substring(deviceId.length() - 4, deviceId.length()));
                ((TextView) convertView.findViewById(R.id.device_id))
                        .setText(last4DeviceId);

                View actionButton = convertView.findViewById(R.id.action);
                // Only layouts that contain an action view get the power-off handler, and the null
                // check lets layouts without one pass through.
                if (actionButton != null) {
                    actionButton.setTag(((ReceiverItem) items.get(position))
                            .getRowId());
                    actionButton.setOnClickListener(actionClickHandler);
                }
            }
            return convertView;
        }

        public void setOnActionClickListener(OnActionClickListener listener) {
            this.listener = listener;
        }

    }

    /**
     * The backing list shared with receiverAdapter. Only loadClients rebuilds it, clearing it
     * before each refill.
     */
    private ArrayList receiverItems = new ArrayList();

    private ReceiverAdapter receiverAdapter;

    private ListView receiverListView;

    /**
     * Static so the static showReceiverList can reach the current screen. Like the other static
     * view fields, it outlives this instance until onDestroy clears it.
     */
    private static View controlLayout;

    private static FrameLayout setupLayout;

    private static FragmentManager fragmentManager;

    private Cursor receiversCursor;

    /**
     * The manual setup fragment that is currently shown, or null. showManualSetup records it so
     * showReceiverList can later remove it.
     */
    private static Fragment setupFragment;

    /**
     * The activity that last ran onActivityCreated. onDestroy compares against it so that only the
     * matching instance clears the statics, and showAudioReceiver uses it to read string
     * resources.
     */
    private static Activity hostActivity;

    private ImageView refreshIcon;

    private TextView refreshTimeView;

    private ProgressBar refreshProgressBar;

    private static TextView audioReceiverNameView;

    private static TextView audioReceiverDeviceIdView;

    private View audioReceiverLayout;

    private AppPreferences settingsPrefs;

    private RelativeLayout channelFilterList;
    private View roundedCornersView;
    private ProgressBar listRefreshProgressBar ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.receivercontrol, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        controlLayout = getView().findViewById(R.id.receiver_control_layout);
        setupLayout = (FrameLayout) getView().findViewById(
                R.id.receiver_control_setup_layout);
        refreshIcon = (ImageView) getView().findViewById(
                R.id.receiver_control_client_refresh_icon);
        refreshTimeView = (TextView) getView().findViewById(
                R.id.receiver_control_client_refresh_time);
        refreshProgressBar = (ProgressBar) getView().findViewById(
                R.id.receiver_control_client_refresh_progress_bar);
        // The tap only requests a sync through the content service. The visual feedback and the
        // reload come back through onUpdateStateChanged.
        refreshIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().startService(
                        NavigatorContentManager
                                .newActionIntent("com.callevo.navigator.content.ACTION_SYNC_RECEIVERS"));
            }
        });
        listRefreshProgressBar = (ProgressBar) getView().findViewById(
                R.id.list_receiver_refresh_progress_bar);
        roundedCornersView = getView().findViewById(R.id.roundedCornersView);
        channelFilterList =(RelativeLayout)getView().findViewById(R.id.channelRevWrapFilterList);
        receiverListView = (ListView) getView().findViewById(R.id.receiverlist);
        // The id argument is the adapter's row id. For example, id 7 gives the receiver contract
        // URI with "/7" appended, which opens manual setup for that receiver.
        receiverListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Uri receiverUri = ContentUris.withAppendedId(
                        CopilotContract.ReceiverContract.URI, id);
                showManualSetup(receiverUri);
            }
        });
        receiverAdapter = new ReceiverAdapter(getActivity(), receiverItems);
        // The action button on an available row sends the power-off command for that row's
        // receiver.
        receiverAdapter.setOnActionClickListener(new ReceiverAdapter.OnActionClickListener() {

            @Override
            public void onActionClick(long rowId) {
                // send the shef poweroff command
                sendPowerOff(rowId);
            }
        });
        receiverListView.setAdapter(receiverAdapter);
        audioReceiverNameView = (TextView) getView().findViewById(R.id.audioReceiverName);
        audioReceiverDeviceIdView = (TextView) getView().findViewById(R.id.audioReceiverDeviceId);
        audioReceiverLayout = getView().findViewById(R.id.audioReceiverLayout);
        // The fragment itself handles this click through its onClick, which only reacts to this
        // layout's id.
        audioReceiverLayout.setOnClickListener(this);
        // These static assignments let the static helpers reach this instance's views and fragment
        // manager. registerContentCallback is balanced by unregisterContentCallback in onDestroy.
        hostActivity = getActivity();
        registerContentCallback(ReceiverControlFragment.this);
        fragmentManager = getFragmentManager();
        settingsPrefs = getPrefs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receivers loader is restarted on every resume, which restarts the clients loader in
        // turn. The list therefore rebuilds each time the screen comes back.
        getLoaderManager().restartLoader(R.id.loader_cursor_receivers, null,
                ReceiverControlFragment.this);
        // The audio receiver labels are refreshed from preferences, which may have changed while
        // the fragment was paused, for example through the audio receiver dialog.
        showAudioReceiver(this.settingsPrefs.getSelectedReceiverAudioName(), this.settingsPrefs.getSelectedReceiverAudio());
    }


    @Override
    public int getAcceptedContentUpdateTypes() {
        // This fragment accepts only content updates of type 1, and the idle and failure branch
        // checks for the same type.
        return 1;
    }

    @Override
    public void onUpdateStateChanged(ContentUpdate state) {
        switch (state.getState()) {
            // While an update runs, the refresh icon is hidden but still takes up space, and the
            // progress bar shows in its place.
            case RUNNING:
                refreshIcon.setVisibility(View.INVISIBLE);
                refreshProgressBar.setVisibility(View.VISIBLE);
                break;
            case FAILURE:
            case IDLE:
                // Only type-1 updates start discovery. Other types that reach IDLE or FAILURE
                // change nothing here.
                if (state.type == 1) {
                    ReceiverDiscoveryTask discoveryTask = new ReceiverDiscoveryTask(


                            getActivity());
                    AsyncTaskInstrumentation.execute(discoveryTask);
                    // The result listener restores the icon and hides the progress bar on either
                    // outcome. The refresh time is shown only on success, when the loader restart
                    // also reloads the list.
                    discoveryTask
                            .setOnSyncResultListener(new ReceiverDiscoveryTask.SyncResultListener() {

                                @Override
                                public void onSyncResult(boolean success) {
                                    // isAdded guards against the result arriving after the
                                    // fragment is detached. On failure the refresh icon is shown
                                    // again and the refresh time is hidden.
                                    if (success && isAdded()) {
                                        getLoaderManager()
                                                .restartLoader(
                                                        R.id.loader_cursor_receivers,
                                                        null,
                                                        ReceiverControlFragment.this);
                                        refreshIcon.setVisibility(View.VISIBLE);
                                        refreshTimeView
                                                .setVisibility(View.VISIBLE);
                                        refreshProgressBar
                                                .setVisibility(View.GONE);
                                    } else {
                                        refreshIcon.setVisibility(View.VISIBLE);
                                        refreshTimeView
                                                .setVisibility(View.GONE);
                                        refreshProgressBar
                                                .setVisibility(View.GONE);
                                    }
                                }
                            });

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterContentCallback(this);
        // If a newer instance has since run onActivityCreated in another activity, hostActivity
        // points at that activity. This older instance then leaves the statics alone instead of
        // blanking the live screen's references.
        if (hostActivity == getActivity()) {
            controlLayout = null;
            setupLayout = null;
            fragmentManager = null;
            setupFragment = null;
            hostActivity = null;
            audioReceiverNameView = null;
            audioReceiverDeviceIdView = null;
        }
    }

    /**
     * Does nothing unless a screen is alive with both layouts set. Otherwise it shows the list,
     * hides the setup container, removes any setup fragment and requests a receiver sync, as the
     * refresh icon does.
     */
    public static void showReceiverList() {
        if (controlLayout != null && setupLayout != null) {
            controlLayout.setVisibility(View.VISIBLE);
            setupLayout.setVisibility(View.GONE);
            if (setupFragment != null) {
                // The setup check may finish after the activity has saved its state.
                fragmentManager.beginTransaction().remove(setupFragment)
                        .commitAllowingStateLoss();
                // Cleared so a second call does not try to remove the same fragment again.
                setupFragment = null;
            }
            if (hostActivity != null) {
                hostActivity
                        .startService(NavigatorContentManager
                                .newActionIntent("com.callevo.navigator.content.ACTION_SYNC_RECEIVERS"));
            }
        }

    }

    private Cursor clientsCursor;

    /**
     * Does nothing when the views have been cleared or when either argument is null. A device id
     * ending in "1234" is shown as the formatter string applied to "1234". As in the adapter, the
     * id must have at least four characters.
     */
    public static void showAudioReceiver(String name, String deviceId) {
        if (audioReceiverDeviceIdView != null && audioReceiverNameView != null && deviceId != null && name != null) {
            String last4DeviceId = hostActivity.getString(R.string.receiver_device_id_formatter, deviceId.substring(deviceId.length() - 4));
            audioReceiverNameView.setText(name);
            audioReceiverDeviceIdView.setText(last4DeviceId);
        }

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Only the audio receiver row is wired to this listener. It opens the picker dialog under
        // the fragment's tag.
        if (id == R.id.audioReceiverLayout) {
            new AudioReceiverDialogFragment.Builder().show(getFragmentManager(), "ReceiverControlFragment");
        }
    }

    /**
     * Runs on a new thread because the content query and the network command both block. The
     * receiver's "ip" column holds raw address bytes. InetAddress.getByAddress accepts only 4 or
     * 16 bytes and throws UnknownHostException otherwise, in which case no command is sent.
     */
    private void sendPowerOff(final long receiverRowId) {
        Thread t = new Thread() {
            public void run() {
                Uri deviceUri = ContentUris.withAppendedId(
                        CopilotContract.ReceiverContract.URI, receiverRowId);
                Cursor c = getActivity().getContentResolver().query(deviceUri,
                        new String[]{"ip"}, null, null, null);
                InetAddress inetAddress = null;
                try {
                    // A fresh cursor starts before the first row, so moveToNext reads the first
                    // row, and only that row is used.
                    if (c.moveToNext()) {
                        try {
                            byte[] blob = c.getBlob(0);
                            inetAddress = InetAddress.getByAddress(blob);
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }

                    }
                } finally {
                    // Closed in finally so the cursor is released even when reading the blob
                    // throws.
                    c.close();
                }
                if (inetAddress != null) {

                    ShefClient client;
                    try {
                        client = ShefClient.getInstance(inetAddress);
                        // Sends a key-press of "poweroff" through the ShefClient for that address.
                        // A ShefException is only printed, so the user gets no feedback on
                        // failure.
                        client.processKey("poweroff", "keyPress", "0");
                    } catch (ShefException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        t.start();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Two loader ids are handled. Receivers are restricted by RECEIVER_FILTER_CLAUSE, clients
        // are unfiltered, and both are sorted by location_name. Any other id throws
        // IllegalArgumentException.
        Loader<Cursor> loader = null;
        switch (id) {
            case R.id.loader_cursor_receivers:
                loader = new CursorLoader(getActivity(),
                        DvrDeviceColumns.contentUri,
                        DvrDeviceColumns.projection,
                        RECEIVER_FILTER_CLAUSE, null, "location_name ASC");
                break;
            case R.id.loader_cursor_receiver_clients:
                loader = new CursorLoader(getActivity(),
                        ClientColumns.contentUri, ClientColumns.projection,
                        null, null, "location_name ASC");
                break;
            default:
                throw new IllegalArgumentException("Unknown loader " + id);
        }
        return loader;
    }

    /**
     * Keeps only receiver rows whose is_shef column is nonzero.
     */
    private static final String RECEIVER_FILTER_CLAUSE = "is_shef!=0";

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        // Loads are chained: a finished receivers load stores its cursor and restarts the clients
        // load. A finished clients load hides the list progress bar, rebuilds the items and then
        // fits the list height to its new row count.
        switch (loader.getId()) {
            case R.id.loader_cursor_receivers:
                receiversCursor = c;
                getLoaderManager().restartLoader(
                        R.id.loader_cursor_receiver_clients, null, this);
                break;
            case R.id.loader_cursor_receiver_clients:
                // loadClients only checks that this cursor is present and open before building
                // items, and it reads no rows from it.
                clientsCursor = c;
                listRefreshProgressBar.setVisibility(View.GONE);

                loadClients();
                ListViewHeightUtil.fitListHeight(getActivity(),channelFilterList,receiverListView,roundedCornersView);

                break;
            default:
                throw new IllegalStateException("Unable to handle finished "
                        + "loader " + loader.getId());
        }

    }

    /**
     * The cursor fields are not cleared here. loadClients' isClosed checks keep it from reading a
     * cursor the loader has since closed.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * One shared formatter whose time zone is reset on every call. The pattern has no AM/PM field,
     * so updateRefreshTime appends the marker itself.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat(
            "MM/dd h:mm");

    private void updateRefreshTime() {
        Date date = new Date();
        // Setting the selected zone on the calendar makes AM_PM be computed in that zone, not the
        // device zone. The formatter gets the same zone so the clock text and the marker agree.
        // For example, 3:05 PM on March 4 in the selected zone gives "03/04 3:05p".
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
        FORMAT.setTimeZone(calendar.getTimeZone());
        String amOrPm = "a";
        if(calendar.get(Calendar.AM_PM) == Calendar.PM) {
            amOrPm = "p";
        }
        refreshTimeView.setText(getString(R.string.receiver_control_refresh_title, FORMAT.format(date) + amOrPm));
    }

    private void loadClients() {
        // Runs only when both cursors are present and open. The loaders own both cursors and
        // close them, so they are left open here.
        if (receiversCursor != null && clientsCursor != null && !receiversCursor.isClosed() && !clientsCursor.isClosed()) {
            // Cleared first so repeated loads replace the items instead of appending duplicates.
            receiverItems.clear();
            if (receiversCursor.moveToFirst()) {
                do {
                    // These indices follow the column order of DvrDeviceColumns.projection and
                    // must change with it: 0 is the row id, 1 the name, 2 the device id, 4
                    // available, 5 externally accessible and 7 the model.
                    boolean externalDeviceAccessible = receiversCursor.getInt(5) != 0;
                    boolean available = receiversCursor.getInt(4) != 0;
                    String deviceId = receiversCursor.getString(2);
                    String model = receiversCursor.getString(7);
                    String name = receiversCursor.getString(1);
                    // Items are built with no address, an empty subtitle, busy false and paired
                    // false. The adapter therefore always picks the available or unavailable
                    // layout for them.
                    ReceiverItem item = new ReceiverItem(deviceId, model, name, null,
                            "", receiversCursor.getLong(0), false, available,false, externalDeviceAccessible);
                    receiverItems.add(item);
                } while (receiversCursor.moveToNext());
            }
            // The adapter holds the same list, so this notification is enough for the list view to
            // show the rebuilt rows.
            receiverAdapter.notifyDataSetChanged();
            updateRefreshTime();

        }
    }

    /**
     * Hides the list, shows the setup container and places a ReceiverManualSetupFragment in it,
     * with the receiver URI passed under "receiver_uri". It is recorded in setupFragment so
     * showReceiverList can remove it. Unlike the removal there, this uses plain commit, which
     * throws if the activity has already saved its state.
     */
    public void showManualSetup(Uri receiverUri) {
        controlLayout.setVisibility(View.GONE);
        setupLayout.setVisibility(View.VISIBLE);
        // The 2 is only an initial capacity hint for the Bundle, not a limit.
        Bundle args = new Bundle(2);
        args.putParcelable("receiver_uri", receiverUri);
        Fragment manualSetupFragment = Fragment.instantiate(getActivity(),
                ReceiverManualSetupFragment.class.getName(), args);
        setupFragment = manualSetupFragment;

        fragmentManager
                .beginTransaction()
                .replace(R.id.receiver_control_setup_layout, manualSetupFragment,
                        "NetworkIpFragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

}
