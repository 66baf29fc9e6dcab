/*
 * Wraps a view's context so a materialThemeOverlay style applies, then layers the view's own
 * android:theme or theme on top, so those per-view attributes still win over the overlay. wrap
 * reads the overlay id first and returns the original context when there is none or when it is
 * already applied; otherwise it builds one ContextThemeWrapper and applies at most one extra style
 * to it.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import jaldelix.mobile.ccssoftware.com.jaldelix.R;

import androidx.appcompat.view.ContextThemeWrapper;

public class MaterialThemeOverlay {
	/**
	 * Index 0 is android:theme and index 1 the app theme; wrap reads them by those positions.
	 */
	public static final int[] ANDROID_THEME_OVERLAY_ATTRS = {
			android.R.attr.theme, R.attr.theme};
	public static final int[] MATERIAL_THEME_OVERLAY_ATTR = {R.attr.materialThemeOverlay};

	/**
	 * Wraps a context in a {@link ContextThemeWrapper} if a custom theme overlay is defined by the attribute
	 * {@code materialThemeOverlay}. If no custom theme is defined or it is already wrapped with
	 * that theme then {@code context} is returned directly.
	 * @param context The context to wrap.
	 * @return The context integrating the theme overlay.
	 */
	public static Context wrap(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
		// A resource id of 0 from this lookup means no overlay is defined.
		TypedArray array = context.obtainStyledAttributes(attributeSet, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
		// The array holds a single attribute, so index 0 is materialThemeOverlay.
		int themeOverlayId = array.getResourceId(0, 0);
		array.recycle();

		// Checking the overlay id on an existing wrapper prevents stacking the same overlay twice.
		boolean wrapped =
				context instanceof ContextThemeWrapper
						&& ((ContextThemeWrapper) context).getThemeResId() == themeOverlayId;

		if (themeOverlayId == 0 || wrapped) {
			// The fast path, just returns the context unchanged.
			return context;
		} else {
			Context themedContext = new ContextThemeWrapper(context, themeOverlayId);
			// Extract the android:theme and theme attributes
			TypedArray ta = context.obtainStyledAttributes(attributeSet, ANDROID_THEME_OVERLAY_ATTRS);
			int values[] = null;
			int androidThemeId = ta.getResourceId(0, 0);
			int appThemeId = ta.getResourceId(1, 0);
			ta.recycle();
			// When both theme attributes are set, android:theme wins and only one style is
			// applied.
			if (androidThemeId != 0) {
				values = new int[]{androidThemeId};
			} else if (appThemeId != 0) {
				values = new int[]{appThemeId};
			}
			if (values != null) {
				// Apply the theme attribute
				themedContext.getTheme().applyStyle(values[0], true);
			}
			return themedContext;
		}
	}

}
