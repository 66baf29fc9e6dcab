/*
 * A TextWatcher for an EditText that processes each newly inserted range for emojis in place. If
 * EmojiCompat is still loading, it registers one reused callback. When the load finishes,
 * processText runs over the whole text and restores the selection. The enabled flag and the
 * callback field are the state other code changes to switch this watcher off and on.
 */
package app.emoji;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

/**
 * Processes the text an EditText receives for emojis; before EmojiCompat has loaded, it waits for
 * the load and processes the whole text then.
 */
final class EmojiTextWatcher implements TextWatcher {
    final EditText editText;
    /**
     * When true, the configured check in onTextChanged is skipped, and EmojiCompat.get() is called
     * on the assumption that it is set up.
     */
    final boolean expectInitializedEmojiCompat;
    boolean enabled = true;
    EmojiCompat.InitCallback initCallback;

    EmojiTextWatcher(EditText editText, boolean expectInitializedEmojiCompat) {
        this.editText = editText;
        this.expectInitializedEmojiCompat = expectInitializedEmojiCompat;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        // before > after means the change removed more than it added, for example deleting 3 chars
        // and inserting 1. Such changes are left unprocessed. Text that is not Spannable cannot
        // carry the spans that processing adds.
        if (editText.isInEditMode() || !enabled || before > after || !(text instanceof Spannable)
                || (!expectInitializedEmojiCompat && !EmojiCompat.isConfigured())) {
            return;
        }
        int loadState = EmojiCompat.get().getLoadState();
        if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            // Processes in place only the newly inserted range, the after chars starting at start.
            EmojiCompat.get().process(text, start, start + after);
        } else if (loadState != EmojiCompat.LOAD_STATE_FAILED) {
            if (initCallback == null) {
                initCallback = new EmojiCompat.InitCallback() {
                    @Override
                    public void onInitialized() {
                        processText(editText, EmojiCompat.LOAD_STATE_SUCCEEDED);
                    }
                };
            }
            // EmojiCompat keeps its callbacks in a set: registering again after an unregister
            // (as setEnabled does) is what keeps the wait alive.
            EmojiCompat.get().registerInitCallback(initCallback);
        }
    }

    /**
     * Processes the whole text once EmojiCompat has loaded, keeping the selection.
     */
    static void processText(EditText editText, int loadState) {
        // The selection is read before processing and set back afterwards, so the cursor ends
        // where it was. A negative position means there is no selection, and it is left alone.
        if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED && editText != null) {
            Editable text = editText.getEditableText();
            int start = Selection.getSelectionStart(text);
            int end = Selection.getSelectionEnd(text);
            EmojiCompat.get().process(text);
            if (start >= 0 && end >= 0) {
                Selection.setSelection(text, start, end);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable text) {
    }
}
