/*
 * An InputFilter for a TextView that returns EmojiCompat's processed copy of each inserted range
 * once loading has succeeded. While loading is in progress it lets text through as is and
 * registers a callback. That callback sets the view's text again, which runs this filter again now
 * that EmojiCompat is ready.
 */
package app.emoji;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Processes text typed or set into a TextView for emojis once EmojiCompat has loaded; text given
 * while it loads is set again, and so processed, when the load succeeds.
 */
final class EmojiInputFilter implements InputFilter {
    final TextView textView;
    EmojiCompat.InitCallback initCallback;

    EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        // Returning null keeps the source unchanged, so text passes through untouched in the
        // layout editor or when EmojiCompat is not configured.
        if (textView.isInEditMode() || !EmojiCompat.isConfigured()) {
            return null;
        }
        int loadState = EmojiCompat.get().getLoadState();
        if (loadState != EmojiCompat.LOAD_STATE_SUCCEEDED) {
            // After a failed load nothing is registered, since no load will succeed. While
            // loading, the same callback object is reused on every call.
            if (loadState != EmojiCompat.LOAD_STATE_FAILED) {
                if (initCallback == null) {
                    initCallback = new EmojiCompat.InitCallback() {
                        @Override
                        public void onInitialized() {
                            // Setting the text again sends it back through this filter, now with a
                            // loaded EmojiCompat.
                            textView.setText(textView.getText());
                        }
                    };
                }
                EmojiCompat.get().registerInitCallback(initCallback);
            }
            return null;
        }
        CharSequence text = source;
        // Only the inserted range is processed. For example, source "abc" with start 1 and end 3
        // processes just "bc".
        if (start != 0 || end != source.length()) {
            text = source.subSequence(start, end);
        }
        return EmojiCompat.get().process(text, 0, text.length());
    }
}
