/*
 * Shows a popup holding a reusable custom view beside an anchor view. It picks the left and top
 * screen position from the anchor's location, the popup's measured size and the display size. The
 * constructor loads the frame layout. setupHeader fills or hides the header and finds the
 * container returned by getCustomViewContainer, so it must run before that getter returns
 * anything. showAtAnchor moves the custom view into the frame, measures it, chooses the side of
 * the anchor with more room and shows the window with a matching animation.
 */
package com.callevo.copilotcommercial.popup;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.util.DensityUtils;

/**
 * Popup window that shows a custom view container positioned next to an anchor view.
 */
public class CustomListPopup extends BasePopup {

  private final View anchorView;

  private LinearLayout customViewContainer;
  private int headerTitleResId;
  /**
   * This initializer reads the inherited context field, which already holds the application
   * context because field initializers run after super(context). The view is built once and reused
   * on every show.
   */
  private View customView = LayoutInflater.from(context).inflate(R.layout.popup_custom_view, null);

  public CustomListPopup(Activity context, View anchorView, int headerTitleResId) {
    super(context);

    this.headerTitleResId = headerTitleResId;

    setContentLayout(R.layout.popup);

    this.anchorView = anchorView;

  }

  public void setupHeader() {
    // A resource id of zero means no header, so the whole header row is hidden instead of given a
    // title.
    if (headerTitleResId == 0) {
      customView.findViewById(R.id.popup_list_header).setVisibility(View.GONE);
    } else {
      TextView headerView = (TextView) customView.findViewById(R.id.popup_list_header_title);
      headerView.setText(headerTitleResId);
    }
    customViewContainer = (LinearLayout) customView.findViewById(R.id.custom_view_container);
  }

  /**
   * Show the popup list. If all items visible height is bigger than available height then scroll is used.
   */
  public void showAtAnchor() {
    int[] pos = new int[2];

    ViewGroup tracks = (ViewGroup) contentView.findViewById(R.id.tracks);
    contentView.findViewById(R.id.arrow_down).setVisibility(View.GONE);
    contentView.findViewById(R.id.arrow_up).setVisibility(View.GONE);
    FrameLayout scrollView = (FrameLayout) contentView.findViewById(R.id.scroller);

    final boolean showUp = true;
    preparePopupWindow(showUp);
    // A view can have only one parent, so on a later show the custom view is detached from where
    // the previous show put it before being added again at the top of the tracks.
    if (customView.getParent() != null) {
      ((ViewGroup) customView.getParent()).removeView(customView);
    }
    tracks.addView(customView, 0);

    anchorView.getLocationOnScreen(pos);
    Rect anchorRect = new Rect(pos[0], pos[1], (pos[0] + anchorView.getWidth()), pos[1] + anchorView.getHeight());

    contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Measuring unspecified in both directions gives the popup's natural size, which the placement
    // below relies on.
    contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    int menuHeight = contentView.getMeasuredHeight();
    int menuWidth = contentView.getMeasuredWidth();

    Point displaySize = new Point();
    windowManager.getDefaultDisplay().getSize(displaySize);
    int screenWidth = displaySize.x;
    int screenHeight = displaySize.y;

    // calculate left margin
    int menuLeftPos;
    // Example: with screen width 1080, anchor left 900, anchor width 100 and menu width 300, 900 +
    // 300 passes the edge, so left becomes 900 - 200 = 700 and the menu's right edge meets the
    // anchor's at 1000. A 400-wide anchor at left 100 would instead center the menu: 300 - 150 =
    // 150.
    if ((anchorRect.left + menuWidth) > screenWidth) {
      menuLeftPos = anchorRect.left - (menuWidth - anchorView.getWidth());
    } else {
      if (anchorView.getWidth() > menuWidth) {
        menuLeftPos = anchorRect.centerX() - (menuWidth / 2);
      } else {
        menuLeftPos = anchorRect.left;
      }
    }

    // calculate top margin
    int menuTopMin = 0;
    int menuTopPos;
    int spaceAbove = anchorRect.top - menuTopMin;
    int spaceBelow = screenHeight - anchorRect.bottom;
    // The menu goes on whichever side of the anchor has more room, and a tie puts it below.
    boolean show = spaceAbove > spaceBelow;
    if (show) {
      // Example: with screen height 1920, anchor top 1500, anchor bottom 1600 and menu height 600,
      // the 1500 above beats the 320 below. The menu fits, so top is 900 and the window height set
      // below is 1020. A menu taller than the room above is pinned 15 dp from the top instead.
      if (menuHeight > spaceAbove) {
        menuTopPos = DensityUtils.dpToPx(15.0F);
      } else {
        menuTopPos = anchorRect.top - menuHeight;
      }
    } else {
      // Below the anchor, the menu starts 15 dp above the anchor's bottom edge, so it overlaps the
      // anchor slightly. If the menu is taller than the room below, the scroller is capped to that
      // room.
      menuTopPos = anchorRect.bottom - DensityUtils.dpToPx(15.0F);

      if (menuHeight > spaceBelow) {
        scrollView.getLayoutParams().height = spaceBelow;
      }
    }
    // The window height runs from the chosen top down to the bottom of the screen.
    popupWindow.setHeight(screenHeight - menuTopPos);

    popupWindow.setAnimationStyle(show ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);

    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, menuLeftPos, menuTopPos);
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  public LinearLayout getCustomViewContainer() {
    return customViewContainer;
  }
}
