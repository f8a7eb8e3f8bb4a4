/*
 * Shows saved receiver groups and lets the user create, edit, cancel and delete them. Receivers
 * come from a one-shot CursorLoader over the device table, and each row becomes a ReceiverItem in
 * allReceivers. Stored groups are then loaded from AppPreferences against that list. Two
 * containers take turns on screen: the group list with a details list for the tapped group, and an
 * edit panel where receivers move between a non-selected and a selected list. Saving writes
 * through groupStore and then reloads the group list from it.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.fragment.ReceiverItem;
import com.callevo.copilotcommercial.loader.DvrDeviceColumns;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.receiver.util.ReceiverDetailsAdapter;
import com.callevo.copilotcommercial.receiver.util.ReceiverGroupsAdapter;
import com.callevo.copilotcommercial.receiver.util.NonSelectedReceiverAdapter;
import com.callevo.copilotcommercial.receiver.util.ReceiverGroup;
import com.callevo.copilotcommercial.receiver.util.ReceiverGroupAdapter;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReceiverGroupsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, android.view.View.OnClickListener, AdapterView.OnItemClickListener {

    private String tag = ReceiverGroupsFragment.class.getSimpleName();
    /**
     * Index in groups of the group open for editing; set by editGroup and read by saveGroup and
     * cancelEdit, and -1 until a group is edited.
     */
    private int selectedGroupIndex = -1;


    private View groupContainer, createGroupContainer;
    private ListView groupListView, detailsListView, selectedListView, nonSelectedListView;
    private Button createGroupButton, saveButton, cancelButton;
    private TextView headerText;
    private EditText groupNameEdit;
    private ReceiverGroup editingGroup;
    private ReceiverGroupsAdapter groupListAdapter;
    private ReceiverDetailsAdapter detailsAdapter;
    private ReceiverGroupAdapter selectedAdapter;
    private NonSelectedReceiverAdapter nonSelectedAdapter;
    /**
     * Backing lists of the two edit-panel adapters. initLists makes fresh lists, but editGroup
     * points selectedReceivers at the edited group's own receiver list, so moving receivers
     * changes that group in place.
     */
    private List nonSelectedReceivers, selectedReceivers;
    private List allReceivers = new ArrayList<ReceiverItem>();
    private List groups = new ArrayList<ReceiverGroup>();
    private List groupReceivers = new ArrayList<ReceiverItem>();
    /**
     * True from editGroup until the edit is saved or cancelled; it chooses between the new-group
     * and replace branches of saveGroup.
     */
    private boolean editing;
    /**
     * Preference store that holds the groups; assigned in onActivityCreated before the loader
     * starts, because loading receivers reads it.
     */
    private AppPreferences groupStore;
    private Cursor cursor;
    private Toast toast;

    /**
     * The cap applies only to new groups, because an edit replaces a group in place and the count
     * stays the same. With 50 groups, Save on a new group shows the toast and returns, while
     * saving an edit still goes through.
     */
    private void saveGroup() {
        //if we hit capacity, don't attempt to save and show a toast message
        if (!editing && groups.size() >= 50) {
            toast.setText(String.format(getString(R.string.receiver_group_limit), 50));
            toast.show();
            return;
        }


        // Closes the soft keyboard first so it does not cover the dialog or the group list.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.incomplete_fields));

        if (selectedReceivers.size() > 0) {
            // Only an empty name is rejected, for a new group and an edited one. A name made of
            // spaces passes.
            if (TextUtils.isEmpty(groupNameEdit.getText().toString())) {
                builder.setMessage(getResources().getString(R.string.group_name_blank))
                        .setCancelable(true)
                        .setNeutralButton(R.string.ok_text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else if (!editing) {
                createGroupContainer.setVisibility(View.GONE);
                groupContainer.setVisibility(View.VISIBLE);
                groupStore.saveReceiverGroup(groupNameEdit.getText().toString(), selectedReceivers);
            } else {
                // The edited group takes the old one's slot at selectedGroupIndex, and the whole
                // list is persisted.
                hideCreateGroup();
                replaceGroup(new ReceiverGroup(groupNameEdit.getText().toString(), selectedReceivers), selectedGroupIndex);
                saveGroups();
                editing = false;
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


        // Runs on every path past the capacity check, including both dialog paths. The group list
        // is reloaded from the store and the details list cleared, while the edit panel and its
        // picks stay as they were.
        refreshGroupList();

    }

    /**
     * Moves the receiver at this position of the non-selected list to the end of the selected
     * list, up to 50 per group. With 50 already selected, the toast is shown and both lists stay
     * as they were.
     */
    public void selectReceiver(int positionClicked) {
        ReceiverItem item = (ReceiverItem) nonSelectedReceivers.get(positionClicked);
        if (selectedReceivers.size() >= 50) {
            toast.setText(String.format(getString(R.string.receiver_limit_in_group), 50));
            toast.show();
            return;
        }
        nonSelectedReceivers.remove(positionClicked);
        selectedReceivers.add(item);
        nonSelectedAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the receiver back at the end of the non-selected list, so after a few moves that list
     * no longer follows the location-name order.
     */
    public void unselectReceiver(int positionClicked) {

        ReceiverItem item = (ReceiverItem) selectedReceivers.get(positionClicked);
        nonSelectedReceivers.add(item);
        selectedReceivers.remove(positionClicked);
        nonSelectedAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * An empty list is passed to the store as null rather than as an empty list.
     */
    public void saveGroups() {
        if (groups.size() > 0) {
            groupStore.saveReceiverGroups(groups);
        } else {
            groupStore.saveReceiverGroups(null);
        }
    }

    /**
     * Any of these adapters may still be null, because only initLists, editGroup or a group tap
     * creates them.
     */
    private void refreshAdapters() {
        if (selectedAdapter != null) selectedAdapter.notifyDataSetChanged();
        if (detailsAdapter != null) detailsAdapter.notifyDataSetChanged();
        if (nonSelectedAdapter != null) nonSelectedAdapter.notifyDataSetChanged();
    }

    public void removeGroup(int positionClicked) {

        // If the removed group is the one shown in the details list, that list is cleared too.
        if (((ReceiverGroup) groups.get(positionClicked)).isSelected()) {
            detailsListView.setAdapter(null);
            groupReceivers = null;
        }
        groups.remove(positionClicked);
        saveGroups();
        groupListAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces groups with a fresh list from the store, built against allReceivers, so it must run
     * after the receivers are loaded. Every group comes back unselected and the details list is
     * emptied.
     */
    private void refreshGroupList() {
        groups = groupStore.loadReceiverGroups(allReceivers);
        groupListAdapter = new ReceiverGroupsAdapter(this, groups);
        groupListView.setAdapter(groupListAdapter);
        for (ReceiverGroup g : (List<ReceiverGroup>) groups) {
            g.setSelected(false);
        }
        detailsListView.setAdapter(null);
        groupReceivers = null;
    }

    public void replaceGroup(ReceiverGroup group, int index) {

        // Removing and then inserting at the same index keeps the group in its place in the list.
        groups.remove(index);
        groups.add(index, group);
        saveGroups();
        groupListAdapter.notifyDataSetChanged();
    }

    private void initLists() {
        // Fresh lists for a new group: every receiver starts non-selected, and copying keeps the
        // moves from changing allReceivers.
        nonSelectedReceivers = new ArrayList<ReceiverItem>();
        selectedReceivers = new ArrayList<ReceiverItem>();
        nonSelectedReceivers.addAll(allReceivers);
        nonSelectedAdapter = new NonSelectedReceiverAdapter(this, nonSelectedReceivers);
        selectedAdapter = new ReceiverGroupAdapter(this, selectedReceivers);
        nonSelectedListView.setAdapter(nonSelectedAdapter);
        selectedListView.setAdapter(selectedAdapter);
    }

    private void showCreateGroup() {
        createGroupContainer.setVisibility(View.VISIBLE);
        groupContainer.setVisibility(View.GONE);
        headerText.setText(getResources().getString(R.string.create_new_receiver_group));
        // Clears the name and rebuilds both lists from allReceivers, which drops picks left from
        // any earlier session.
        groupNameEdit.setText("");
        initLists();
    }

    private void hideCreateGroup() {
        createGroupContainer.setVisibility(View.GONE);
        groupContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.receiver_grouping, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only looks up views; listeners are attached later, in onActivityCreated.
        headerText = (TextView) view.findViewById(R.id.group_modify_header);
        createGroupContainer = view.findViewById(R.id.receiver_create_group_container);
        selectedListView = (ListView) view.findViewById(R.id.create_group_selected_listview);
        nonSelectedListView = (ListView) view.findViewById(R.id.create_group_nonselected_listview);
        saveButton = (Button) view.findViewById(R.id.create_group_btn_save);
        cancelButton = (Button) view.findViewById(R.id.create_group_btn_cancel);
        groupNameEdit = (EditText) view.findViewById(R.id.receiver_group_edittext);
        groupContainer = view.findViewById(R.id.receiver_group_container);
        groupListView = (ListView) view.findViewById(R.id.receiver_group_listview);
        detailsListView = (ListView) view.findViewById(R.id.receiver_group_details_listview);
        createGroupButton = (Button) view.findViewById(R.id.create_group_btn);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        groupStore = getPrefs();

        createGroupButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        groupListView.setOnItemClickListener(this);

        loadReceivers();

        // The toast is made once and reused; saveGroup and selectReceiver only change its text
        // before showing it.
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle loaderArgs) {

        switch (id) {
            case R.id.loader_cursor_receivers: {
                // Only rows with a non-zero is_shef are loaded, sorted by location_name, which
                // sets the order of allReceivers and of a fresh non-selected list.
                String selectionClause = "is_shef!=0";
                return new CursorLoader(this.getActivity(), DvrDeviceColumns.contentUri, DvrDeviceColumns.projection,
                        selectionClause, null, "location_name ASC");
            }
        }
        throw new IllegalArgumentException("Unknown loader " + id);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor mCursor) {

        switch (loader.getId()) {
            case R.id.loader_cursor_receivers:
                cursor = mCursor;
                loadGroupsFromCursor();
                // The loader is destroyed after one result, so later changes to the device table
                // are not picked up until loadReceivers restarts it.
                getLoaderManager().destroyLoader(R.id.loader_cursor_receivers);
                break;
            default:
                throw new IllegalStateException("Unable to handle finished loader " + loader.getId());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only one group is marked selected at a time, and the tapped group's receivers fill the
        // details list.
        for (ReceiverGroup group : (List<ReceiverGroup>) groups) {
            group.setSelected(false);
        }
        ((ReceiverGroup) groups.get(position)).setSelected(true);
        detailsAdapter = new ReceiverDetailsAdapter(getActivity(), ((ReceiverGroup) groups.get(position)).getReceivers());
        detailsListView.setAdapter(detailsAdapter);
        groupListAdapter.notifyDataSetChanged();
    }

    private void loadGroupsFromCursor() {
        if (cursor != null && !cursor.isClosed()) {
            allReceivers.clear();
            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by fixed position, so they must match the order of
                    // DvrDeviceColumns.projection; busy is always false and subtitle always empty
                    // here.
                    boolean available = cursor.getInt(4) != 0;

                    String model = cursor.getString(7);
                    String deviceId = cursor.getString(2);
                    long rowId = cursor.getLong(0);
                    boolean busy = false;
                    String locationName = cursor.getString(1);
                    String subtitle = "";
                    InetAddress address = null;

                    try {
                        // getByAddress accepts only 4-byte IPv4 or 16-byte IPv6 arrays and throws
                        // UnknownHostException for anything else.
                        address = InetAddress.getByAddress(cursor.getBlob(9));
                    } catch (Exception e) {
                        // address stays null when the stored bytes are not a valid address
                    }

                    boolean externalDeviceAccessible = cursor.getInt(5) != 0;

                    //using a lightweight pojo for the receiver that I pass to the adapters.
                    ReceiverItem item = new ReceiverItem(deviceId, model, locationName, address, subtitle, rowId, busy, available, false, externalDeviceAccessible);
                    allReceivers.add(item);

                } while (cursor.moveToNext());
            }

            // The cursor is closed once read, and the group list is rebuilt because stored groups
            // are resolved against the new allReceivers.
            cursor.close();
            refreshGroupList();
            refreshAdapters();
        }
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
            case R.id.create_group_btn_cancel:

                cancelEdit();
                break;
        }
    }

    public void cancelEdit() {
        if (editing) {
            // The edit changed the group's receiver list in place, so the copy kept in
            // editingGroup is put back and persisted.
            replaceGroup(editingGroup, selectedGroupIndex);
            editing = false;
        }
        refreshGroupList();
        hideCreateGroup();
    }

    public void editGroup(int position) {
        editing = true;
        // Copies the receiver list, so moves made during the edit leave this backup unchanged.
        editingGroup = new ReceiverGroup(((ReceiverGroup) groups.get(position)).getName(), new ArrayList<>(((ReceiverGroup) groups.get(position)).getReceivers()));
        headerText.setText(getResources().getString(R.string.edit_receiver_group));
        selectedGroupIndex = position;
        ReceiverGroup group = (ReceiverGroup) groups.get(position);
        groupNameEdit.setText(group.getName());

        selectedReceivers = group.getReceivers();
        // Receivers not in the group. Because a HashSet collects them, the non-selected list comes
        // out in no fixed order rather than by location name.
        Set<Object> allReceiversWithoutReceiversInGroup = new HashSet<Object>();
        allReceiversWithoutReceiversInGroup.addAll(allReceivers);
        for (ReceiverItem item : (List<ReceiverItem>) selectedReceivers) {
            allReceiversWithoutReceiversInGroup.remove(item);
        }
        nonSelectedReceivers = new ArrayList<ReceiverItem>();
        nonSelectedReceivers.addAll(allReceiversWithoutReceiversInGroup);

        selectedAdapter = new ReceiverGroupAdapter(this, selectedReceivers);
        nonSelectedAdapter = new NonSelectedReceiverAdapter(this, nonSelectedReceivers);
        selectedListView.setAdapter(selectedAdapter);
        nonSelectedListView.setAdapter(nonSelectedAdapter);

        createGroupContainer.setVisibility(View.VISIBLE);
        groupContainer.setVisibility(View.GONE);
    }

    public void loadReceivers() {
        // restartLoader runs the query again even when a loader with this id already exists.
        getLoaderManager().restartLoader(R.id.loader_cursor_receivers, null, this);
    }
}
