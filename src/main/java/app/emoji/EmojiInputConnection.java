/*
 * Wraps the keyboard's input connection for a TextView. When EmojiCompat is configured,
 * construction fills the EditorInfo with its data. Each request to delete around the cursor goes
 * first to EmojiCompat, which can remove a whole emoji. Only when it declines does the request
 * reach the wrapped connection.
 */
package app.emoji;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Tells the keyboard which emojis EmojiCompat can show, and deletes whole emojis around the
 * cursor.
 */
final class EmojiInputConnection extends InputConnectionWrapper {
    final TextView textView;

    EmojiInputConnection(TextView textView, InputConnection inputConnection, EditorInfo outAttrs) {
        // The false flag makes the wrapper non-mutable, so its target connection cannot be
        // replaced later.
        super(inputConnection, false);
        this.textView = textView;
        if (EmojiCompat.isConfigured()) {
            EmojiCompat.get().updateEditorInfo(outAttrs);
        }
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // handleDeleteSurroundingText returns true only when it did the deletion itself. Its last
        // argument, false here, says the lengths count chars, while the code-point variant below
        // passes true.
        return EmojiCompat.handleDeleteSurroundingText(this, textView.getEditableText(),
                beforeLength, afterLength, false)
                || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        return EmojiCompat.handleDeleteSurroundingText(this, textView.getEditableText(),
                beforeLength, afterLength, true)
                || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
