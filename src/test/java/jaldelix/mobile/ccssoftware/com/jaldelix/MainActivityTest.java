/*
 * Robolectric tests of MainActivity. Each test starts the screen through Screens.startMain, then
 * acts on its buttons, seek bars and dialogs, runs the main looper and checks views, selection,
 * fields and the shadow TextToSpeech's record of spoken text. The activity posts its reactions to
 * the main looper, so every action is followed by idling or stepping that looper. Lifecycle steps
 * go through the controller that the latest startMain leaves in Screens.main.
 */
package jaldelix.mobile.ccssoftware.com.jaldelix;

import static jaldelix.mobile.ccssoftware.com.jaldelix.Screens.idle;
import static jaldelix.mobile.ccssoftware.com.jaldelix.Screens.startMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Three sections, as the spoken list below shows: "One." selected at 0 to 4, "Two." at 5 to 9
     * and "Three." from 10, with the spaces in no selection.
     */
    static final String TEXT = "One. Two. Three.";

    /**
     * The text is set after start-up, so the activity starts with an empty editor and meets the
     * text only when play is pressed.
     */
    static MainActivity startWithText(String text) {
        MainActivity activity = startMain();
        activity.contentEditText.setText(text);
        return activity;
    }

    static AlertDialog dialog(MainActivity activity, String tag) {
        // Idling first lets the pending fragment transaction commit. Until then findFragmentByTag
        // gives null, and the next line fails with a NullPointerException.
        idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return (AlertDialog) fragment.getDialog();
    }

    /** Runs the main looper's tasks one by one until done holds. */
    static void runUntil(java.util.function.BooleanSupplier done) {
        // Steps one task at a time so that a passing state, such as the first section's selection,
        // can be seen before later tasks replace it; idle() would run straight to the end. The
        // 100-task bound turns a state that is never reached into a failed assertion instead of an
        // endless loop.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Moves a seek bar as a finger does, ending the drag. */
    static void drag(SeekBar bar, int progress) {
        // setProgress alone reports only a change not made by the user; the stop-tracking call is
        // what completes the drag.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Opens the voice dialog from a button, taps an item (none for -1) and presses a button. */
    static AlertDialog chooseVoice(MainActivity activity, int opener, int item, int button) {
        // The dialog is returned even after its button has closed it, so callers can still read
        // its list.
        activity.findViewById(opener).performClick();
        AlertDialog dialog = dialog(activity, "voiceSelect");
        if (item >= 0) {
            shadowOf(dialog.getListView()).performItemClick(item);
        }
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    @Test
    public void startsWithItsViews() {
        // Checks the idle layout: the main toolbar is shown and the auxiliary one is gone, save is
        // in the menu while close is hidden.
        MainActivity activity = startMain();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbarAux).getVisibility());
        assertTrue(activity.playButton.isEnabled());
        assertEquals(View.VISIBLE, activity.stopButton.getVisibility());
        assertEquals(View.VISIBLE, activity.stopToolbarButton.getVisibility());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_save).isVisible());
        assertFalse(activity.closeMenuItem.isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lytAd).getVisibility());
    }

    @Test
    public void playSpeaksTheSectionsInOrderAndSelectsEach() {
        MainActivity activity = startWithText(TEXT);
        activity.playButton.performClick();
        assertEquals(View.VISIBLE, activity.speechSeekBar.getVisibility());
        // "One." is selected first, from 0 to 4. Stepping on until the start reaches 5 catches
        // "Two." selected from 5 to 9, before "Three." takes over.
        runUntil(() -> activity.contentEditText.getSelectionEnd() == 4);
        assertEquals(0, activity.contentEditText.getSelectionStart());
        runUntil(() -> activity.contentEditText.getSelectionStart() == 5);
        assertEquals(9, activity.contentEditText.getSelectionEnd());
        // Running the rest finishes the reading: all three sections were handed to the engine in
        // order, speaking is false again and the seek bar is hidden.
        idle();
        assertEquals(Arrays.asList("One.", "Two.", "Three."),
                shadowOf(activity.textToSpeech).getSpokenTextList());
        assertFalse(activity.speaking);
        assertEquals(View.GONE, activity.speechSeekBar.getVisibility());
    }

    @Test
    public void oneSectionShowsTheSpinnerInsteadOfTheSeekBar() {
        MainActivity activity = startWithText("Only one");
        activity.playButton.performClick();
        // With a single section there is nothing to seek, so the spinner shows while it is read,
        // and it is gone after idle.
        assertEquals(View.VISIBLE, activity.loadingProgress.getVisibility());
        assertEquals(View.GONE, activity.speechSeekBar.getVisibility());
        idle();
        assertEquals(View.GONE, activity.loadingProgress.getVisibility());
    }

    @Test
    public void playAgainPausesAndThenResumesWhereItPaused() {
        MainActivity activity = startWithText(TEXT);
        activity.playButton.performClick();
        runUntil(() -> activity.contentEditText.getSelectionStart() == 5);
        // currentSection is 1 while "Two." is being read.
        assertEquals(1, activity.currentSection);
        // Pressing play during reading pauses it: speaking drops and the label turns back to Play.
        activity.playButton.performClick();
        assertFalse(activity.speaking);
        assertEquals("Play", activity.playButton.getText().toString());
        idle();
        // The toolbar's play button resumes from currentSection, so "Two." is spoken a second time
        // from its start before "Three.".
        activity.playToolbarButton.performClick();
        idle();
        assertEquals(Arrays.asList("One.", "Two.", "Two.", "Three."),
                shadowOf(activity.textToSpeech).getSpokenTextList());
    }

    @Test
    public void stopEndsReading() {
        MainActivity activity = startWithText(TEXT);
        activity.playButton.performClick();
        // Stopping straight after play leaves only the first section handed to the engine and
        // stops the engine.
        activity.stopButton.performClick();
        idle();
        assertFalse(activity.speaking);
        assertTrue(shadowOf(activity.textToSpeech).isStopped());
        assertEquals(Arrays.asList("One."), shadowOf(activity.textToSpeech).getSpokenTextList());
        assertEquals(View.GONE, activity.speechSeekBar.getVisibility());
    }

    @Test
    public void theSeekBarMovesReadingToAnotherSection() {
        MainActivity activity = startWithText(TEXT);
        activity.playButton.performClick();
        // The seek bar starts disabled and becomes usable only after a later looper task. Its max
        // is the last section index, which is 2 for three sections.
        assertFalse(activity.speechSeekBar.isEnabled());
        runUntil(() -> activity.speechSeekBar.isEnabled());
        assertEquals(2, activity.speechSeekBar.getMax());
        // Dropping the thumb on 2 jumps from the first section to "Three.", so "Two." is never
        // spoken.
        drag(activity.speechSeekBar, 2);
        idle();
        assertEquals(Arrays.asList("One.", "Three."), shadowOf(activity.textToSpeech).getSpokenTextList());
    }

    @Test
    public void aChosenVoiceIsUsedAndCancelOrNoTapChangesNothing() {
        // Voices are added to the shadow before start so the activity finds them. With voices
        // present it lists them sorted by name, so en-gb comes first.
        ShadowTextToSpeech.addVoice(new Voice("en-us", Locale.US, 400, 200, false, null));
        ShadowTextToSpeech.addVoice(new Voice("en-gb", Locale.UK, 400, 200, false, null));
        MainActivity activity = startMain();
        assertTrue(activity.useSortedVoices);
        // Pressing OK with no row tapped sets no voice.
        AlertDialog dialog = chooseVoice(activity, R.id.btnVoice, -1, AlertDialog.BUTTON_POSITIVE);
        assertEquals("en-gb", dialog.getListView().getItemAtPosition(0));
        assertEquals(null, shadowOf(activity.textToSpeech).getCurrentVoice());

        // Opened from the auxiliary button, a tap followed by Cancel closes the dialog and still
        // sets no voice.
        dialog = chooseVoice(activity, R.id.btnVoiceAux, 1, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(activity.textToSpeech).getCurrentVoice());

        // Row 1 of the sorted list is en-us. OK applies it to the engine and keeps its name in
        // currentVoice.
        chooseVoice(activity, R.id.btnVoice, 1, AlertDialog.BUTTON_POSITIVE);
        assertEquals("en-us", shadowOf(activity.textToSpeech).getCurrentVoice().getName());
        assertEquals("en-us", activity.currentVoice);
    }

    @Test
    public void withoutVoicesTheLanguagesAreListedSortedAndSet() {
        // With only languages available, each locale gives a language entry and a
        // language-and-country entry. The sorted list puts "French FR" at index 3, which selects
        // Locale.FRANCE.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        MainActivity activity = startMain();
        assertFalse(activity.useSortedVoices);
        assertArrayEquals(new String[]{"English", "English US", "French", "French FR"}, activity.availableVoices);
        chooseVoice(activity, R.id.btnVoice, 3, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Locale.FRANCE, shadowOf(activity.textToSpeech).getCurrentLanguage());
    }

    @Test
    public void voiceSettingsReachTextToSpeechAndTheMusicStream() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.btnVoiceConfig).performClick();
        AlertDialog dialog = dialog(activity, "voiceConfig");
        // Pitch starts at 50, which the assertions below show maps to 1.0.
        assertEquals(50, ((SeekBar) dialog.findViewById(R.id.sbPitch)).getProgress());
        drag(dialog.findViewById(R.id.sbPitch), 75);
        drag(dialog.findViewById(R.id.sbSpeed), 33);
        drag(dialog.findViewById(R.id.sbVolume), 3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The seek bars are read as progress / 50, so pitch 75 gives 1.5 and speed 33 gives 0.66.
        // TextToSpeech keeps these values as hundredths, 150 and 66, in its private mParams
        // bundle, which ReflectionHelpers reads. Volume 3 goes straight to the music stream.
        assertEquals(1.5f, activity.voicePitch, 0f);
        assertEquals(0.66f, activity.voiceSpeed, 0f);
        Bundle params = ReflectionHelpers.getField(activity.textToSpeech, "mParams");
        assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        assertEquals(66, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theKeyboardShowingAndHidingMovesTheToolbars() {
        MainActivity activity = startMain();
        CustomLayout layout = activity.findViewById(R.id.lytMain);
        View buttons = activity.findViewById(R.id.lytButtons);
        // The button row's laid-out height, kept to compare with what the activity saves.
        int height = buttons.getMeasuredHeight();
        assertTrue(height > 0);
        // The height drops from 1800 to 900, which the activity takes as the keyboard opening. Two
        // seconds of looper time then run the delayed reaction.
        layout.onSizeChanged(1080, 900, 1080, 1800);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbarAux).getVisibility());
        // With the keyboard up, the toolbars swap, the button row collapses to height 0 and its
        // old height is saved in heightLytButtons.
        assertEquals(0, buttons.getLayoutParams().height);
        assertEquals(height, activity.heightLytButtons);

        // Growing back to 1800 restores the saved height and resets heightLytButtons to 0.
        layout.onSizeChanged(1080, 1800, 1080, 900);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbarAux).getVisibility());
        assertEquals(height, buttons.getLayoutParams().height);
        assertEquals(0, activity.heightLytButtons);
    }

    @Test
    public void theSettingsAreHonoured() {
        MainActivity activity = startWithText(TEXT);
        // Keep-screen-on is off before the setting exists.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Settings are written straight into the activity's preference file; commit() makes them
        // visible before the next step.
        activity.getSharedPreferences("PREF_SETTINGS_TTS_T2VAPP", Context.MODE_PRIVATE).edit()
                .putBoolean("PREF_SETTINGS_TTS_SCREEN_ON", true).commit();
        activity.playButton.performClick();
        // Without KEEP_RUNNING, stopping the screen ends the reading.
        Screens.main.pause().stop();
        assertFalse(activity.speaking);
        // The restart cycle applies SCREEN_ON, which sets the window flag.
        Screens.main.restart().start().resume();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        activity.getSharedPreferences("PREF_SETTINGS_TTS_T2VAPP", Context.MODE_PRIVATE).edit()
                .putBoolean("PREF_SETTINGS_TTS_KEEP_RUNNING", true).commit();
        // After KEEP_RUNNING is set and a pause-resume cycle has run, a reading started now
        // survives pause and stop.
        Screens.main.pause().resume();
        activity.playButton.performClick();
        Screens.main.pause().stop();
        assertTrue(activity.speaking);
    }
}
