/*
 * Caches the child views of one game row so that repeated getter calls skip the view-tree search.
 * Each getter looks up its view under the root by resource id on its first call, stores it in its
 * field, and returns the stored view after that. The getters share no state beyond the root, so
 * they can be called in any order.
 */
package com.callevo.copilotcommercial.sports.util;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;

public class GameRowHolder {

    RelativeLayout leftLayout = null;
    RelativeLayout rightLayout = null;

    TextView team1Name = null;
    TextView team2Name = null;

    TextView score1 = null;
    TextView score2 = null;

    TextView gameStatus = null;
    TextView sportsName = null;

    ImageView team1Icon = null;
    ImageView team2Icon = null;

    Button watchOnTvButton = null;

    /**
     * Every lookup searches under this row. Only the constructor sets it, so a holder serves only
     * the view it was built with.
     */
    View rootView;

    public GameRowHolder(View root) {
        rootView = root;
    }

    public TextView getGameStatus() {
        // The cache test is on null. If the id is absent from the row, the lookup returns null,
        // nothing is cached, and the search runs again on the next call.
        if (gameStatus == null) {
            gameStatus = (TextView) rootView.findViewById(R.id.gamestatus);
        }
        return gameStatus;
    }

    public TextView getScore1() {
        if (score1 == null) {
            score1 = (TextView) rootView.findViewById(R.id.score1);
        }
        return score1;
    }

    public TextView getScore2() {
        if (score2 == null) {
            score2 = (TextView) rootView.findViewById(R.id.score2);
        }
        return score2;
    }

    public TextView getSportsName() {
        if (sportsName == null) {
            sportsName = (TextView) rootView.findViewById(R.id.sports_name);
        }
        return sportsName;
    }

    public TextView getTeam1Name() {
        if (team1Name == null) {
            team1Name = (TextView) rootView.findViewById(R.id.teamname1);
        }
        return team1Name;
    }

    public TextView getTeam2Name() {
        if (team2Name == null) {
            team2Name = (TextView) rootView.findViewById(R.id.teamname2);
        }
        return team2Name;
    }

    public ImageView getTeam1Icon() {
        if (team1Icon == null) {
            team1Icon = (ImageView) rootView.findViewById(R.id.team1icon);
        }
        return team1Icon;
    }

    public ImageView getTeam2Icon() {
        if (team2Icon == null) {
            team2Icon = (ImageView) rootView.findViewById(R.id.team2icon);
        }
        return team2Icon;
    }

    /**
     * The result is cast to Button, so the view with this id must be a Button or a subclass;
     * otherwise the call throws ClassCastException.
     */
    public Button getWatchOnTvButton() {
        if (watchOnTvButton == null) {
            watchOnTvButton = (Button) rootView.findViewById(R.id.watchOnTv);
        }
        return watchOnTvButton;
    }
}
