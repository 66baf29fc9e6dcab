/*
 * Test helpers that build MainActivity through Robolectric to its resumed state, deliver the
 * TextToSpeech init callback by hand, and run the main looper either until it is empty or until a
 * condition posted from background threads holds.
 */
package jaldelix.mobile.ccssoftware.com.jaldelix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import storage.DatabaseHolder;

/** Starts the app's screens as the host does, doing the device's part. */
public final class Screens {
    /**
     * Controller of the latest startMain, replaced on each call; tests drive pause, stop and
     * restart through it.
     */
    public static ActivityController<MainActivity> main;

    /** The main screen, its TextToSpeech engine ready. */
    public static MainActivity startMain() {
        // Each test runs in a new application, so the last one's database is not reused.
        DatabaseHolder.instance = null;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        shadowOf(activity.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until background work has posted what makes done true. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and an idle, about five seconds in all, give
        // background threads time to post before the method fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
