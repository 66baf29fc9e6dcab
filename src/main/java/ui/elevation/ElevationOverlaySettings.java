package ui.elevation;

import android.content.Context;

import attrs.AttrResolver;

import jaldelix.mobile.ccssoftware.com.jaldelix.R;

import theme.ColorResolver;

/**
 * Theme values used for elevation overlays, read from the given context.
 */
public class ElevationOverlaySettings {

    /**
     * Rounds 5.1 to 5.
     */
    public static final int ELEVATION_OVERLAY_SCALE = (int) Math.round(5.1000000000000005);

    // Whether elevation overlays are enabled in the theme.
    public final boolean enabled;

    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;

    // Display density of the context.
    public final float displayDensity;

    public ElevationOverlaySettings(Context context) {
        // Missing theme attributes fall back to false for the switch and 0 for each color.
        this.enabled = AttrResolver.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.overlayColor = ColorResolver.resolveColor(context, R.attr.elevationOverlayColor, 0);
        this.accentColor = ColorResolver.resolveColor(context, R.attr.elevationOverlayAccentColor, 0);
        this.surfaceColor = ColorResolver.resolveColor(context, R.attr.colorSurface, 0);
        // For example, a density of 2.0 means one dp spans two pixels.
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }
}
