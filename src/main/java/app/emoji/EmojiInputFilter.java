package app.emoji;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Processes text typed or set into a TextView for emojis once EmojiCompat has loaded.
 */
final class EmojiInputFilter implements InputFilter {
    final TextView textView;

    EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        if (textView.isInEditMode() || !EmojiCompat.isConfigured()
                || EmojiCompat.get().getLoadState() != EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return null;
        }
        CharSequence text = source;
        if (start != 0 || end != source.length()) {
            text = source.subSequence(start, end);
        }
        return EmojiCompat.get().process(text, 0, text.length());
    }
}
