/*
 * Binds a program's detail data onto a fixed set of views and switches those views between a
 * loading spinner and the filled-in content. Callers fill a ProgramDetailViewHolder with their
 * views, call setLoadingState(holder, true) while data is fetched, then call bindProgramDetail.
 * That method sets the HD and pay-per-view icons, rating icon, year, rating bar and description,
 * and ends by switching the loading state off. The class offers only static helpers plus one
 * shared StringBuilder.
 */
package com.callevo.copilotcommercial.pgdetail.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ProgramDetailData;
import com.callevo.copilotcommercial.util.TvRatingUtil;

/**
 * Reusable code surrounding the actual layout and component parts of a
 * program detail view. Each program detail fragment can use this toolbox
 * to help bind the view components shared across all.
 */
public abstract class ProgramDetailViews {

  //////////////////////////////////////////////////
  ////  REUSABLE VIEW COLLABORATORS         ////
  //////////////////////////////////////////////////

  /**
   * Holds the views shared by the program detail screens.
   */
  public static class ProgramDetailViewHolder {
    /**
     * Only the views used by setLoadingState and bindProgramDetail are read here, and they are
     * dereferenced without null checks, so those fields must be set before either method runs.
     */
    public TextView titleView;
    public TextView releaseYearView;
    public View contentContainer;
    public ProgressBar progressBar;
    public ImageView placeholderImage;
    public ImageView coverImage;
    public Bitmap coverBitmap;
    public TextView descriptionView;
    public RatingBar ratingBar;
    public TextView castText, durationText, genreText;
    public ImageView badgeIcon, hdIcon, ppvIcon, ratingIcon;
    public Button watchButton, recordButton, reminderButton;
  }

  //////////////////////////////////////////////////
  ////  PUBLIC API REUSABLE          ////
  //////////////////////////////////////////////////


  private static StringBuilder yearBuilder = new StringBuilder();

  /**
   * The two states are opposites: loading shows only the progress bar, while done hides it and
   * shows both the placeholder image and the content container.
   */
  public static void setLoadingState(ProgramDetailViewHolder viewHolder, boolean isLoading) {
      if (isLoading) {
          viewHolder.progressBar.setVisibility(View.VISIBLE);
          viewHolder.placeholderImage.setVisibility(View.GONE);
          viewHolder.contentContainer.setVisibility(View.GONE);
      } else {
          viewHolder.progressBar.setVisibility(View.GONE);
          viewHolder.placeholderImage.setVisibility(View.VISIBLE);
          viewHolder.contentContainer.setVisibility(View.VISIBLE);
      }
  }

  /**
   * Binds the program data to the shared detail views and leaves the loading state.
   */
  public static void bindProgramDetail(ProgramDetailViewHolder viewHolder, ProgramDetailData programData) {
    viewHolder.hdIcon.setVisibility(programData.isHd() ? View.VISIBLE : View.GONE);
    viewHolder.ppvIcon.setVisibility(programData.isPayPerView() ? View.VISIBLE : View.GONE);

    // The rating icon is made visible unconditionally, whatever resource the rating maps to.
    int iconResId = TvRatingUtil.getRatingIconRes(programData.getRating());

    viewHolder.ratingIcon.setVisibility(View.VISIBLE);
    viewHolder.ratingIcon.setBackgroundResource(iconResId);

    // The rating is scaled to the bar's own maximum, so it matches the bar's steps. A result of
    // zero or below counts as no rating, which hides the bar and drops the separator after the
    // year.
    float rating = programData.getNormalizedRating(viewHolder.ratingBar.getMax());
    boolean hasRating = rating > 0.0F;
    String year = programData.getReleaseYear();
    StringBuilder yearSb = yearBuilder;
    if (!TextUtils.isEmpty(year)) {

      viewHolder.releaseYearView.setVisibility(View.VISIBLE);

      // The shared builder is cleared first so text from an earlier bind never leaks in. For year
      // 1999 with a rating the label becomes 1999|, and without a rating it is just 1999.
      yearSb.setLength(0);
      yearSb.append(year);
      if (hasRating) {
        yearSb.append('|');
      }

      viewHolder.releaseYearView.setText(yearSb.toString());
    } else {
        viewHolder.releaseYearView.setVisibility(View.GONE);
    }
    if (hasRating) {
      // The cast truncates, so a normalized rating of 3.7 sets progress 3.
      viewHolder.ratingBar.setProgress((int) rating);
      viewHolder.ratingBar.setVisibility(View.VISIBLE);
    } else {
      viewHolder.ratingBar.setVisibility(View.GONE);
    }

    viewHolder.descriptionView.setText(programData.getDescription());

    // Leaving the loading state last means the content container becomes visible only after every
    // field above has been filled.
    setLoadingState(viewHolder, false);
  }
}
