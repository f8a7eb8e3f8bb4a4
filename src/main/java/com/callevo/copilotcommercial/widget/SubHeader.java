/*
 * Configures and drives a sub-header bar that holds a back button, a title, three radio buttons
 * and a recently-watched button. Callers show it through setTitle or showHeader, and both run
 * configure. configure looks up the child views, sets their visibility and attaches this object as
 * their click and check listener. Button clicks and radio changes are forwarded to the
 * SubHeaderListener given to the last configure. The radio helpers use the fields that configure
 * fills, so one of those two calls must run first.
 */
package com.callevo.copilotcommercial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;

public class SubHeader extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * These fields are filled by configure and are null until it runs.
     */
    private Button backButton;
    private Button recentlyWatchedButton;
    private TextView titleView;
    private RadioButton allRadioButton;
    private RadioButton androidRadioButton;
    private RadioButton tvRadioButton;
    private SubHeaderListener listener;

    public interface SubHeaderListener {
        public void onRecentlyWatchedClicked(View v);

        public void onRadioChanged(int id, boolean isChecked);

        public void onBackClicked();
    }

    /**
     * Looks up every child each time it is called, so the layout must contain all these ids.
     * Hidden parts are set GONE and are shown again when later requested.
     */
    private void configure(SubHeaderListener listener, boolean showBack, boolean showSelectionRadios, int radioSelection, boolean showRecentlyWatched) {
        this.setVisibility(View.VISIBLE);

        // Replaced on every configure. setTitle passes null, so radio changes made afterwards
        // reach no listener.
        this.listener = listener;

        if (showBack) {
            backButton = (Button) findViewById(R.id.back_btn);
            backButton.setOnClickListener(this);
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton = (Button) findViewById(R.id.back_btn);
            backButton.setVisibility(View.GONE);
        }

        titleView = (TextView) findViewById(R.id.sub_header_tv);

        allRadioButton = (RadioButton) findViewById(R.id.watch_all_rbtn);
        androidRadioButton = (RadioButton) findViewById(R.id.watch_on_android_rbtn);
        tvRadioButton = (RadioButton) findViewById(R.id.watch_on_tv_rbtn);
        // The selection is set before this object is attached as listener, so on the first
        // configure it is not reported. On later calls the buttons already carry this listener, so
        // the change is forwarded to the new one.
        setRadioButtonChecked(radioSelection);
        androidRadioButton.setOnCheckedChangeListener(this);
        allRadioButton.setOnCheckedChangeListener(this);
        tvRadioButton.setOnCheckedChangeListener(this);

        if (!showSelectionRadios)
            findViewById(R.id.sub_header_rg).setVisibility(View.GONE);
        else
            findViewById(R.id.sub_header_rg).setVisibility(View.VISIBLE);

        if (showRecentlyWatched) {
            recentlyWatchedButton = (Button) findViewById(R.id.recently_watched_btn);
            recentlyWatchedButton.setOnClickListener(this);
            recentlyWatchedButton.setVisibility(View.VISIBLE);
        } else {
            recentlyWatchedButton = (Button) findViewById(R.id.recently_watched_btn);
            recentlyWatchedButton.setVisibility(View.GONE);
        }

    }

    public void setTitle(int string) {
        // Shows only the title. The back, radio and recently-watched parts are hidden, the
        // listener is cleared, and radio index 0 checks the all button.
        configure(null, false, false, 0, false);
        titleView.setText(string);
    }

    public void showHeader(SubHeaderListener listener, String title, boolean showBack,
            boolean showSelectionRadios, int radioSelection, boolean showRecentlyWatched) {
        configure(listener, showBack, showSelectionRadios, radioSelection, showRecentlyWatched);
        titleView.setText(title);
    }

    public SubHeader(Context context) {
        super(context);
    }

    public SubHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change is forwarded with the button's id, whether the button was checked or
        // unchecked.
        if (listener != null)
            listener.onRadioChanged(buttonView.getId(), isChecked);

        // Sets the button to the state it already has. CompoundButton ignores an unchanged state,
        // so no further callback fires.
        switch (buttonView.getId()) {
            case R.id.watch_on_android_rbtn:
                androidRadioButton.setChecked(isChecked);
                break;

            case R.id.watch_on_tv_rbtn:
                tvRadioButton.setChecked(isChecked);
                break;

            case R.id.watch_all_rbtn:
                allRadioButton.setChecked(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // These two buttons get this click listener only from a configure call that shows them.
        switch (v.getId()) {
            case R.id.back_btn:
                listener.onBackClicked();
                break;

            case R.id.recently_watched_btn:
                listener.onRecentlyWatchedClicked(v);
                break;
        }

    }
    
    /**
     * 0 checks the all button, 1 the android button and 2 the TV button, and any other value
     * changes nothing. Nothing here unchecks the other buttons.
     */
    public void setRadioButtonChecked(int radioButtonId) {
       switch(radioButtonId){
           case 0:
               //all button
               allRadioButton.setChecked(true);
               break;
           case 1:
               //android button
               androidRadioButton.setChecked(true);
               break;
           case 2:
               //TV button
               tvRadioButton.setChecked(true);
               break;
               
       }
    }

    /**
     * Checks the given button the same way setRadioButtonChecked does, then disables all three so
     * the choice cannot be changed. setRadioButtonEnabled undoes only the disabling.
     */
    public void setRadioButtonDisabled(int radioButtonId) {
        switch (radioButtonId) {
            case 0:
                // all button
                allRadioButton.setChecked(true);
                break;
            case 1:
                // android button
                androidRadioButton.setChecked(true);
                break;
            case 2:
                // TV button
                tvRadioButton.setChecked(true);
                break;

        }
        allRadioButton.setEnabled(false);
        androidRadioButton.setEnabled(false);
        tvRadioButton.setEnabled(false);
    }

    public void setRadioButtonEnabled() {
        allRadioButton.setEnabled(true);
        androidRadioButton.setEnabled(true);
        tvRadioButton.setEnabled(true);
    }

}
