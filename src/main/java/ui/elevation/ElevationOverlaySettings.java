package ui.elevation;

import android.content.Context;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import jaldelix.mobile.ccssoftware.com.jaldelix.R;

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
        this.enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        this.accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        // For example, a density of 2.0 means one dp spans two pixels.
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }
}
