/*
 * Maps rating strings, compared ignoring case, to rating icon drawables. getRatingIconRes returns
 * the drawable id, while setRatingIcon applies the same mapping directly to an ImageView. The two
 * methods repeat the same list of ratings, so a rating added to one must be added to the other to
 * keep them consistent.
 */
package com.callevo.copilotcommercial.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.callevo.copilotcommercial.R;

public abstract class TvRatingUtil {

    /**
     * Returns 0 for a null, empty or unknown rating; Android never assigns 0 as a resource id, so
     * callers can treat 0 as no icon.
     */
    public static int getRatingIconRes(String rating){

        // TextUtils.isEmpty is true for both null and "", which keeps the equalsIgnoreCase calls
        // below from running on null.
        if(TextUtils.isEmpty(rating)) {
            return 0;
        } else if (rating.equalsIgnoreCase("G")) {
            return R.drawable.icon_tvrating_g;
        } else if (rating.equalsIgnoreCase("PG-13")) {
            return R.drawable.icon_tvrating_pg13;
        } else if (rating.equalsIgnoreCase("PG")) {
            return R.drawable.icon_tvrating_pg;
        } else if (rating.equalsIgnoreCase("R")) {
            return R.drawable.icon_tvrating_r;
        } else if (rating.equalsIgnoreCase("NC-17")) {
            return R.drawable.icon_tvrating_nc17;
        } else if (rating.equalsIgnoreCase("AO")) {
            return R.drawable.icon_tvrating_ao;
        } else if (rating.equalsIgnoreCase("TVY")) {
            return R.drawable.icon_tvrating_tvy;
        } else if (rating.equalsIgnoreCase("TVY7")) {
            return R.drawable.icon_tvrating_tvy7;
        } else if (rating.equalsIgnoreCase("TVG")) {
            return R.drawable.icon_tvrating_tvg;
        } else if (rating.equalsIgnoreCase("TVPG")) {
            return R.drawable.icon_tvrating_tvpg;
        } else if (rating.equalsIgnoreCase("TV14")) {
            return R.drawable.icon_tvrating_tv14;
        } else if (rating.equalsIgnoreCase("TVMA")) {
            return R.drawable.icon_tvrating_tvma;
        } else if(rating.equalsIgnoreCase("NR (Not Rated)") || rating.equalsIgnoreCase("NR")) {
            return R.drawable.icon_tvrating_nr;
        }

        // Any other text falls through here; for example "TV-14" with a hyphen gives 0 because
        // only "TV14" is matched.
        return 0;
    }

    /**
     * Returns true only when an icon was set, and in that case the view is also made visible.
     */
    public static boolean setRatingIcon(String rating, ImageView view) {
        if(TextUtils.isEmpty(rating)) {
            // On an empty or unknown rating the view is not touched, so its previous image and
            // visibility stay; a caller reusing a view must hide it itself.
            return false;
        } else if (rating.equalsIgnoreCase("G")) {
            view.setImageResource(R.drawable.icon_tvrating_g);
            view.setVisibility(View.VISIBLE);
        } else if (rating.equalsIgnoreCase("PG-13")) {
            view.setImageResource(R.drawable.icon_tvrating_pg13);
            view.setVisibility(View.VISIBLE);
        } else if (rating.equalsIgnoreCase("PG")) {
            view.setImageResource(R.drawable.icon_tvrating_pg);
            view.setVisibility(View.VISIBLE);
        } else if (rating.equalsIgnoreCase("R")) {
            view.setImageResource(R.drawable.icon_tvrating_r);
            view.setVisibility(View.VISIBLE);
        } else if (rating.equalsIgnoreCase("NC-17")) {
            view.setImageResource(R.drawable.icon_tvrating_nc17);
            view.setVisibility(View.VISIBLE);
        } else if (rating.equalsIgnoreCase("AO")) {
            view.setImageResource(R.drawable.icon_tvrating_ao);
            view.setVisibility(View.VISIBLE);
        } else if (rating.equalsIgnoreCase("TVY")) {
            view.setImageResource(R.drawable.icon_tvrating_tvy);
            view.setVisibility(View.VISIBLE);
        } else if (rating.equalsIgnoreCase("TVY7")) {
            view.setImageResource(R.drawable.icon_tvrating_tvy7);
            view.setVisibility(View.VISIBLE);
        } else if (rating.equalsIgnoreCase("TVG")) {
            view.setImageResource(R.drawable.icon_tvrating_tvg);
            view.setVisibility(View.VISIBLE);
        } else if (rating.equalsIgnoreCase("TVPG")) {
            view.setImageResource(R.drawable.icon_tvrating_tvpg);
            view.setVisibility(View.VISIBLE);
        } else if (rating.equalsIgnoreCase("TV14")) {
            view.setImageResource(R.drawable.icon_tvrating_tv14);
            view.setVisibility(View.VISIBLE);
        } else if (rating.equalsIgnoreCase("TVMA")) {
            view.setImageResource(R.drawable.icon_tvrating_tvma);
            view.setVisibility(View.VISIBLE);
        } else if(rating.equalsIgnoreCase("NR (Not Rated)")) {
            view.setImageResource(R.drawable.icon_tvrating_nr);
            view.setVisibility(View.VISIBLE);
        } else if(rating.equalsIgnoreCase("NR")) {
            view.setImageResource(R.drawable.icon_tvrating_nr);
            view.setVisibility(View.VISIBLE);
        } else {
            return false;
        }

        // Reached only from the branches that set an image.
        return true;
    }

}
