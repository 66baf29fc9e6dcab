/*
 * Output goes only to standard output and a file; the test asserts nothing and fails only if a
 * step throws.
 */
package jaldelix.mobile.ccssoftware.com.jaldelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Starts the app in its host, Robolectric: `mvn -B test -Dtest=StartApp`. It launches the
 * manifest's launcher activity, does the device's part (a few installed voices and the
 * TextToSpeech engine's init callback), prints the screen's visible texts and leaves its picture
 * in target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Each voice is named by its locale's language tag plus "-local", such as en-US-local. The
        // voices are added before launch so the activity sees them while starting.
        for (Locale locale : new Locale[]{Locale.US, Locale.UK, Locale.FRANCE}) {
            ShadowTextToSpeech.addVoice(new Voice(locale.toLanguageTag() + "-local", locale, 400, 200, false, null));
        }
        Context app = RuntimeEnvironment.getApplication();
        // The class comes from the manifest's launcher intent rather than being fixed; asSubclass
        // throws if that class is not an Activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The last TextToSpeech created is taken to be the launched activity's engine.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Screens.idle();

        View screen = activity.getWindow().getDecorView();
        // @Config gives a 360 by 640 dp screen at xhdpi, two pixels per dp, so the bitmap is 720
        // by 1280 if the decor view fills the screen. NATIVE graphics mode is what lets draw()
        // paint real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream creates no folders, so target must already exist, as it does under
        // Maven.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " (target/main-screen.png):");
        printTexts(screen);
        // The latest dialog may already be dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Walks the tree depth first and drops a whole subtree once a view is not VISIBLE. A TextView,
     * including Button and EditText, prints its text, or its hint when the text is empty, and is
     * treated as a leaf.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
