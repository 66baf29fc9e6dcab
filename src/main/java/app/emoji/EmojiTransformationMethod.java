/*
 * A TransformationMethod decorator that runs the wrapped method first. When EmojiCompat is
 * configured and loaded, it then runs EmojiCompat's processing on the result. Focus changes go
 * only to the wrapped method.
 */
package app.emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Applies the wrapped transformation, then EmojiCompat's processing once it has loaded.
 */
final class EmojiTransformationMethod implements TransformationMethod {
    final TransformationMethod originalMethod;

    EmojiTransformationMethod(TransformationMethod originalMethod) {
        this.originalMethod = originalMethod;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // In the layout editor the text is shown as is, and even the wrapped method is skipped.
        if (view.isInEditMode()) {
            return source;
        }
        if (originalMethod != null) {
            source = originalMethod.getTransformation(source, view);
        }
        // Until EmojiCompat has loaded, the text is returned with only the wrapped transformation
        // applied.
        if (source != null && EmojiCompat.isConfigured()
                && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return EmojiCompat.get().process(source);
        }
        return source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
            Rect previouslyFocusedRect) {
        if (originalMethod != null) {
            originalMethod.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
