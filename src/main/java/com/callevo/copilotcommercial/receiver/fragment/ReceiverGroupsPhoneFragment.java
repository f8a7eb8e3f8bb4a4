/*
 * Phone version of the receiver group screen. A CursorLoader reads the device table, and each row
 * becomes a ReceiverItem in allReceivers plus a one-receiver wrapper in groups at the same index.
 * Saved groups are loaded from AppPreferences into storedGroups, which feeds the group list;
 * tapping one swaps that list for a details list and a back button inside the same container. The
 * create panel replaces that container, and tapping a wrapper toggles its flag and adds or removes
 * its receiver in selectedReceivers.
 */
package com.callevo.copilotcommercial.receiver.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.fragment.ReceiverItem;
import com.callevo.copilotcommercial.loader.DvrDeviceColumns;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.receiver.util.ReceiverListAdapter;
import com.callevo.copilotcommercial.receiver.util.ReceiverDetailsAdapter;
import com.callevo.copilotcommercial.receiver.util.ReceiverGroupsPhoneAdapter;
import com.callevo.copilotcommercial.receiver.util.ReceiverGroup;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Phone screen for receiver groups. Each receiver is wrapped in a one-receiver ReceiverGroup, so
 * the create list can use the group selection flag as its checkbox. Saving an edit deletes the
 * stored group and saves it again as a new one.
 */
public class ReceiverGroupsPhoneFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, android.view.View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Back control, shown only together with the details list; it returns to the group list.
     */
    private View groupContainer, createGroupContainer, backButton;
    private ListView groupListView, detailsListView, createGroupListView;
    private Button createGroupButton, saveButton;
    private EditText groupNameEdit;
    private ReceiverDetailsAdapter detailsAdapter;
    private ReceiverGroupsPhoneAdapter groupPickerAdapter;
    private ReceiverListAdapter selectableGroupAdapter;
    private List allReceivers = new ArrayList<ReceiverItem>();
    /**
     * One wrapper per receiver, in cursor order. The create list and its selection flags use
     * these, while storedGroups holds the saved groups shown in the group list.
     */
    private List groups = new ArrayList<ReceiverGroup>();
    private List storedGroups = new ArrayList<ReceiverGroup>();
    private List detailReceivers = new ArrayList<ReceiverItem>();
    /**
     * Receivers picked in the create panel. refreshSelectableGroups makes it a new empty list, and
     * editGroup points it at the edited group's own list.
     */
    private List selectedReceivers;
    // The index of the stored group being edited, or -1.
    private int editingIndex = -1;
    private AppPreferences groupStore;
    private Cursor cursor;


    /**
     * Hides the keyboard, then either shows a dialog for a missing name or an empty selection, or
     * writes the group and returns to the group list.
     */
    private void saveGroup() {

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.incomplete_fields));

        if (selectedReceivers.size() > 0) {
            // Only an empty name is rejected; a name made only of spaces is saved as is.
            if (groupNameEdit.getText().toString().equals("") || groupNameEdit.getText() == null) {
                builder.setMessage(getResources().getString(R.string.group_name_blank))
                        .setCancelable(true)
                        .setNeutralButton(R.string.ok_text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // The picks stay, so the user only has to name the group.
                return;
            } else {
                createGroupContainer.setVisibility(View.GONE);
                groupContainer.setVisibility(View.VISIBLE);
                // For an edit the old stored group is removed first. selectedReceivers still
                // refers to that group's receiver list, so the picks survive the removal and are
                // saved under the typed name.
                if (editingIndex >= 0) {
                    removeGroup(editingIndex);
                    // Reset so a later save cannot remove another group through a stale index.
                    editingIndex = -1;
                }
                groupStore.saveReceiverGroup(groupNameEdit.getText().toString(), selectedReceivers);
            }

        } else {
            builder.setMessage(getResources().getString(R.string.group_no_selected_receivers))
                    .setCancelable(true)
                    .setNeutralButton(R.string.ok_text, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        // A blank name returns above with the picks kept; the other paths reset them here.
        refreshGroupList();
        // Clears every wrapper flag and gives the create list a new adapter over an empty
        // selection.
        refreshSelectableGroups();
    }

    /**
     * The group list and details list share groupContainer, and only one of them shows at a time;
     * the back button appears only with the details list.
     */
    private void showGroupList() {
        groupListView.setVisibility(View.VISIBLE);
        detailsListView.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
    }


    private void refreshSelectableGroups() {
        selectedReceivers = new ArrayList<ReceiverItem>();
        for (ReceiverGroup g : (List<ReceiverGroup>) groups) {
            g.setSelected(false);
        }

        selectableGroupAdapter = new ReceiverListAdapter(getActivity(), groups);
        createGroupListView.setAdapter(selectableGroupAdapter);
    }

    private void refreshGroupList() {
        // Stored groups are resolved against allReceivers, so this gives full groups only after
        // loadReceivers has filled that list.
        storedGroups = groupStore.loadReceiverGroups(allReceivers);
        groupPickerAdapter = new ReceiverGroupsPhoneAdapter(this, storedGroups);
        groupListView.setAdapter(groupPickerAdapter);
    }

    private void showCreateGroup() {
        createGroupContainer.setVisibility(View.VISIBLE);
        groupContainer.setVisibility(View.GONE);
        groupNameEdit.setText("");
        // Reset so that Save creates a new group instead of replacing the last edited one.
        editingIndex = -1;
        refreshSelectableGroups();
    }

    private void showGroupDetails() {
        groupListView.setVisibility(View.GONE);
        detailsListView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.receiver_grouping_phone, container, false);

        // Views are looked up here, so they already exist when onActivityCreated attaches the
        // listeners.
        createGroupContainer = view.findViewById(R.id.receiver_create_group_container);
        saveButton = (Button) view.findViewById(R.id.create_group_btn_save);
        groupNameEdit = (EditText) view.findViewById(R.id.receiver_group_edittext);
        createGroupListView = (ListView) view.findViewById(R.id.create_group_listview);
        groupContainer = view.findViewById(R.id.receiver_group_container);
        groupListView = (ListView) view.findViewById(R.id.receiver_group_listview);
        detailsListView = (ListView) view.findViewById(R.id.receiver_group_details_listview);
        createGroupButton = (Button) view.findViewById(R.id.create_group_btn);
        backButton = view.findViewById(R.id.backBtn);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The store is set before the loader starts, because loadReceivers calls refreshGroupList,
        // which reads it.
        groupStore = getPrefs();

        createGroupButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        groupListView.setOnItemClickListener(this);
        createGroupListView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);

        // Starts on the group list; restartLoader runs the query again even when a loader with
        // this id already exists.
        showGroupList();
        getLoaderManager().restartLoader(R.id.loader_cursor_receivers, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle loaderArgs) {

        switch (id) {
            case R.id.loader_cursor_receivers: {
                // Only rows with a non-zero is_shef are loaded, ordered by location_name, which
                // gives the create list its order.
                String selectionClause = "is_shef!=0";
                return new CursorLoader(this.getActivity(), DvrDeviceColumns.contentUri, DvrDeviceColumns.projection,
                        selectionClause, null, "location_name ASC");
            }
        }
        throw new IllegalArgumentException("Unknown loader " + id);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor mCursor) {

        switch (loader.getId()) {
            case R.id.loader_cursor_receivers:
                // The loader is not destroyed here, so every cursor it delivers rebuilds both
                // lists.
                cursor = mCursor;
                loadReceivers();
                break;
            default:
                throw new IllegalStateException("Unable to handle finished loader " + loader.getId());
        }
    }


    /**
     * The position indexes storedGroups. If the removed group is flagged selected, the details
     * list is cleared, and an empty list is stored as null.
     */
    public void removeGroup(int position) {

        if (((ReceiverGroup) storedGroups.get(position)).isSelected()) {
            detailsListView.setAdapter(null);
            detailReceivers = null;
        }
        storedGroups.remove(position);
        if (storedGroups.size() > 0) {
            groupStore.saveReceiverGroups(storedGroups);
        } else {
            groupStore.saveReceiverGroups(null);
        }
        groupPickerAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_group_btn:
                showCreateGroup();
                break;
            case R.id.create_group_btn_save:
                saveGroup();
                break;
            case R.id.backBtn:
                showGroupList();
                // Dropping the adapter empties the details list before the next group is opened.
                detailsListView.setAdapter(null);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // Both list views share this listener, so the tapped row's view id decides which list it
        // came from.
        switch (view.getId()) {
            case R.id.all_groups_phone_listitem:
                // Shows the tapped saved group's receivers, then swaps the group list for the
                // details list.
                detailsAdapter = new ReceiverDetailsAdapter(getActivity(), ((ReceiverGroup) storedGroups.get(position)).getReceivers());
                detailsListView.setAdapter(detailsAdapter);
                showGroupDetails();
                break;

            case R.id.receiver_group_item_phone_layout:
                // Toggles a pick. Each wrapper holds one receiver, so get(0) is that receiver;
                // deselecting removes its first equal entry from selectedReceivers and selecting
                // appends it. Tapping the same wrapper twice leaves the selection as it was.
                if (((ReceiverGroup) groups.get(position)).isSelected()) {
                    selectedReceivers.remove(((ReceiverGroup) groups.get(position)).getReceivers().get(0));
                    ((ReceiverGroup) groups.get(position)).setSelected(false);
                } else {
                    selectedReceivers.add(((ReceiverGroup) groups.get(position)).getReceivers().get(0));
                    ((ReceiverGroup) groups.get(position)).setSelected(true);
                }
                // Redraws the create list so the changed flag shows.
                selectableGroupAdapter.notifyDataSetChanged();
                break;


        }
    }

    private void loadReceivers() {
        // A null or closed cursor leaves both lists as they are.
        if (cursor != null && !cursor.isClosed()) {
            allReceivers.clear();
            groups.clear();
            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by fixed position and must match
                    // DvrDeviceColumns.projection; busy is always false and subtitle always empty.
                    boolean available = cursor.getInt(4) != 0;

                    String model = cursor.getString(7);
                    String deviceId = cursor.getString(2);
                    long rowId = cursor.getLong(0);
                    boolean busy = false;
                    String locationName = cursor.getString(1);
                    String subtitle = "";
                    InetAddress address = null;

                    try {
                        // getByAddress accepts only 4-byte or 16-byte arrays and throws
                        // UnknownHostException otherwise.
                        address = InetAddress.getByAddress(cursor.getBlob(9));
                    } catch (Exception e) {
                        // address stays null when the stored bytes are not a valid address
                    }

                    boolean externalDeviceAccessible = cursor.getInt(5) != 0;

                    //using a lightweight pojo for the receiver that I pass to the adapters.
                    ReceiverItem item = new ReceiverItem(deviceId, model, locationName, address, subtitle, rowId, busy, available, false, externalDeviceAccessible);
                    allReceivers.add(item);
                    // Each wrapper goes in at the same index as its item, so a create-list
                    // position also indexes allReceivers.
                    groups.add(new ReceiverGroup(item));

                } while (cursor.moveToNext());
            }

            // Closes the cursor once read and reloads saved groups against the new receivers; the
            // create-list adapter is not rebuilt here.
            cursor.close();
            refreshGroupList();
        }
    }

    /**
     * Opens the create panel filled with a saved group. Wrappers are flagged by matching device id
     * strings rather than objects, so a wrapper matches even when the group holds a different
     * ReceiverItem object.
     */
    public void editGroup(int position) {
        ReceiverGroup group = (ReceiverGroup) storedGroups.get(position);
        // The stored group stays until the edit is saved; saveGroup then deletes it and saves the
        // edit as a new group.
        editingIndex = position;
        groupNameEdit.setText(group.getName());

        // The selection is the edited group's own list, so toggles change it in memory directly.
        selectedReceivers = group.getReceivers();

        selectableGroupAdapter = new ReceiverListAdapter(getActivity(), groups);
        for (ReceiverGroup g : (List<ReceiverGroup>) groups) {
            for (ReceiverItem i : (List<ReceiverItem>) selectedReceivers) {
                if (g.getReceivers().get(0).getDeviceId().equals(i.getDeviceId())) {
                    g.setSelected(true);
                }
            }

        }
        // Flags are only turned on here; refreshSelectableGroups clears them after each save or
        // when a new group is started.
        createGroupListView.setAdapter(selectableGroupAdapter);
        createGroupContainer.setVisibility(View.VISIBLE);
        groupContainer.setVisibility(View.GONE);
    }
}
