/*
 * Lets the user split the known sport names between a selected list and a non-selected list, then
 * saves the selection as a comma-separated ID string in user preferences. onCreate reads that
 * stored string and fills two lists, which are handed by reference to both adapters. Any way of
 * closing (the done button, a touch outside the window, or the edit-team button) runs closeEdit,
 * which saves the selection, finishes, and then nudges SportsPreferences listeners. An intent flag
 * can also reveal an extra panel with an edit-team button and a show-scores checkbox bound to
 * SportsPreferences.
 */
package com.callevo.copilotcommercial.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.core.view.MotionEventCompat;

import com.callevo.commercialcommon.lib.util.DebouncedClickListener;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.BaseActivity;
import com.callevo.copilotcommercial.sports.SportsPreferences;
import com.callevo.copilotcommercial.sports.util.NonSelectedSportsAdapter;
import com.callevo.copilotcommercial.sports.util.SelectedSportsAdapter;
import com.callevo.copilotcommercial.sports.util.WatchOnTvHelper;
import com.callevo.copilotcommercial.widget.DragAndDropListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditSportsActivity extends BaseActivity {

    private ListView sportsList;
    private ListView nonSelectedSportsList;
    /**
     * Every sport name known to WatchOnTvHelper; non-selected entries are taken from this array.
     */
    private String[] mSportsContent;
    /**
     * Raw stored value: "" means nothing has been saved yet, "empty" means the user deselected
     * everything, and anything else is a comma-separated list of IDs.
     */
    private String selectedSportsId;
    public static final String SHOW_EXTRA_FEATURES = "show_extra_features";
    public SelectedSportsAdapter selectedAdapter;
    public NonSelectedSportsAdapter nonSelectedAdapter;
    /**
     * Both lists are passed into both adapter constructors, so the adapters can move names between
     * them.
     */
    private java.util.List<String> selectedSports = new ArrayList<String>();
    private java.util.List<String> nonSelectedSports = new ArrayList<String>();

    /**
     * Taken from SportsPreferences.getInstance in the constructor, so it is the same weakly held
     * instance other callers get while it is still alive.
     */
    private final SportsPreferences mSportsPreferences;

    public EditSportsActivity() {
        super();

        mSportsPreferences = SportsPreferences
                .getInstance(getUserPreferences());
    }

    private void addExtraFeatures() {

        View extraFrm = findViewById(R.id.extraFeatures);
        extraFrm.setVisibility(View.VISIBLE);

        // The edit team button opens the tablet or phone team screen based on the isTablet
        // resource, then closes this editor through closeEdit, so the selection is saved first.
        View editTeamBtn = extraFrm.findViewById(R.id.edit_team_button);
        editTeamBtn.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(final View v) {
                final Intent intent;
                if (getResources().getBoolean(com.callevo.copilotcommercial.R.bool.isTablet)) {
                    intent = new Intent(EditSportsActivity.this,
                            MyTeamActivity.class);
                } else {
                    intent = new Intent(EditSportsActivity.this,
                            MyTeamPhoneActivity.class);
                }

                startActivity(intent);
                closeEdit();
            }
        });

        CompoundButton scoreCheckBox = (CompoundButton)extraFrm.findViewById(R.id.viewScoreCheckbox);
        scoreCheckBox.setChecked(mSportsPreferences.isShowScores());

        // Each toggle writes the preference straight away, and setShowScores notifies every
        // registered SportsPreferences listener.
        scoreCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        mSportsPreferences.setShowScores(isChecked);
                    }
                });
    }

    /**
     * The selection is saved before finish, and listeners are notified only after that, so they
     * see the new value.
     */
    private void closeEdit() {
        addSelectedSports();
        finish();
        refreshSportsContent();
    }

    private void createAdapterForNonSelectedSport() {
        nonSelectedAdapter = new NonSelectedSportsAdapter(this,
                nonSelectedSports, selectedSports, this);
        nonSelectedSportsList.setAdapter(nonSelectedAdapter);
    }

    private void createAdapterForSelectedSport() {
        selectedAdapter = new SelectedSportsAdapter(this,
                selectedSports, nonSelectedSports, this);
        sportsList.setAdapter(selectedAdapter);
    }

    private DragAndDropListView.DropListener mDropListener =
        new DragAndDropListView.DropListener() {
        @Override
        public void moveItem(int from, int to) {
            // Dropping an item on its own position does nothing; otherwise the adapter reorders
            // its data and invalidateViews redraws the rows in the new order.
            if (from != to) {
                SelectedSportsAdapter adapter = selectedAdapter;
                adapter.moveItem(from, to);
                sportsList.invalidateViews();
            }

        }
    };


    /**
     * Add sports to user preferences and shared preferences.
     * @precondition local arraylist containing sports names
     * @postcondition user preferences containing sports IDs
     */
    public void addSelectedSports() {
        // Each selected name is mapped to its ID, keeping the list order. For IDs a, b and c, the
        // loop below builds "a,b,c", with a comma before every entry except the first.
        ArrayList<String> selectedSportsIds = new ArrayList<String>();
        String figSportName;
        String figSportId;
        for (String sportName : selectedSports) {
            figSportName = sportName;
            figSportId = WatchOnTvHelper.findSportIdByName(figSportName);
            selectedSportsIds.add(figSportId);
        }

        //clear the old data before adding the new:
        getUserPreferences().setSelectedSports("");

        boolean setComma = false;
        String sportsId = "";
        for (String string : selectedSportsIds) {
            if (setComma) {
                sportsId += ",";
            }
            sportsId += string;
            setComma = true;
        }

        // An empty selection is stored as "empty" rather than "". onCreate reads "" as "nothing
        // saved yet" and then selects every sport.
        if (sportsId.equals("")) {
            sportsId = "empty";
        }
        getUserPreferences().setSelectedSports(sportsId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NOT_TOUCH_MODAL together with WATCH_OUTSIDE_TOUCH makes touches outside this window
        // arrive as ACTION_OUTSIDE in onTouchEvent.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, 
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        int layout = com.callevo.copilotcommercial.R.layout.edit_sports;
        
        if(!getResources().getBoolean(com.callevo.copilotcommercial.R.bool.isTablet)){
            layout = com.callevo.copilotcommercial.R.layout.edit_sports_phone;
        }
        setContentView(layout);
        
        mSportsContent = WatchOnTvHelper.getAllSportNames();

        selectedSportsId = getUserPreferences().getSelectedSports();

        // For a stored list, the selected names follow the saved order, and a sport is
        // non-selected only if its ID is not in that list.
        if (!selectedSportsId.equalsIgnoreCase("")
                && !selectedSportsId.equalsIgnoreCase("empty")) {
            List<String> sportsSelectedList = Arrays.asList(selectedSportsId
                    .split(","));
            for (int i = 0; i < sportsSelectedList.size(); i++) {

                selectedSports.add(WatchOnTvHelper
                        .findSportNameById(sportsSelectedList.get(i)));

            }
            for (int i = 0; i < mSportsContent.length; i++) {
                if (!sportsSelectedList.contains(WatchOnTvHelper
                        .findSportIdByName(mSportsContent[i])))
                    nonSelectedSports.add(mSportsContent[i]);
            }
        } else {
            // "empty" puts every sport in the non-selected list; "" (nothing stored yet) puts
            // every sport in the selected list.
            if (selectedSportsId.equalsIgnoreCase("empty")) {
                nonSelectedSports.addAll(Arrays.asList(mSportsContent));
            } else {
                selectedSports.addAll(Arrays.asList(mSportsContent));
            }
        }

        sportsList = (ListView) findViewById(R.id.selectedSportslist);
        nonSelectedSportsList = (ListView) findViewById(R.id.nonSelectedSportslist);

        // An empty list is hidden but still gets an adapter, so showSportList can make it visible
        // later without setting anything up.
        if (selectedSports.isEmpty()) {
            sportsList.setVisibility(ListView.INVISIBLE);
            createAdapterForSelectedSport();
        } else {
            createAdapterForSelectedSport();
        }

        if (getIntent().getBooleanExtra(SHOW_EXTRA_FEATURES, false)) {
            addExtraFeatures();
        }

        // Drag reordering is wired only when the inflated layout actually uses a
        // DragAndDropListView.
        if (sportsList instanceof DragAndDropListView) {
            ((DragAndDropListView) sportsList).setDropListener(mDropListener);
        }

        // Same as the selected list: an empty non-selected list is hidden, but its adapter is
        // still created.
        if (nonSelectedSports.isEmpty()) {
            nonSelectedSportsList.setVisibility(ListView.INVISIBLE);
            createAdapterForNonSelectedSport();
        } else {
            createAdapterForNonSelectedSport();
        }

        View closeButton = findViewById(R.id.done);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                closeEdit();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        // A touch outside the window saves the selection and closes, just like the done button.
        if (action != MotionEvent.ACTION_OUTSIDE) {
            // Touches inside the window go to the default handling; only an outside touch is
            // consumed here.
            return super.onTouchEvent(ev);
        } else closeEdit();
        return true;
    }
    
    /**
     * Refresh the sports grid filter.
     */
    public void refreshSportsContent() {
        
        final SportsPreferences sportsPrefernces;
        sportsPrefernces = SportsPreferences.getInstance(getUserPreferences());
        // Writing the same filter index back still triggers onFilterIndexChanged on every
        // listener, because setFilterIndex notifies without checking whether the value changed.
        sportsPrefernces.setFilterIndex(sportsPrefernces.getFilterIndex());
    }

    /**
     * Show or hide unselected list
     * @param show show or hide
     */
    public void showNonSelectedList(final boolean show) {
        if (show) {
            nonSelectedSportsList.setVisibility(View.VISIBLE);
        } else {
            nonSelectedSportsList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Show or hide selected list
     * @param show show or hide
     */
    public void showSportList(final boolean show) {
        if (show) {
            sportsList.setVisibility(View.VISIBLE);
        } else {
            sportsList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Whether list is visible or not
     * @return true list is visible
     */
    public boolean isNonSelectedListShowed() {
        return nonSelectedSportsList.getVisibility() == View.VISIBLE;
    }

    /**
     * Whether list is visible or not
     * @return true if list is visible
     */
    public boolean isSportListShowed() {
        return sportsList.getVisibility() == View.VISIBLE;
    }
}
