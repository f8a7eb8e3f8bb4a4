/*
 * Wraps a PopupWindow with shared setup for subclasses. The constructor creates the window and
 * hooks a touch interceptor that dismisses it on any touch outside. Subclasses supply a content
 * view through setContentView or setContentLayout. preparePopupWindow must run after a content
 * view is set and before the subclass shows the window; it applies the background, wrap-content
 * size, focus and touch flags.
 */
package com.callevo.copilotcommercial.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopup {
  protected Drawable background = null;
  protected WindowManager windowManager;
  protected PopupWindow popupWindow;
  protected Context context;

  /**
   * Returns true only for ACTION_OUTSIDE, consuming that event after dismissing; every other event
   * returns false so the window handles it normally.
   */
  private View.OnTouchListener touchInterceptor = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View inView, MotionEvent inEvent) {
      final boolean mustClose = inEvent.getAction() == MotionEvent.ACTION_OUTSIDE;
      if (mustClose) {
        dismiss();
      }
      return mustClose;
    }
  };

  /**
   * The content view of this popup.
   */
  protected View contentView;

  /**
   * Constructor.
   *
   * @param context Context
   */
  public BasePopup(Context context) {
    // Only the application context is kept, for later inflation and service lookups, while the
    // PopupWindow and WindowManager are built from the context passed in.
    this.context = context.getApplicationContext();
    popupWindow = new PopupWindow(context);
    popupWindow.setTouchInterceptor(touchInterceptor);

    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
  }

  /**
   * Prepare Popup window.
   */
  protected void preparePopupWindow(boolean showUp) {
    // Throws IllegalStateException if neither setContentView nor setContentLayout has run yet.
    if (contentView == null) {
      throw new IllegalStateException("preparePopupWindow - No view has been supplied.");
    }

    if (background == null) {

      // Create transparent background.
      popupWindow.setBackgroundDrawable(new BitmapDrawable());
    } else {
      popupWindow.setBackgroundDrawable(background);
    }
    popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    // Focus follows showUp. The window stays touchable and outside-touchable in both cases, which
    // is what lets the interceptor receive ACTION_OUTSIDE.
    if (showUp) {
      popupWindow.setFocusable(true);
    } else {
      popupWindow.setFocusable(false);
    }
    popupWindow.setTouchable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setContentView(contentView);
  }

  public void setContentLayout(int layoutResourceId) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflating with a null root means the layout root's own layout params are not applied; the
    // inflated view is then handed to setContentView.
    setContentView(inflater.inflate(layoutResourceId, null));
  }

  /**
   * Set content view.
   *
   * @param builtView the content view
   */
  public void setContentView(View builtView) {
    contentView = builtView;

    popupWindow.setContentView(builtView);
  }

  public void dismiss() {
    popupWindow.dismiss();
  }

  public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
    popupWindow.setOnDismissListener(listener);
  }

}
