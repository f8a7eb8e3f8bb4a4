/*
 * Caches the views of one single-name game row (name, sport name, status text, icon and watch
 * button), looking each up in the row view on first request and keeping it for later bindings.
 * SportsItemBinder.bindGameItem stores one in each new row's tag and reads it back when the row is
 * recycled.
 */
package com.callevo.copilotcommercial.sports.util;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;

public class GameViewHolder {
    View itemView;
    RelativeLayout rowLayout = null;
    RelativeLayout secondaryLayout = null;
    TextView name = null;
    TextView gameStatus = null;
    ImageView icon = null;
    Button watchButton = null;

    public GameViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public TextView getName() {
        if (name == null)
            name = (TextView) this.itemView.findViewById(R.id.name);
        return name;
    }
    TextView sportsName = null;

    public TextView getSportsName() {
        if (sportsName == null)
            sportsName = (TextView) this.itemView.findViewById(R.id.sports_name);

        return sportsName;
    }

    public ImageView getIcon() {
        if (icon == null)
            icon = (ImageView) this.itemView.findViewById(R.id.icon);
        return icon;
    }

    public TextView getGameStatus() {
        if (gameStatus == null)
            gameStatus = (TextView) this.itemView.findViewById(R.id.gamestatus);
        return gameStatus;
    }
    public Button getWatchButton() {
        // Returns null when the layout lacks the button; bindGameItem checks for that and then
        // leaves visibility alone.
        if (watchButton == null)
            watchButton = (Button) this.itemView.findViewById(R.id.watchOnTv);
        return watchButton;
    }

}
