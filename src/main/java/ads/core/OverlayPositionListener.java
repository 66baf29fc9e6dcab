package ads.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Listener that updates the position of an overlay to track the position of
 * a subview inside a specific adView.
 */
public final class OverlayPositionListener implements ViewTreeObserver.OnScrollChangedListener {

  public final View anchorView;
  public final AdWebView adView;
  public final String positionMode;
  public final WindowManager.LayoutParams layoutParams;
  public final int yOffset;
  public final WindowManager windowManager;

  public OverlayPositionListener(View anchorView, AdWebView adView,
      String position,
      WindowManager.LayoutParams layoutParams, int yOffset, WindowManager windowManager) {
    this.anchorView = anchorView;
    this.adView = adView;
    this.positionMode = position;
    this.layoutParams = layoutParams;
    this.yOffset = yOffset;
    this.windowManager = windowManager;
  }

  @Override
  public final void onScrollChanged() {
    Rect rect = new Rect();

    // Repositions only while part of the anchor is visible and the ad view is attached to a
    // window; otherwise the overlay keeps its last position.
    if (anchorView.getGlobalVisibleRect(rect) && adView.getView().getWindowToken() != null) {

      // Modes "1" and "2" align to the bottom of the anchor, all others to its top.
      if (!"1".equals(positionMode) && !"2".equals(positionMode)) {
        // For example, an anchor top of 300 with yOffset 40 places the overlay at y 260.
        layoutParams.y = rect.top - yOffset;
      } else {
        layoutParams.y = rect.bottom - yOffset;
      }

      windowManager.updateViewLayout(adView.getView(), layoutParams);
    }
  }
}
