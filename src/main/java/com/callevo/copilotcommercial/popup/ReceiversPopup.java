/*
 * Lets the user pick which receiver, or which client of a receiver, the app talks to, from a popup
 * anchored to a view. reset() finds the views, wires clicks, registers for content updates and
 * restarts the receivers loader. When that cursor arrives the clients loader is restarted, and
 * when the clients cursor arrives rebuildReceiverList joins both into the list shown by the
 * adapter. Picking an entry writes the choice to the content provider on a background thread and
 * to preferences, then dismisses. A ViewSwitcher flips between the receiver page and a client
 * page, and content-update states drive the refresh icon and spinner.
 */
package com.callevo.copilotcommercial.popup;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.BaseActivity;
import com.callevo.copilotcommercial.activity.SettingsActivity;
import com.callevo.copilotcommercial.content.ContentUpdate;
import com.callevo.copilotcommercial.content.ContentUpdater;
import com.callevo.copilotcommercial.content.NavigatorContentManager;
import com.callevo.copilotcommercial.content.data.CopilotContract;
import com.callevo.copilotcommercial.home.fragment.util.ClientInfo;
import com.callevo.copilotcommercial.home.fragment.util.Receiver;
import com.callevo.copilotcommercial.home.fragment.util.ReceiverPopupAdapter;
import com.callevo.copilotcommercial.home.util.CurrentlyWatchingRefresher;
import com.callevo.copilotcommercial.loader.ClientColumns;
import com.callevo.copilotcommercial.loader.HmcDeviceColumns;
import com.callevo.copilotcommercial.remote.fragment.RemoteFragment;
import com.callevo.copilotcommercial.util.ReceiverDiscoveryTask;
import com.callevo.copilotcommercial.util.SettingsMenuItem;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public final class ReceiversPopup extends ProgramPopup implements View.OnClickListener, ReceiverPopupAdapter.ItemClickListener, ContentUpdater.UpdateCallback {

  private RelativeLayout headerLayout;

  private Button remoteControlButton;

  private ListView receiversList;

  private ListView clientList;

  // refresh icon for the receiver list
  private ImageView refreshIcon;

  // indicates continuing refresh on receivers
  private ProgressBar refreshProgress;

  /**
   * This list is refilled in place by rebuildReceiverList. It is the same instance handed to
   * receiverAdapter in reset(), so notifyDataSetChanged shows whatever it currently holds.
   */
  private ArrayList<Receiver> receivers = new ArrayList<>();

  /**
   * Set while a content update is RUNNING and cleared when the discovery result arrives. While it
   * is set, the cursor callbacks leave the refresh icon and spinner alone.
   */
  private boolean refreshing = false;

  private ViewSwitcher switcher;
  private LinearLayout dvrMessageLayout;
  private ViewGroup receiverContainer;
  private ImageButton backButton;
  private TextView headerTitle;
  private ViewGroup loadingLayout;

  private ReceiverPopupAdapter receiverAdapter;

  /**
   * Both cursors are assigned by the loader callbacks and closed by rebuildReceiverList once it
   * has read them.
   */
  private Cursor clientCursor;

  private Cursor receiversCursor;

  /**
   *  Constructor.
   * @param context Context
   */
  public ReceiversPopup(Activity context, final View anchorView) {
    super(false, context, anchorView, R.layout.receivers_popup,
        true);
  }

  /**
   * Updates On-Screen receiver list state based on the current list
   * of receivers and set to the {@link #receiversList receiver list}
   */
  private void updateReceiverListState() {
    // if we have receivers, we want to display the receivers list from this view
    if (receivers.size() > 0) {
      setArrowImage(R.drawable.arrow_up);
      dvrMessageLayout.setVisibility(View.GONE);
      loadingLayout.setVisibility(View.GONE);
      receiverContainer.setVisibility(View.VISIBLE);
      switcher.setVisibility(View.VISIBLE);
    } else {
      // With no receivers the receiver container still shows, but the message layout replaces the
      // switcher; the loading layout is hidden in both branches.
      dvrMessageLayout.setVisibility(View.VISIBLE);
      loadingLayout.setVisibility(View.GONE);
      receiverContainer.setVisibility(View.VISIBLE);
      switcher.setVisibility(View.GONE);
    }
  }

  /**
   * Rebuild the receiver list based on the cursor changes
   */
  private void rebuildReceiverList() {
    // Runs on every clients-cursor load but builds only when both cursors are present and open.
    // Because a build closes both cursors, a later call with the same cursors only refreshes the
    // visible state.
    if (receiversCursor == null || clientCursor == null || receiversCursor.isClosed() || clientCursor.isClosed()) {
      updateReceiverListState();
      return;
    }

    // clear old receiver list
    receivers.clear();

    // if we have items in cursor, build array list of receivers
    if (receiversCursor.moveToFirst()) {
      // Values are read by fixed position in the projection: column 10 gates clients, 1 is the
      // device id, 3 the model, 4 the location name, 9 the selection, 2 the raw address bytes and
      // 0 the row id.
      do {
        // is this receiver available
        boolean available = receiversCursor.getInt(10) > 0;
        String deviceId = receiversCursor.getString(1);
        String model = receiversCursor.getString(3);
        String locationName = receiversCursor.getString(4);
        boolean selected = receiversCursor.getInt(9) > 0;

        InetAddress ip = null;
        try {
          // getByAddress throws UnknownHostException only for a byte array of illegal length; in
          // that case the receiver is built with a null address.
          ip = InetAddress.getByAddress(receiversCursor.getBlob(2));
        } catch (UnknownHostException e) {
          // address stays null
        }

        // build the base receiver for this item
        Receiver receiver = new Receiver(deviceId, model, locationName, ip, receiversCursor.getInt(0), selected);

        // only displays clients if this receiver
        // is available
        if (available) {
          // show or hide the refresh button depending
          // on discovery state
          if (!refreshing) {
            refreshIcon.setVisibility(View.VISIBLE);
            refreshProgress.setVisibility(View.GONE);
          }

          // if we have clients, add them to this receiver
          if (clientCursor.moveToFirst()) {
            // The whole client cursor is walked once per available receiver, so every available
            // receiver gets all loaded clients, each carrying that receiver's address. Receivers
            // that are not available get no clients.
            do {
              // Every client gets the same fixed name and type; only location name, address,
              // selection and row id come from the cursor.
              String clientName = "C31/RVU Client";

              String clientType = "C31";
              String clientLocationName = clientCursor.getString(3);
              String clientAddress = clientCursor.getString(2);
              boolean clientSelected = clientCursor.getInt(4) > 0;

              ClientInfo client = new ClientInfo(clientName, clientType, clientLocationName, ip, clientAddress, clientCursor.getInt(0), clientSelected, receiver);

              // add this client to this receiver
              receiver.addClient(client);
            } while (clientCursor.moveToNext());
          }
        }

        // always add the receiver to the receiver list
        receivers.add(receiver);
      } while (receiversCursor.moveToNext());
    }

    // notify to the adapter to do some updates.
    receiverAdapter.notifyDataSetChanged();

    // close the cursors
    receiversCursor.close();
    clientCursor.close();

    // Update list state.
    updateReceiverListState();
  }

  @Override
  public void onItemClick2(final int position) {
    // The position indexes receivers, because the adapter shares that list. The client page then
    // lists that receiver's clients, which is empty for a receiver that was not available.
    ReceiverClientAdapter adapter = new ReceiverClientAdapter(activity, receivers.get(position).getClients());
    clientList.setAdapter(adapter);
    showClientPage();
  }

  @Override
  public void dismiss() {
    // Unregistering here pairs with the registration in reset(), so onUpdateStateChanged stops
    // reaching this popup once it is closed.
    super.dismiss();

    // unregister the content updater callback
    if (activity instanceof BaseActivity)
      ((BaseActivity) activity).unregisterContentUpdaterCallback(this);

    popupWindow.dismiss();
  }

  public void showClientPage() {
    // showNext and showPrevious flip between the switcher's two pages, and showReceiverPage,
    // reached through the back button, undoes this call. The back button is visible only on the
    // client page.
    switcher.showNext();
    backButton.setVisibility(View.VISIBLE);
    headerTitle.setText(R.string.receiver_popup_client_selector_title);
  }

  public void showReceiverPage() {
    switcher.showPrevious();
    backButton.setVisibility(View.GONE);
    headerTitle.setText(R.string.receivers_header);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnBack: {
        showReceiverPage();
        break;
      }
      // Starting the sync does not touch the icon here; the icon and spinner follow from the
      // RUNNING, IDLE or FAILURE states later reported to onUpdateStateChanged.
      case R.id.receiver_list_client_refresh_icon: {
        // refresh the receiver list
        activity.startService(NavigatorContentManager.newActionIntent("com.callevo.navigator.content.ACTION_SYNC_RECEIVERS"));
        break;
      }
      case R.id.receiver_list_remote_control_button: {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        RemoteFragment rf = new RemoteFragment();
        // The remote control opens as a dialog fragment tagged maxRemote, and the popup is
        // dismissed straight after.
        rf.show(ft, "maxRemote");
        popupWindow.dismiss();
        break;
      }
    }
  }

  @Override
  public void onUpdateStateChanged(ContentUpdate update) {
    // IDLE and FAILURE are handled alike: for update type 1, the same value
    // getAcceptedContentUpdateTypes returns, a receiver discovery task is started.
    switch (update.getState()) {
      case IDLE:
      case FAILURE: {
        // a finished receiver update triggers a new discovery
        if (update.type == 1) {
          final ReceiverDiscoveryTask task = new ReceiverDiscoveryTask(activity);
          AsyncTaskInstrumentation.execute(task, new Void[0]);
          task.setOnSyncResultListener(new ReceiverDiscoveryTask.SyncResultListener() {
            @Override
            public void onSyncResult(boolean value) {
              // if scan was refreshing
              refreshing = false;
              // On success, both loaders are dropped and the receivers loader is restarted, which
              // chains to the clients loader. On false the refresh icon is shown again.
              if (value) {
                activity.getLoaderManager().destroyLoader(R.id.loader_cursor_receivers_available);
                activity.getLoaderManager().destroyLoader(R.id.loader_cursor_receiver_clients);
                activity.getLoaderManager().restartLoader(R.id.loader_cursor_receivers_available, null, loaderCallbacks);

              } else {
                refreshIcon.setVisibility(View.VISIBLE);
                refreshProgress.setVisibility(View.GONE);
              }
            }
          });
        }
        break;
      }
      case RUNNING: {
        // While running, the spinner replaces the refresh icon, and the refreshing flag stops the
        // cursor callbacks from showing the icon again.
        refreshing = true;
        refreshIcon.setVisibility(View.GONE);
        refreshProgress.setVisibility(View.VISIBLE);
        break;
      }
    }
  }

  @Override
  public void reset() {
    // Every view field is reassigned from getPopupView() here, and the other methods dereference
    // those fields, so reset() must have run before any of them.
    super.reset();

    // these are clients
    refreshIcon = (ImageView)getPopupView().findViewById(R.id.receiver_list_client_refresh_icon);
    refreshProgress = (ProgressBar)getPopupView().findViewById(R.id.receiver_list_client_progress_bar);

    headerLayout = (RelativeLayout)getPopupView().findViewById(R.id.receiver_list_header);


    remoteControlButton = (Button)getPopupView().findViewById(R.id.receiver_list_remote_control_button);
    remoteControlButton.setOnClickListener(this);

    receiversList = (ListView)getPopupView().findViewById(R.id.receivers_list);

    clientList = (ListView)getPopupView().findViewById(R.id.receiver_client_list);

    dvrMessageLayout = (LinearLayout)getPopupView().findViewById(R.id.dvrMsgLayout);

    switcher = (ViewSwitcher)getPopupView().findViewById(R.id.receiversSwitcher);

    receiverContainer = (ViewGroup) getPopupView().findViewById(R.id.receiver_container);

    backButton = (ImageButton) getPopupView().findViewById(R.id.btnBack);
    backButton.setOnClickListener(this);

    headerTitle = (TextView) getPopupView().findViewById(R.id.receiver_list_header_title);

    loadingLayout = (ViewGroup) getPopupView().findViewById(R.id.dvrLoadingLayout);

    TextView setting = (TextView) getPopupView().findViewById(R.id.setting);
    setting.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent settings = new Intent(activity, SettingsActivity.class);
        settings.putExtra("setting_category", SettingsMenuItem.RECEIVER_CONTROL.name());
        activity.startActivity(settings);
        popupWindow.dismiss();
      }
    });

    refreshIcon.setOnClickListener(this);

    // this is the current receivers sans client
    receiversList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView parent, View view, final int position, final long id) {
        // Tapping the receiver that is already selected changes nothing and only dismisses;
        // otherwise exactly one receiver ends up selected.
        if (!receivers.get(position).isSelected()) {
          // set old receivers to unselected
          for (int i = 0; i < receivers.size(); i++) {
            receivers.get(i).setSelected(false);
          }

          receivers.get(position).setSelected(true);

          receiverAdapter.notifyDataSetChanged();

          long rowId = receivers.get(position).getRowId();
          Uri uri = ContentUris.withAppendedId(CopilotContract.ReceiverContract.URI, rowId);
          // The provider update runs on a background thread, while the preferences below are
          // written immediately on this thread.
          new SelectReceiverThread(activity, uri, false).start();

          String locationName = receivers.get(position).getLocationName();

          prefs.setModel(locationName);
          prefs.setSelectedReceiverClient(false);

          // Choosing a receiver directly clears the client flag and stores "0" as the client
          // address, the opposite of what the client branch below stores.
          prefs.setSelectedReceiverClientAddr("0");

          prefs.setReceiverAddress(receivers.get(position).getIp());

          // Triggers and immediate call to refresh the currently watching programs info
          // - as a result of this connection change.
          CurrentlyWatchingRefresher.refreshNow(activity);
        }
        popupWindow.dismiss();
      }
    });

    clientList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        final ClientInfo client = (ClientInfo) adapterView.getItemAtPosition(i);
        // The row is checked even when the client is already selected; only an unselected client
        // triggers the provider write and the preference changes.
        clientList.setItemChecked(i, true);
        boolean selected = client.isSelected();
        if (!selected) {
          client.setSelected(true);
          // The id l comes from getItemId, which returns the client's row id.
          Uri uri = ContentUris.withAppendedId(CopilotContract.ClientContract.URI, l);
          new SelectReceiverThread(activity, uri, true).start();

          String locationName = client.getLocationName();

          prefs.setModel(locationName);
          prefs.setSelectedReceiverClient(true);

          prefs.setSelectedReceiverClientAddr(client.getAddress());

          prefs.setReceiverAddress(client.getIp());

          // set the receiver name in the preferences
          prefs.setSelectedReceiverName(client.getReceiver().getDeviceId());
        }

        popupWindow.dismiss();
      }
    });

    // The adapter wraps the same receivers list that rebuildReceiverList refills, and reports item
    // taps back through onItemClick2 via the ItemClickListener.
    receiverAdapter = new ReceiverPopupAdapter(activity, receivers);
    receiverAdapter.setItemClickListener(this);
    receiversList.setAdapter(receiverAdapter);

    // register the content updater callback
    if (activity instanceof BaseActivity)
      ((BaseActivity) activity).registerContentUpdaterCallback(this);

    // destroy old loaders
    activity.getLoaderManager().destroyLoader(R.id.loader_cursor_receivers_available);
    // Both loaders are destroyed so the restart below starts fresh; the clients loader is
    // restarted again only once the receivers cursor arrives.
    activity.getLoaderManager().destroyLoader(R.id.loader_cursor_receiver_clients);
    // refresh the cursor
    activity.getLoaderManager().restartLoader(R.id.loader_cursor_receivers_available, null, loaderCallbacks);
  }

  @Override
  public int getAcceptedContentUpdateTypes() {
    // Type 1 is the same value onUpdateStateChanged checks before running discovery.
    return 1;
  }

  /**
   * One callback object serves both loader ids. reset() and the discovery result both use it, and
   * it passes itself when chaining to the clients loader.
   */
  LoaderManager.LoaderCallbacks loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
      int loaderId = loader.getId();
      if (loaderId == R.id.loader_cursor_receiver_clients) {
        clientCursor = cursor;
        // Outside a refresh, an empty client cursor hides the refresh icon and a non-empty one
        // shows it. rebuildReceiverList may then show the icon again for an available receiver.
        boolean hasClients = clientCursor.getCount() != 0;
        if (!refreshing) {
          if (hasClients) {
            refreshIcon.setVisibility(View.VISIBLE);
            refreshProgress.setVisibility(View.GONE);
          } else {
            refreshIcon.setVisibility(View.GONE);
            refreshProgress.setVisibility(View.GONE);
          }
        }
        rebuildReceiverList();
      } else if (loaderId == R.id.loader_cursor_receivers_available) {
        // once available receivers are loaded, query for clients
        receiversCursor = cursor;
        // Loading is chained: the clients query starts only after receivers arrive, so both
        // cursors are set by the time the clients result reaches rebuildReceiverList.
        activity.getLoaderManager().restartLoader(R.id.loader_cursor_receiver_clients, null, this);
      }
    }

    @Override
    public Loader onCreateLoader(int loaderId, Bundle bundle) {
      if (loaderId == R.id.loader_cursor_receiver_clients) {
        return new CursorLoader(activity,
            ClientColumns.contentUri,
            ClientColumns.projection,
            null,
            null,
            "location_name ASC");
      } else if (loaderId == R.id.loader_cursor_receivers_available) {
        // Only rows with both available and ext_device_accessible non-zero are loaded, sorted by
        // location name; clients load unfiltered in the same order.
        return new CursorLoader(activity,
            HmcDeviceColumns.contentUri,
            HmcDeviceColumns.projection,
            "available !=0 AND ext_device_accessible!=0",
            null,
            "location_name ASC");
      }
      // Any other loader id gets no loader.
      return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
      onCursorLoaded(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
  };

  public boolean isPopupShowing() {
    return popupWindow.isShowing();
  }

  /**
   * Each item's id is the client's row id, which the click handler appends to the client URI.
   */
  private class ReceiverClientAdapter extends BaseAdapter {

    /**
     * Raw list of ClientInfo objects, cast on each access below.
     */
    private ArrayList clients;
    private Activity activity;

    public ReceiverClientAdapter(Activity passedActivity, ArrayList passedClients) {
      clients = passedClients;
      activity = passedActivity;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

      // Rows are inflated once and then reused, with the holder stored in the tag to avoid
      // repeated lookups. Every bind resets both the name and the check state, so a recycled row
      // never shows a stale value.
      if (view == null) {
        view = activity.getLayoutInflater().inflate(R.layout.client_list_item, viewGroup, false);
        ClientViewHolder holder = new ClientViewHolder();
        holder.nameText = (TextView)view.findViewById(R.id.clientName);
        holder.selectionButton = (RadioButton)view.findViewById(R.id.receiver_selection);
        view.setTag(holder);
      }

      ClientViewHolder holder = (ClientViewHolder)view.getTag();

      holder.nameText.setText(getItem(position).getLocationName());

      if (getItem(position).isSelected()) {
        holder.selectionButton.setChecked(true);
      } else {
        holder.selectionButton.setChecked(false);
      }

      return view;
    }

    @Override
    public ClientInfo getItem(int i) {
      return (ClientInfo)clients.get(i);
    }

    @Override
    public int getCount() {
      return clients.size();
    }

    @Override
    public long getItemId(int i) {
      return ((ClientInfo) clients.get(i)).getRowId();
    }


    private class ClientViewHolder {
      TextView nameText;
      RadioButton selectionButton;
    }

  }

  /**
   * Writes is_selected as true to the row at uri through the content resolver, away from the UI
   * thread.
   */
  private final class SelectReceiverThread extends Thread {
    private final Context context;
    private final Uri uri;
    private boolean selected;

    public SelectReceiverThread(Context context, Uri uri, boolean selected) {
      this.context = context;
      this.uri = uri;
      this.selected = selected;
    }

    @Override
    public void run() {
      super.run();
      // The ContentValues is sized for the single column written.
      ContentValues values = new ContentValues(1);
      values.put("is_selected", Boolean.TRUE);
      context.getContentResolver().update(uri, values, null, null);
    }
  }
}
