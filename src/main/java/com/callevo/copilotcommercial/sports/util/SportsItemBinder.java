/*
 * Fills grid rows for sport events, reusing recycled rows through the holder kept in each row's
 * tag. bindGameItem fills a single-name row with a sport logo; bindTeamItem fills a two-team row
 * with names, scores and two logos. Both write a status line from the game state. Both also set
 * the watch button from air status, selection, state and the heading passed as gridType. Logos are
 * opened from the app's assets by file name and decoded again on every bind.
 */
package com.callevo.copilotcommercial.sports.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.s3.domain.data.Matchup;
import com.callevo.commercialcommon.lib.net.s3.domain.data.SportEvent;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;

public class SportsItemBinder {
    private final LayoutInflater inflater;

    public SportsItemBinder(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Returns true once the named asset opened and its stream was decoded into the view; a null or
     * empty name, or an IOException while opening or decoding, returns false and leaves the view's
     * image as it was.
     */
    private boolean loadTeamIcon(ImageView v, String filename) {
        boolean set = false;
        if (!TextUtils.isEmpty(filename)) {
            InputStream in = null;
            try {
                AssetManager am = inflater.getContext().getResources().getAssets();
                in = am.open(filename);
                Bitmap bitmap = BitmapFactoryInstrumentation.decodeStream(in);
                v.setImageBitmap(bitmap);
                set = true;
            }
            catch (IOException e) {
                new StringBuilder().append("Missing team icon:").append(filename);
            }
            finally {
                try {
                    // The stream is closed on every path; an error while closing is ignored.
                    if(in!=null) in.close();
                }
                catch(IOException e) {
                }
            }
        }
        return set;
    }

    public View bindGameItem(SportEvent event, View convertView, ViewGroup parent,
                         int layoutId, String todaysDate, String gridType) {
        GameViewHolder vh = null;
        View v = convertView;
        // A new row gets a fresh holder in its tag; a recycled row must carry a GameViewHolder,
        // which the grid's separate view types provide.
        if(v == null) {
            v = inflater.inflate(layoutId, parent, false);
            vh = new GameViewHolder(v);
            v.setTag(vh);
        }else {
            vh = (GameViewHolder) v.getTag();
        }
        vh.getName().setText(event.getName());
        vh.getSportsName().setText(event.getSportName());

        // Start times are parsed with milliseconds and a numeric zone offset, then shown as hour,
        // minutes and AM/PM in the selected time zone, such as 7:05 PM.
        DateFormat parseFormat = new TimeZoneDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        DateFormat dateFormat = new TimeZoneDateFormat("h:mm a");

        String date = event.getStart();

        dateFormat.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
        // Made visible first because a recycled row may have been hidden by an earlier parse
        // failure.
        vh.getGameStatus().setVisibility(View.VISIBLE);
        if ("PreGame".equals(event.getGameState())) {
            TextView gameStatus = vh.getGameStatus();
            try {
                String s = dateFormat.format(parseFormat.parse(date));
                gameStatus.setText(s);
                gameStatus.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                e.printStackTrace();
                // INVISIBLE rather than GONE keeps the status line's space in the row.
                gameStatus.setVisibility(View.INVISIBLE);
            }
        } else if ("InProgress".equals(event.getGameState())) {
                // In progress shows "Live"; other states show the segment when present, else the
                // state name.
                vh.getGameStatus().setText("Live");
        } else {
            if(!TextUtils.isEmpty(event.getSegment())) {
                vh.getGameStatus().setText(event.getSegment());
            }else{
                vh.getGameStatus().setText(event.getGameState());
            }
        }

        // Cleared first so a recycled row never keeps the previous event's logo.
        vh.getIcon().setImageDrawable(null);
        ImageView icon = vh.getIcon();
        // The sport logo id is used as the asset file name; when nothing loads the icon is hidden
        // but keeps its space.
        boolean set = loadTeamIcon(icon, event.getSportLogoId());
        icon.setVisibility(set ? View.VISIBLE : View.INVISIBLE);

        View watchOnTv = vh.getWatchButton();
        if (watchOnTv != null) {
            String state = event.getGameState();
            // The state decides, and the segment is used only when the state is empty; so state
            // "InProgress", or an empty state with segment "InProgress", lets the button show.
            String segment = TextUtils.isEmpty(state) ? event.getSegment() : state;
            // Visible only for an on-air, unselected game in progress; otherwise INVISIBLE under
            // an "On Now" heading, keeping the slot, and GONE elsewhere.
            if (event.isOnAir() && !event.isSelected() && "InProgress".equals(segment)) {
                watchOnTv.setVisibility(View.VISIBLE);
            } else if ("On Now".equalsIgnoreCase(gridType)) {
                watchOnTv.setVisibility(View.INVISIBLE);
            } else {
                watchOnTv.setVisibility(View.GONE);
            }
        }

        return v;
    }


    public View bindTeamItem(SportEvent event, View convertView, ViewGroup parent,
                         int layoutId, boolean showActualScore, String todaysDate, String gridType) {

        View v = null;
        GameRowHolder vh = null;

        // A recycled team row must carry a GameRowHolder in its tag.
        if(convertView == null) {
            v = inflater.inflate(layoutId, parent, false);
            vh = new GameRowHolder(v);
            v.setTag(vh);
        }else {
            v = convertView;
            vh = (GameRowHolder) v.getTag();
        }
        vh.getSportsName().setText(event.getSportName());
        // Expects a matchup with both teams; each is read without a null check.
        Matchup m = event.getMatchup();

        vh.getTeam1Name().setText(m.getTeam1().getName());
        vh.getTeam2Name().setText(m.getTeam2().getName());

        TextView tv1 = vh.getScore1();
        TextView tv2 = vh.getScore2();

        // Ready with scores shown gives real scores; ready with scores hidden gives "-" for each;
        // not ready gives a blank.
        if(event.isReady()) {
            if(showActualScore) {
                tv1.setText(m.getTeam1().getScore());
                tv2.setText(m.getTeam2().getScore());
            }else {
                tv1.setText("-");
                tv2.setText("-");
            }
        }else {
            tv1.setText(" ");
            tv2.setText(" ");
        }

        String teamOne = m.getTeam1().getLogoFile();

        ImageView iv = vh.getTeam1Icon();
        boolean set = loadTeamIcon(iv, teamOne);
        iv.setVisibility(set ? View.VISIBLE : View.INVISIBLE);

        String teamTwo = m.getTeam2().getLogoFile();
        iv = vh.getTeam2Icon();
        set = loadTeamIcon(iv, teamTwo);
        iv.setVisibility(set ? View.VISIBLE : View.INVISIBLE);

        DateFormat parseFormat = new TimeZoneDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        DateFormat dateFormat = new TimeZoneDateFormat("h:mm a");

        String date = event.getStart();

        dateFormat.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
        TextView gameStatus = vh.getGameStatus();
        gameStatus.setVisibility(View.VISIBLE);
        if ("PreGame".equals(event.getGameState())) {
            try {
                String s = dateFormat.format(parseFormat.parse(date));
                gameStatus.setText(s);
                gameStatus.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                e.printStackTrace();
                gameStatus.setVisibility(View.INVISIBLE);
            }
        } else if ("InProgress".equals(event.getGameState())) {
            // Unlike bindGameItem, an in-progress team game shows its segment instead of "Live".
            vh.getGameStatus().setText(event.getSegment());
        } else {
            if(!TextUtils.isEmpty(event.getSegment())) {
                vh.getGameStatus().setText(event.getSegment());
            }else{
                vh.getGameStatus().setText(event.getGameState());
            }

        }

        // The button is optional here too, and the same three-way visibility rule applies.
        View watchOnTv = vh.getWatchOnTvButton();
        if(watchOnTv != null){

            String state = event.getGameState();

            String segment = TextUtils.isEmpty(state) ? event.getSegment() : state;

            if (event.isOnAir() && !event.isSelected() && "InProgress".equals(segment)) {
                watchOnTv.setVisibility(View.VISIBLE);
            } else if("On Now".equalsIgnoreCase(gridType)){
                watchOnTv.setVisibility(View.INVISIBLE);
            }else{
                watchOnTv.setVisibility(View.GONE);
            }
        }

        return v;
    }
}
