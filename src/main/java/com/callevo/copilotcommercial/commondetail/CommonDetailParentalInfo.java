/*
 * Shows a parental-guidance review in a panel whose child views come from an inflated layout: four
 * alert icons with their texts, an age-recommendation badge, a colored age bar and a
 * parents-need-to-know summary. Callers pass review data through setReviewData or
 * setReviewDataWithListener, which look up the child views and pick one of two layout modes by
 * whether a click listener is given, then hand off to bindReviewData. That method fills the texts
 * and icon colors, then positions the badge and sizes the bar segments. The badge step computes
 * barWidth, which the bar step then reads, so that order must hold.
 */
package com.callevo.copilotcommercial.commondetail;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws3.model.CSMReviewData;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.util.DensityUtils;
import com.callevo.copilotcommercial.util.TextFitUtil;

public class CommonDetailParentalInfo extends LinearLayout {
    /**
     * Read-more suffix, built from resources on the first setReviewDataWithListener call and
     * shared by every instance afterwards.
     */
    private static Spanned readMoreText;
    private TextView parentKnowTextView = null;
    private TextView messageTextView = null;
    private TextView violenceTextView = null;
    private TextView sexTextView = null;
    private TextView languageTextView = null;
    private TextView restrictionTextView = null;
    private TextView restrictLogoView = null;

    private TextView redBarView = null;
    private TextView redYellowBarView = null;
    private TextView yellowBarView = null;
    private TextView yellowGreenBarView = null;
    private TextView greenBarView = null;
    /**
     * Copied from the display metrics in setReviewDataWithListener; it stays 0 until then, which
     * would make every dp-to-pixel product in the layout steps 0.
     */
    private float density;
    private int yellowIconRes = R.drawable.nav_parent_icon_small_yellow_border;
    private int grayIconRes = R.drawable.nav_parent_icon_small_gray_border;
    private int redIconRes = R.drawable.nav_parent_icon_small_red_border;
    private int greenIconRes = R.drawable.nav_parent_icon_small_green_border;
    private int maxTextLines = 250;
    /**
     * 1 when no listener was given (full panel), 0 in the clickable compact form;
     * layoutRestrictionLogo adds an extra 2% width offset in mode 1 to match the padding applied
     * to the containers.
     */
    private int layoutMode;
    private Context context;
    /**
     * Bar width in dp, set by layoutRestrictionLogo and reused by layoutColorBars to size the red
     * segment.
     */
    private int barWidth;

