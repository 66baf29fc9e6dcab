/*
 * Runs the reading screen. onCreate binds views and listeners and starts TextToSpeech and the ads
 * SDK. onSpeechReady then installs the progress listener that drives reading. Play splits the
 * editor text into sections and speaks them one at a time, each tagged with its section index, and
 * onDone starts the next until the last one ends. Pause keeps the sections and position, while
 * stop resets them. Export uses the same engine under a fixed utterance id. The flags speaking and
 * paused, together with currentSection, are the reading state that buttons, the seek bar,
 * lifecycle callbacks and dialogs all change.
 */
package jaldelix.mobile.ccssoftware.com.jaldelix;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.ui.ActionClickListener;
import app.ui.ActivityItemListener;
import app.ui.ActivityRefListener;
import app.ui.AdHelper;
import app.ui.AdInitListener2;
import app.ui.AdsInitializer;
import app.ui.AuxClickListener;
import app.ui.ButtonWidthRunnable;
import app.ui.Constants;
import app.ui.EnableButtonRunnable;
import app.ui.HideProgressRunnable;
import app.ui.HideSectionsRunnable;
import app.ui.ItemClickListener;
import app.ui.MainActivityListener;
import app.ui.MainActivityRefListener;
import app.ui.MainActivityRefListener2;
import app.ui.PlayClickListener;
import app.ui.ProgressVisibilityRunnable;
import app.ui.ShowSectionsRunnable;
import app.ui.VoiceSelectClickListener;
import app.ui.VoiceSelectRouter;
import app.ui.WordSuffixComparator;
import app.voice.ConfirmDeleteDialogFragment;
import app.voice.ExportDialogFragment;
import app.voice.MessageDialogFragment;
import app.voice.VoiceConfigDialogFragment;
import app.voice.VoiceSelectDialogFragment;

import jaldelix.mobile.ccssoftware.com.jaldelix.db.TTSDatabase;

import model.TtsDocument;

import storage.DatabaseHolder;

import tasks.InsertDocumentTask;
import tasks.UpdateDocumentTask;

/**
 * The main screen: reads the editor's text aloud section by section, and saves, opens, closes,
 * deletes and exports it.
 */
