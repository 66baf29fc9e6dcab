/*
 * Robolectric tests of small pieces the app uses: the Material theme-overlay wrapper,
 * elevation-overlay settings read from a theme, the dialog's outside-touch listener, the app-set
 * parcel creators and the advertising-id proxy. Each test builds its input by hand, as a themed
 * context, a laid-out view, a SafeParcel or a local Binder, and checks the result directly.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import appset.AppSetIdInfoCreator;
import appset.AppSetIdRequestCreator;

import com.google.android.gms.appset.zza;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import jaldelix.mobile.ccssoftware.com.jaldelix.R;
import jalmevex.AdvertisingIdProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ui.dialog.DialogTouchListener;
import ui.elevation.ElevationOverlaySettings;
import ui.theme.MaterialThemeOverlay;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    static Context themed(int theme) {
        // Wraps a started plain Activity in the given theme, so the code under test reads that
        // theme's attributes.
        return new android.view.ContextThemeWrapper(Robolectric.setupActivity(Activity.class), theme);
    }

    @Test
    public void theOverlayWrapsOnlyWhenMaterialThemeOverlayIsSetAndOnlyOnce() {
        Context context = themed(R.style.AppTheme);
        // With no attribute set there is nothing to overlay, so the same context comes back.
        assertSame(context, MaterialThemeOverlay.wrap(context, null, 0, 0));
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark")
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Light")
                .build();
        // Both materialThemeOverlay and android:theme are given; the wrapper takes its theme from
        // the former.
        Context wrapped = MaterialThemeOverlay.wrap(context, attrs, 0, 0);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        // A context that is already wrapped is returned as is, so the overlay is not stacked
        // twice.
        assertSame(wrapped, MaterialThemeOverlay.wrap(wrapped, attrs, 0, 0));
    }

    @Test
    public void theElevationSettingsReadTheTheme() {
        // Theme.MaterialComponents is the dark theme, so overlays are on, with surface 0xFF121212
        // and a white overlay; AppTheme turns them off.
        ElevationOverlaySettings dark = new ElevationOverlaySettings(themed(R.style.Theme_MaterialComponents));
        assertTrue(dark.enabled);
        assertEquals(0xFF121212, dark.surfaceColor);
        assertEquals(0xFFFFFFFF, dark.overlayColor);
        assertFalse(new ElevationOverlaySettings(themed(R.style.AppTheme)).enabled);
    }

    @Test
    public void onlyATouchOutsideTheContentReachesTheDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        FrameLayout root = new FrameLayout(activity);
        View content = new View(activity);
        content.setId(android.R.id.content);
        root.addView(content);
        // The content spans x 16 to 316 and y 16 to 216 inside root; the zero Rect adds no inset.
        content.layout(16, 16, 316, 216);
        DialogTouchListener listener = new DialogTouchListener(dialog, new Rect(0, 0, 0, 0));

        // A release at (100, 100) lies inside the content, so the listener does not consume it and
        // the dialog stays.
        assertFalse(listener.onTouch(root, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0)));
        assertTrue(dialog.isShowing());
        // The test expects x = 316, the right edge, to count as outside, as Rect.contains treats
        // its right bound as exclusive. The touch is consumed and the dialog, cancelable on an
        // outside touch, closes.
        assertTrue(listener.onTouch(root, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 316, 100, 0)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theAppSetParcelsReadBackSkippingUnknownFields() {
        Parcel parcel = Parcel.obtain();
        // The header reserves room for the object's length, which finishObjectHeader fills in, so
        // the reader knows where the object ends.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, "app-set-id", false);
        // Field 7 is unknown to the request creator and must be skipped by its length without
        // disturbing fields 1 and 2.
        SafeParcelWriter.writeInt(parcel, 7, 99);
        SafeParcelWriter.writeString(parcel, 2, "scope", false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        // The parcel must be rewound to 0 before reading back what was just written.
        parcel.setDataPosition(0);
        zza first = (zza) new AppSetIdRequestCreator().createFromParcel(parcel);
        assertEquals("app-set-id", ReflectionHelpers.getField(first, "zza"));
        assertEquals("scope", ReflectionHelpers.getField(first, "zzb"));

        parcel = Parcel.obtain();
        header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, 1);
        // The unknown field 5 follows the known one here; the assertions expect it skipped and the
        // unwritten string read as null.
        SafeParcelWriter.writeString(parcel, 5, "unknown", false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        zzc second = (zzc) new AppSetIdInfoCreator().createFromParcel(parcel);
        assertNull(second.zzb());
        assertEquals(1, second.zza());
    }

    /** Answers as the advertising id service does. */
    static class Service extends Binder {
        /**
         * Set by code 2 from the sent flag and reported back by codes 2 and 6.
         */
        boolean limited;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            if (code == 1) {
                reply.writeNoException();
                reply.writeString("ad-id");
            } else if (code == 2) {
                limited = data.readInt() != 0;
                reply.writeNoException();
                reply.writeInt(limited ? 1 : 0);
            } else if (code == 6) {
                reply.writeNoException();
                reply.writeInt(limited ? 1 : 0);
            } else {
                reply.writeException(new SecurityException("denied"));
            }
            return true;
        }
    }

    @Test
    public void theProxySendsTheCodesAndFlagAndRemoteExceptionsReachTheCaller() throws Exception {
        Service service = new Service();
        // A Binder in the same process answers transact by calling onTransact directly, so no
        // service connection is needed.
        AdvertisingIdProxy proxy = new AdvertisingIdProxy(service);
        assertEquals("ad-id", proxy.getId());
        // Code 2 echoes the flag, so enabling returns true and code 6 then reads it back.
        // Disabling returns false and clears the service's copy.
        assertTrue(proxy.setLimitAdTracking(true));
        assertTrue(proxy.isLimitAdTrackingEnabled());
        assertFalse(proxy.setLimitAdTracking(false));
        assertFalse(service.limited);
        try {
            // Code 9 is unknown. The message "denied" shows the exception came from the service's
            // reply and not from a token mismatch.
            proxy.transactAndRead(9, proxy.newInterfaceParcel());
            fail();
        } catch (SecurityException expected) {
            assertEquals("denied", expected.getMessage());
        }
    }
}