    public CommonDetailParentalInfo(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns a dimension resource in pixels, cut to an int by the cast.
     */
    private int dimenToPixels(int resourceId) {
        return (int) context.getResources().getDimension(resourceId);
    }

    private void setIconBackground(int viewResId, int backgroundResId) {
        View view = findViewById(viewResId);
        view.setBackgroundResource(backgroundResId);
    }

    //Get resource id from age rating
    public int getAgeLogoResource(int ageRecommendation, int greenAge, int redAge) {
        // Checks run in order: the recommendation and redAge both at least 17 gives gray, below
        // redAge gives red, from redAge up to greenAge gives yellow, and anything else gives
        // green. With redAge 10 and greenAge 15, age 8 is red, 13 is yellow and 16 is green, while
        // age 17 with redAge 17 is gray.
        if (ageRecommendation >= 17 && redAge >= 17) {
            return R.drawable.nav_parent_icon_large_gray;
        }else if (ageRecommendation < redAge) {
            return R.drawable.nav_parent_icon_large_red;
        } else if (ageRecommendation >= redAge && ageRecommendation < greenAge) {
            return R.drawable.nav_parent_icon_large_yellow;
        }
        return R.drawable.nav_parent_icon_large_green;
    }

    private void layoutRestrictionLogo(int ageRating) {
        int logoDimen = dimenToPixels(R.dimen.parental_info_restricted_logo_dimen);
        ViewGroup.MarginLayoutParams logoparams = new RelativeLayout.LayoutParams(logoDimen, logoDimen);

        //2 is starting/minimum age, proportion the bar over 17 steps
        barWidth = DensityUtils.pxToDp(dimenToPixels(R.dimen.parent_info_bar_width));
        // Ages start at 2 and the bar is split into 17 steps, using integer division before
        // scaling by density. With ageRating 10, barWidth 280 and density 2.0, (8 * 280) / 17 =
        // 131 dp, which gives 262 px.
        int width = (int) (density * ((ageRating - 2) * barWidth / 17));
        // The badge is moved right by half its own size beyond the computed offset.
        logoparams.setMargins(width + logoDimen / 2, 0, 0, 0);
        restrictLogoView.setLayoutParams(logoparams);

        LayoutParams restrictParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // In full-panel mode the containers get a 2% width left padding, so the explanation text
        // moves by the same amount; in both modes it sits 1% of the width below.
        if (layoutMode == 1) {
            restrictParams.setMargins(width + context.getResources().getDimensionPixelOffset(R.dimen.width_percent_2), context.getResources().getDimensionPixelOffset(R.dimen.width_percent_1), 0, 0);
        } else{
            restrictParams.setMargins(width, context.getResources().getDimensionPixelOffset(R.dimen.width_percent_1), 0, 0);
        }

        restrictionTextView.setLayoutParams(restrictParams);
    }

    private void layoutColorBars(int redAge, int greenAge){
        // Starts as the number of years between the end of red and the start of green.
        int yellowAge = greenAge - redAge;

        // Red is drawn only when redAge is above the starting age 2, using the same 17-step
        // proportion as the badge offset. When red is hidden, yellowAge loses 2 more years.
        if (redAge-2 > 0 ){ //If age to start drawing red bar is past 2( starting age)
            int redWidth = ((redAge-2) *barWidth /17); //Proportion by appropriate length out of total bar width
            LinearLayout.LayoutParams redParams = new LinearLayout.LayoutParams((int)(redWidth*density), dimenToPixels(R.dimen.height_percent_4));
            redParams.leftMargin = 1;
            redBarView.setLayoutParams(redParams);
            redBarView.setPadding(1, 0, 0, 0);
            redBarView.setVisibility(View.VISIBLE);
        } else {
            redBarView.setVisibility(View.GONE);
            yellowAge = yellowAge -2;
        }

        // Yellow always gets at least one year; with redAge 2 and greenAge 3, yellowAge goes from
        // 1 to -1 and then back to 1.
        if (yellowAge <= 0) {
            yellowAge = 1;
        }
        // Thin divider 1% of the width wide between red and yellow; the one after yellow has the
        // same size.
        redYellowBarView.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.width_percent_1), dimenToPixels(R.dimen.height_percent_4)));
        redYellowBarView.setPadding(0,0,0,0);

        // Yellow is a fixed 28 dp per year rather than a share of barWidth; with yellowAge 3 and
        // density 2.0 it is 168 px.
        LinearLayout.LayoutParams yellowParams = new android.widget.LinearLayout.LayoutParams((int) (28 * yellowAge * density), dimenToPixels(R.dimen.height_percent_4));
        yellowParams.leftMargin = 0;
        yellowParams.rightMargin = 0;
        yellowBarView.setLayoutParams(yellowParams);

        yellowGreenBarView.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.width_percent_1), dimenToPixels(R.dimen.height_percent_4)));
        yellowGreenBarView.setPadding(0,0,0,0);

        // Green takes all the width left in the row.
        LinearLayout.LayoutParams paramsGreen = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dimenToPixels(R.dimen.height_percent_4));
        paramsGreen.leftMargin = 0;
        greenBarView.setLayoutParams(paramsGreen);
        greenBarView.setPadding(0,0,0,0);

    }

    /**
     * Everything runs inside one catch, so an exception part way through is printed. Views set
     * before it keep their new values, and later ones keep their old values.
     */
    private void bindReviewData(final CSMReviewData result, final View.OnClickListener listener) {
        try {
            final int languageAlert = result.getLanguageAlert();
            final int violenceAlert = result.getViolenceAlert();
            final int sexualContentAlert = result.getSexualContentAlert();
            final int socialBehaviorAlert = result.getSocialBehaviorAlert();
            final int ageRating = result.getAgeRecommendation();
            final int redAge = result.getRedEndAge();
            final int greenAge = result.getGreenBeginsAge();

            setMessageImages(socialBehaviorAlert);
            setViolenceImages(violenceAlert);
            setSexImages(sexualContentAlert);
            setLanguageImages(languageAlert);

            // A listener means the compact, clickable form: the summary is held to two lines
            // measured against 66% of the width, and the header switches to its capitalized
            // string.
            if(listener != null) {
                String parentKnow = result.getParentsNeedToKnow();
                float maxPixels = getResources().getDimension(R.dimen.width_percent_66);
                int lines = 2;

                int lengthOfText = TextFitUtil.measureTextUnits(parentKnow, maxPixels, parentKnowTextView);
                // When the text runs past two lines, the character count of "... " plus the
                // read-more text is passed to trimTextToFit with the width and line limit. The
                // trimmed text then gets "... " and the colored read-more span appended.
                if (lengthOfText > lines) { //2 lines
                    int dotLength = ("... " + readMoreText).length();
                    String trimmedText = TextFitUtil.trimTextToFit(parentKnow, maxPixels, lines, parentKnowTextView, dotLength);
                    parentKnowTextView.setText(trimmedText + "... ");
                    parentKnowTextView.append(readMoreText);
                } else {
                    parentKnowTextView.setText(parentKnow);
                }
                parentKnowTextView.setOnClickListener(listener);
                TextView parentHeader = (TextView) findViewById(R.id.parentHeader);
                parentHeader.setText(R.string.parental_info_parents_need_to_know_with_capitals);
            } else {
                String parentKnow = result.getParentsNeedToKnow();
                parentKnowTextView.setText(parentKnow);
            }

            messageTextView.setText(result.getSocialBehavior().trim());
            violenceTextView.setText(result.getViolence());
            sexTextView.setText(result.getSexualContent());
            languageTextView.setText(result.getLanguage());
            restrictLogoView.setBackgroundResource(getAgeLogoResource(ageRating, greenAge, redAge));
            restrictLogoView.setText(ageRating + "+");
            restrictionTextView.setText(result.getAgeExplanation());

            layoutRestrictionLogo(ageRating);
            layoutColorBars(redAge, greenAge);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an alert level to the violence icon's border color: 0 gray, 1 green, 2 yellow, 3 red;
     * any other value leaves the current background. The three methods below apply the same
     * mapping to the sex, message and language icons.
     */
    private void setViolenceImages(int violenceAlert){
        switch (violenceAlert){
            case 0: setIconBackground(R.id.violenceIcon, grayIconRes); break;
            case 1: setIconBackground(R.id.violenceIcon, greenIconRes); break;
            case 2: setIconBackground(R.id.violenceIcon, yellowIconRes); break;
            case 3: setIconBackground(R.id.violenceIcon, redIconRes); break;
        }

    }
    private void setSexImages(int sexualContentAlert){
        switch (sexualContentAlert){
            case 0: setIconBackground(R.id.sexIcon, grayIconRes); break;
            case 1: setIconBackground(R.id.sexIcon, greenIconRes); break;
            case 2: setIconBackground(R.id.sexIcon, yellowIconRes); break;
            case 3: setIconBackground(R.id.sexIcon, redIconRes); break;
        }

    }

    private void setMessageImages(int socialBehaviorAlert){
        switch (socialBehaviorAlert){
            case 0: setIconBackground(R.id.messageIcon, grayIconRes); break;
            case 1: setIconBackground(R.id.messageIcon, greenIconRes); break;
            case 2: setIconBackground(R.id.messageIcon, yellowIconRes); break;
            case 3: setIconBackground(R.id.messageIcon, redIconRes); break;
        }

    }

    private void setLanguageImages(int languageAlert){
        switch (languageAlert){
            case 0: setIconBackground(R.id.languageIcon, grayIconRes); break;
            case 1: setIconBackground(R.id.languageIcon, greenIconRes); break;
            case 2: setIconBackground(R.id.languageIcon, yellowIconRes); break;
            case 3: setIconBackground(R.id.languageIcon, redIconRes); break;
        }
    }


    /**
     * Full-panel form, with no click listener.
     */
    public void setReviewData(CSMReviewData result) {
        setReviewDataWithListener(result, null);
    }

    /**
     * Must be called after the layout holding these child ids is inflated into this view, since
     * every lookup here uses findViewById. View references and density are refreshed on each call.
     */
    public void setReviewDataWithListener(CSMReviewData result, View.OnClickListener listener) {
        if (readMoreText == null) {
            String readMore = context.getResources().getString(R.string.common_detail_read_more);
            readMoreText = HtmlFormatter.createColoredHtml(context, readMore, R.color.common_detail_parental_readmore, true, false);
        }

        maxTextLines = context.getResources().getInteger(R.integer.common_detail_parental_info_text_number);
        density = context.getResources().getDisplayMetrics().density;

        parentKnowTextView = (TextView) findViewById(R.id.parentKnowText);
        messageTextView = (TextView) findViewById(R.id.messageText);
        violenceTextView = (TextView) findViewById(R.id.violenceText);
        sexTextView = (TextView) findViewById(R.id.sexText);
        languageTextView = (TextView) findViewById(R.id.languageText);
        restrictionTextView = (TextView) findViewById(R.id.restrictionText);
        restrictLogoView = (TextView) findViewById(R.id.restrictLogo);
        redBarView = (TextView) findViewById(R.id.redBg);
        redYellowBarView = (TextView) findViewById(R.id.redYellowBg);
        yellowBarView = (TextView) findViewById(R.id.yellowBg);
        yellowGreenBarView = (TextView) findViewById(R.id.yellowGreenBg);
        greenBarView = (TextView) findViewById(R.id.greenBg);

        // Without a listener, the read-more area is shown and the header gets the tab background.
        // The bar and main containers get a 2% width left padding, which layoutRestrictionLogo
        // mirrors for mode 1.
        if(listener == null) {
            layoutMode = 1;
            findViewById(R.id.read_more_container).setVisibility(View.VISIBLE);
            findViewById(R.id.header_container).setBackgroundResource(R.color.common_detail_celeb_detail_tab_header_bg);
            findViewById(R.id.common_sense_bar_container).setPadding(context.getResources().getDimensionPixelOffset(R.dimen.width_percent_2), 0, 0, 0);
            findViewById(R.id.container).setPadding(context.getResources().getDimensionPixelOffset(R.dimen.width_percent_2), 0, 0, 0);
        } else {
            // With a listener, the whole panel becomes clickable and the icon row loses its
            // padding. The logo is placed to the right of l1, and both separators share one params
            // object: 57% wide with a 2% height top margin.
            setOnClickListener(listener);
            layoutMode = 0;

            findViewById(R.id.icon_container).setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.l1);
            findViewById(R.id.commonsenseLogo).setLayoutParams( layoutParams );

            int topMargin = context.getResources().getDimensionPixelOffset(R.dimen.height_percent_2);
            int height = context.getResources().getDimensionPixelOffset(R.dimen.height_percent_4);
            int width = context.getResources().getDimensionPixelOffset(R.dimen.width_percent_57);
            LayoutParams lineParams = new LinearLayout.LayoutParams(width, height);
            lineParams.setMargins(0,topMargin,0,0);

            View separator = findViewById(R.id.separator1);
            separator.setBackgroundResource(R.drawable.common_divider_line);
            separator.setLayoutParams(lineParams);

            separator = findViewById(R.id.separator2);
            separator.setBackgroundResource(R.drawable.common_divider_line);
            separator.setLayoutParams(lineParams);

        }

        // A null result applies only the mode layout and leaves the texts and icons untouched.
        if (result != null) {
            bindReviewData(result, listener);
        }
    }

    public CommonDetailParentalInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CommonDetailParentalInfo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

}