public class MainActivity extends AppCompatActivity
        implements CustomLayout.OnSizeChangedListener, ActivityHolder.ActivityCallback {
    /**
     * These request codes are matched in onActivityResult and onRequestPermissionsResult to
     * recognise this screen's own requests.
     */
    public static final int REQUEST_OPEN_DOCUMENT = 111;
    public static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Section utterances use their numeric index as utterance id, so the progress listener parses
     * every id other than this one as an int.
     */
    public static final String EXPORT_UTTERANCE = "export";

    // The application's context, shared with the screens and tasks that need one
    public static Context appContext;

    public int heightLytButtons = 0;
    public TtsDocument currentDocument;
    public TextView editTextLabel;
    public MenuItem closeMenuItem;
    public MenuItem deleteMenuItem;
    public TTSDatabase database;
    public File audioFile;
    public float voicePitch = 1.0f;
    public float voiceSpeed = 1.0f;
    public int voiceVolume;
    public TextToSpeech textToSpeech;
    public AudioManager audioManager;
    public boolean useSortedVoices = false;
    public Integer screenSizeCategory = Constants.defaultValue;
    public Button playButton;
    public Button playToolbarButton;
    public Button stopToolbarButton;
    public Button stopButton;
    public TextView spinnerLabel;
    public ProgressBar loadingProgress;
    public NavEditText contentEditText;
    public SeekBar speechSeekBar;
    /**
     * speaking and paused are never both true. playText clears paused before setting speaking,
     * pauseSpeech does the reverse, and stopSpeech clears both.
     */
    public boolean speaking = false;
    public String currentVoice;
    /**
     * Holds voice names or language names, depending on useSortedVoices, and stays empty until the
     * engine is ready.
     */
    public String[] availableVoices = new String[0];
    // Section being read; a pause keeps it so that play resumes there
    public int currentSection = 0;
    public boolean paused = false;
    public boolean keepRunning = false;
    /**
     * Stays null until the ads SDK reports initialisation, which is why each lifecycle method
     * checks it first.
     */
    public AdHelper adManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appContext = getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The holder is created once per process and reused by later instances of this activity,
        // so they all share one database.
        if (DatabaseHolder.instance == null) {
            DatabaseHolder.instance = new DatabaseHolder();
        }
        database = DatabaseHolder.instance.database;

        // Masking keeps only the size class. Large and xlarge screens (values 3 and 4) get
        // category 1, while small and normal screens keep the default.
        int screenSize = getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        screenSizeCategory = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : Constants.defaultValue;

        ((CustomLayout) findViewById(R.id.lytMain)).setOnSizeChangedListener(this);
        editTextLabel = findViewById(R.id.lblDocument);
        contentEditText = findViewById(R.id.etContent);
        spinnerLabel = findViewById(R.id.lblSpinner);
        loadingProgress = findViewById(R.id.pbLoading);
        speechSeekBar = findViewById(R.id.sbSpeech);
        playButton = findViewById(R.id.btnPlay);
        stopButton = findViewById(R.id.btnStop);
        playToolbarButton = findViewById(R.id.btnPlayAux);
        stopToolbarButton = findViewById(R.id.btnStopAux);
        // Each button and its toolbar copy get separate listener objects of the same kind, so both
        // copies act the same.
        playButton.setOnClickListener(new PlayClickListener(this));
        playToolbarButton.setOnClickListener(new PlayClickListener(this));
        stopButton.setOnClickListener(new ActionClickListener(this));
        stopToolbarButton.setOnClickListener(new ActionClickListener(this));
        findViewById(R.id.btnVoice).setOnClickListener(new VoiceSelectClickListener(this));
        findViewById(R.id.btnVoiceAux).setOnClickListener(new VoiceSelectClickListener(this));
        findViewById(R.id.btnVoiceConfig).setOnClickListener(new AuxClickListener(this));
        findViewById(R.id.btnVoiceConfigAux).setOnClickListener(new AuxClickListener(this));
        speechSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reading goes on from the section the bar was moved to
                seekSection(seekBar.getProgress());
            }
        });

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The starting volume is the music stream's current level.
        voiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The engine binds asynchronously and reports through onInit. Buttons are enabled only
        // from onSpeechReady, after that report.
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                onSpeechReady(status);
            }
        });

        try {
            // Any exception from starting the ads SDK is only logged, and the rest of the screen
            // carries on without ads.
            AdsInitializer.initialize(new AdInitListener2() {
                @Override
                public void onInitialized() {
                    Log.d("MainActivity", "Initializing ads...");
                    adManager = new AdHelper(MainActivity.this);
                    adManager.requestConsentInfo(0);
                }
            });
        } catch (Exception e) {
            Log.d("MainActivity", "Error when initializing Ads..." + e.getMessage());
        }
    }

    public void onSpeechReady(int status) {
        // On failure, the progress listener, voice loading and button enabling are all skipped.
        if (status != TextToSpeech.SUCCESS) {
            Log.e("MainActivity", "TextToSpeech failed to start: " + status);
            return;
        }
        // Progress callbacks arrive on a background thread, so every view change below is posted
        // with runOnUiThread.
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(final String utteranceId) {
                if (!EXPORT_UTTERANCE.equals(utteranceId)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Highlights the section being spoken and moves the seek bar to it.
                            // For example, utterance id "2" selects the third section.
                            int section = Integer.parseInt(utteranceId);
                            contentEditText.selectSection(section);
                            speechSeekBar.setProgress(section);
                            setSeekBarEnabled(true);
                        }
                    });
                }
            }

            @Override
            public void onDone(final String utteranceId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (EXPORT_UTTERANCE.equals(utteranceId)) {
                            onExportDone();
                        } else if (speaking && Integer.parseInt(utteranceId) == currentSection) {
                            if (currentSection + 1 < contentEditText.sections.size()) {
                                speakSection(currentSection + 1);
                            } else {
                                stopSpeech();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                // A failed export undoes the progress display and button disabling that
                // exportAudio set up, and shows no success dialog. A failed section ends the whole
                // reading.
                if (EXPORT_UTTERANCE.equals(utteranceId)) {
                    runOnUiThread(new HideProgressRunnable(MainActivity.this));
                    runOnUiThread(new EnableButtonRunnable(MainActivity.this, true));
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopSpeech();
                        }
                    });
                }
            }
        });
        // Pitch and speed start at 1.0, the engine's normal values, and are applied only once the
        // engine is ready.
        textToSpeech.setPitch(voicePitch);
        textToSpeech.setSpeechRate(voiceSpeed);
        loadVoices();
        // Converts 100 dp to pixels for the current density, for example 200 px at density 2.0,
        // and hands the result to ButtonWidthRunnable.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                getResources().getDisplayMetrics());
        runOnUiThread(new ButtonWidthRunnable(this, iconSize));
        runOnUiThread(new EnableButtonRunnable(this, true));
    }

    /**
     * Lists the engine's voices by name, or, when it offers none, the languages it can speak.
     */
    public void loadVoices() {
        List<String> names = new ArrayList<>();
        Set<Voice> voices = textToSpeech.getVoices();
        // Engines that list no voices fall back to a list of spoken languages. useSortedVoices
        // records which kind of name availableVoices holds.
        useSortedVoices = voices != null && !voices.isEmpty();
        if (useSortedVoices) {
            for (Voice voice : voices) {
                names.add(voice.getName());
            }
            Voice voice = textToSpeech.getVoice();
            // In the language branch, currentVoice is left as it was.
            currentVoice = voice != null ? voice.getName() : null;
        } else {
            for (Locale locale : Locale.getAvailableLocales()) {
                // Locales that differ only in script or variant produce the same name, so each
                // name is added once.
                if (isSpoken(locale) && !names.contains(languageName(locale))) {
                    names.add(languageName(locale));
                }
            }
        }
        Collections.sort(names, new WordSuffixComparator(this));
        availableVoices = names.toArray(new String[0]);
    }

    /**
     * A locale with a country counts only where the engine speaks that country's variant.
     */
    public boolean isSpoken(Locale locale) {
        // isLanguageAvailable returns 0, 1 or 2 when the language is supported and a negative code
        // otherwise. A locale without a country needs at least 0 to count, and one with a country
        // needs at least 1. For example, fr-CA returning 0 means only French is supported, so it
        // is rejected.
        return textToSpeech.isLanguageAvailable(locale) >= (locale.getCountry().isEmpty()
                ? TextToSpeech.LANG_AVAILABLE : TextToSpeech.LANG_COUNTRY_AVAILABLE);
    }

    public static String languageName(Locale locale) {
        // Joins the English language name and the country code, for example "German DE". trim
        // turns a locale without a country into plain "German". setLanguage matches against these
        // same names.
        return (locale.getDisplayLanguage(Locale.US) + " " + locale.getCountry()).trim();
    }

    /**
     * Uses the named voice for the next reading; the current reading stops when asked.
     */
    public void setVoice(String name, boolean stopReading) {
        // The loop does not stop at a match. A name that is not found leaves both the voice and
        // currentVoice unchanged.
        for (Voice voice : textToSpeech.getVoices()) {
            if (voice.getName().equals(name)) {
                textToSpeech.setVoice(voice);
                currentVoice = name;
            }
        }
        if (stopReading) {
            stopSpeech();
        }
    }

    /**
     * Uses the named language for the next reading; the current reading stops when asked.
     */
    public void setLanguage(String name, boolean stopReading) {
        for (Locale locale : Locale.getAvailableLocales()) {
            // The first supported locale with a matching name wins. The new Locale keeps only
            // language and country, dropping any script or variant.
            if (languageName(locale).equals(name) && isSpoken(locale)) {
                textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getCountry()));
                currentVoice = name;
                break;
            }
        }
        if (stopReading) {
            stopSpeech();
        }
    }

    /**
     * Starts reading the editor's text from its first section, or resumes after a pause.
     */
    public static void playText(MainActivity activity) {
        // Only a fresh start reads the editor again, so edits made during a pause take effect
        // after the next stop.
        if (!activity.paused) {
            activity.contentEditText.sections = splitSections(
                    activity.contentEditText.getText().toString());
            activity.currentSection = 0;
        }
        activity.paused = false;
        // Text with no sections, such as only whitespace, returns here with nothing spoken and
        // paused already cleared.
        if (activity.contentEditText.sections.isEmpty()) {
            return;
        }
        activity.speaking = true;
        activity.setPlayLabel(R.string.label_pause);
        activity.runOnUiThread(new ShowSectionsRunnable(activity));
        activity.speakSection(activity.currentSection);
    }

    /**
     * Sentences and lines, each read as one section.
     */
    public static List<String> splitSections(String text) {
        List<String> sections = new ArrayList<>();
        // Splits after a period, ! or ? followed by whitespace, or at runs of newlines. For
        // example, "Hi. Bye!\n\nOk" gives "Hi.", "Bye!" and "Ok", and blank pieces are dropped.
        for (String section : text.split("(?<=[.!?])\\s+|\\n+")) {
            if (!section.trim().isEmpty()) {
                sections.add(section.trim());
            }
        }
        return sections;
    }

    public void speakSection(int section) {
        currentSection = section;
        // QUEUE_FLUSH drops the utterance in progress, so a seek cuts straight to the new section.
        // The index used as utterance id lets the listener map callbacks back to sections.
        textToSpeech.speak(contentEditText.sections.get(section), TextToSpeech.QUEUE_FLUSH, null,
                String.valueOf(section));
    }

    public void seekSection(int section) {
        // When not reading, the position is only stored. A paused reading resumes there, but a
        // fresh play resets it to 0.
        if (speaking) {
            speakSection(section);
        } else {
            currentSection = section;
        }
    }

    /**
     * Stops reading where it is, so that play goes on from the same section.
     */
    public static void pauseSpeech(MainActivity activity) {
        activity.speaking = false;
        activity.paused = true;
        // Silences the engine while keeping the sections and currentSection for playText to resume
        // from.
        activity.textToSpeech.stop();
        activity.setPlayLabel(R.string.label_play);
    }

    public void stopSpeech() {
        // Sections are hidden only if a reading or a pause was in progress, so stopping an idle
        // screen leaves the view as it is.
        boolean wasReading = speaking || paused;
        speaking = false;
        paused = false;
        currentSection = 0;
        textToSpeech.stop();
        setPlayLabel(R.string.label_play);
        if (wasReading) {
            runOnUiThread(new HideSectionsRunnable(this));
        }
    }

    public void setPlayLabel(int label) {
        playButton.setText(label);
        playToolbarButton.setText(label);
    }

    public void setSeekBarEnabled(boolean enabled) {
        speechSeekBar.setEnabled(enabled);
    }

    public static void showVoiceSelectionDialog(MainActivity activity) {
        VoiceSelectDialogFragment dialog = new VoiceSelectDialogFragment();
        Bundle args = new Bundle();
        args.putStringArray("AVAILABLE_VOICES", activity.availableVoices);
        args.putString("CURRENT_VOICE", activity.currentVoice);
        dialog.setArguments(args);
        // The voice list and the current voice travel in the arguments. The router, which holds
        // both the activity and the dialog, is set directly as the callback.
        dialog.callback = new VoiceSelectRouter(activity, dialog);
        dialog.show(activity.getSupportFragmentManager(), "voiceSelect");
    }

    public static void showVoiceConfigDialog(MainActivity activity) {
        VoiceConfigDialogFragment dialog = new VoiceConfigDialogFragment();
        Bundle args = new Bundle();
        args.putFloat("VOICE_PITCH", activity.voicePitch);
        args.putFloat("VOICE_SPEED", activity.voiceSpeed);
        // The current and maximum music-stream volumes give the dialog the present level and its
        // upper bound.
        args.putInt("VOICE_VOLUME", activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        args.putInt("VOICE_MAX_VOLUME", activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        dialog.setArguments(args);
        dialog.callback = new MainActivityRefListener(activity);
        dialog.show(activity.getSupportFragmentManager(), "voiceConfig");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        closeMenuItem = menu.findItem(R.id.action_close);
        deleteMenuItem = menu.findItem(R.id.action_delete);
        // Close and delete are shown only while a document is loaded. The items are kept in fields
        // so onActivityResult and clearDocument can toggle them later.
        closeMenuItem.setVisible(currentDocument != null);
        deleteMenuItem.setVisible(currentDocument != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                saveDocument();
                return true;
            case R.id.action_open:
                startActivityForResult(new Intent(this, DocumentsActivity.class), REQUEST_OPEN_DOCUMENT);
                return true;
            case R.id.action_close:
                clearDocument();
                return true;
            case R.id.action_delete:
                // Deletion goes through a confirmation dialog, and MainActivityRefListener2
                // handles the answer.
                ConfirmDeleteDialogFragment confirmDialog = new ConfirmDeleteDialogFragment();
                confirmDialog.listener = new MainActivityRefListener2(this);
                confirmDialog.show(getSupportFragmentManager(), "confirmDelete");
                return true;
            case R.id.action_export:
                exportAudio();
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inserts a text not saved yet; a saved one is updated under its id.
     */
    public void saveDocument() {
        String text = contentEditText.getText().toString();
        TtsDocument document = new TtsDocument();
        // The title is the first line of the trimmed text. For example, "  Notes\nmore" gives
        // "Notes", and empty text gives an empty title.
        document.title = text.trim().split("\n")[0];
        document.content = text;
        document.date = System.currentTimeMillis();
        editTextLabel.setText(document.title);
        // A document never saved is inserted. Otherwise the copied id makes the update replace the
        // stored document, with its date reset to now.
        if (currentDocument == null) {
            new InsertDocumentTask(database, document, new ActivityItemListener(this, document)).execute();
        } else {
            document.id = currentDocument.id;
            new UpdateDocumentTask(database, document, new ItemClickListener(this, document)).execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored. The chosen document is read from the "document"
        // extra.
        if (requestCode == REQUEST_OPEN_DOCUMENT && resultCode == RESULT_OK && data != null) {
            TtsDocument document = (TtsDocument) data.getSerializableExtra("document");
            // Reading stops first, so sections from the old text stop being spoken before the
            // editor is replaced.
            stopSpeech();
            currentDocument = document;
            contentEditText.setText(document.content);
            editTextLabel.setText(document.title);
            editTextLabel.setVisibility(View.VISIBLE);
            closeMenuItem.setVisible(true);
            deleteMenuItem.setVisible(true);
        }
    }

    public void clearDocument() {
        // Reading stops before the editor is cleared, and the document-only menu items are hidden
        // again.
        stopSpeech();
        currentDocument = null;
        contentEditText.setText("");
        editTextLabel.setText("");
        editTextLabel.setVisibility(View.GONE);
        closeMenuItem.setVisible(false);
        deleteMenuItem.setVisible(false);
    }

    /**
     * Synthesizes the editor's text into a WAV file in the app's Music folder on the device
     * storage; the storage permission is asked for first.
     */
    public void exportAudio() {
        // Without permission, the request is made and the method returns.
        // onRequestPermissionsResult calls it again once permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            return;
        }
        String text = contentEditText.getText().toString();
        if (text.trim().isEmpty()) {
            return;
        }
        // This is the app-specific Music folder. mkdirs creates it when missing and does nothing
        // when it already exists.
        File folder = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        folder.mkdirs();
        // The file name comes from resources, so every export writes to the same file.
        audioFile = new File(folder, getString(R.string.export_file_name));
        runOnUiThread(new ProgressVisibilityRunnable(this, true));
        runOnUiThread(new EnableButtonRunnable(this, false));
        // The progress display stays up and buttons stay disabled until the listener reports this
        // utterance done or failed.
        textToSpeech.synthesizeToFile(text, null, audioFile, EXPORT_UTTERANCE);
    }

    /**
     * Called from onDone on the UI thread. audioFile still holds the path that exportAudio set.
     */
    public void onExportDone() {
        runOnUiThread(new HideProgressRunnable(this));
        runOnUiThread(new EnableButtonRunnable(this, true));
        ExportDialogFragment dialog = new ExportDialogFragment();
        Bundle args = new Bundle();
        args.putString("ALERT_DIALOG_MESSAGE", getString(R.string.msg_file_exported, audioFile.getPath()));
        dialog.setArguments(args);
        dialog.listener = new MainActivityListener(this);
        dialog.show(getSupportFragmentManager(), "export");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_WRITE_STORAGE) {
            return;
        }
        // An empty result array, as when the permission request is interrupted, counts as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            exportAudio();
        } else {
            MessageDialogFragment dialog = new MessageDialogFragment();
            Bundle args = new Bundle();
            args.putString("ALERT_DIALOG_TYPE", "ALERT_DIALOG_TYPE_WARNING");
            args.putString("ALERT_DIALOG_MESSAGE", getString(R.string.msg_permission_storage));
            dialog.setArguments(args);
            dialog.listener = new ActivityRefListener(new ActivityHolder(this, this));
            dialog.show(getSupportFragmentManager(), "permission");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManager != null) {
            adManager.resumeBanner();
        }
        // Preferences are read on every resume, so changes made in the settings screen take effect
        // on return.
        SharedPreferences prefs = getSharedPreferences("PREF_SETTINGS_TTS_T2VAPP", MODE_PRIVATE);
        keepRunning = prefs.getBoolean("PREF_SETTINGS_TTS_KEEP_RUNNING", false);
        if (prefs.getBoolean("PREF_SETTINGS_TTS_SCREEN_ON", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPause() {
        if (adManager != null) {
            adManager.pauseBanner();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Without "keep running", reading pauses when the screen is left
        if (!keepRunning && speaking) {
            // Pausing rather than stopping keeps the position, so playing after coming back
            // continues from the same section.
            pauseSpeech(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (adManager != null) {
            adManager.destroyBanner();
        }
        // Releases the engine, after which this activity must not speak or export again.
        textToSpeech.shutdown();
        super.onDestroy();
    }
}
