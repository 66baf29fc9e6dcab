/*
 * Chooses a helper by platform level: before KitKat every method passes the EditText's key
 * listener and input connection through unchanged, and from KitKat on they are wrapped with
 * emoji-aware versions. The enabled helper registers an EmojiTextWatcher on the EditText when it
 * is built and installs one DefaultEditableFactory that all instances share, created lazily under
 * a lock. setEnabled toggles the watcher's flag and re-processes the existing text when it turns
 * on. Both wrapping methods return already-wrapped objects unchanged.
 */
package app.emoji;

import android.os.Build;
import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.emoji2.text.EmojiCompat;

import androidx.core.util.Preconditions;

public final class EmojiEditTextHelper {
    /**
     * Either the pass-through base or the emoji-enabled subclass, so callers forward to it without
     * checking the platform level themselves.
     */
    public final EditTextHelperBase helper;

    public EmojiEditTextHelper(EditText editText, boolean expectInitializedEmojiCompat) {
        Preconditions.checkNotNull(editText, "editText cannot be null");
        // Below KitKat (API 19) the pass-through base is used, because the enabled subclass
        // requires API 19.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            helper = new EditTextHelperBase();
            return;
        }
        helper = new EnabledEditTextHelper(editText, expectInitializedEmojiCompat);
    }

    /**
     * Default behaviour: each method returns its input or does nothing, so callers can invoke it
     * unconditionally.
     */
    public static class EditTextHelperBase {
        EditTextHelperBase() {
        }

        public void setEnabled(boolean enabled) {
        }

        public InputConnection onCreateInputConnection(InputConnection inputConnection,
                                                       EditorInfo editorInfo) {
            return inputConnection;
        }

        public KeyListener wrapKeyListener(KeyListener keyListener) {
            return keyListener;
        }

    }

    @RequiresApi(19)
    public static class EnabledEditTextHelper extends EditTextHelperBase {
        @NonNull
        public final EditText editText;

        @NonNull
        public final EmojiTextWatcher watcher;

        public EnabledEditTextHelper(@NonNull EditText editText, boolean expectInitializedEmojiCompat) {
            this.editText = editText;
            watcher = new EmojiTextWatcher(editText, expectInitializedEmojiCompat);
            editText.addTextChangedListener(watcher);
            // Double-checked: the unsynchronized test skips the lock once the shared factory
            // exists, and the second test inside the lock keeps two threads from each creating
            // one.
            if (DefaultEditableFactory.instance == null) {
                synchronized (DefaultEditableFactory.lock) {
                    if (DefaultEditableFactory.instance == null) {
                        DefaultEditableFactory.instance = new DefaultEditableFactory();
                    }
                }
            }
            editText.setEditableFactory(DefaultEditableFactory.instance);
        }

        @Override
        public void setEnabled(boolean enabled) {
            // An unchanged flag does nothing, so repeated calls neither unregister the callback
            // again nor reprocess the text.
            if (watcher.enabled != enabled) {
                // drop the pending init callback before changing state
                if (watcher.initCallback != null) {
                    EmojiCompat emojiCompat = EmojiCompat.get();
                    EmojiCompat.InitCallback initCallback = watcher.initCallback;
                    Preconditions.checkNotNull(initCallback, "initCallback cannot be null");
                    emojiCompat.unregisterInitCallback(initCallback);
                }
                watcher.enabled = enabled;
                if (enabled) {
                    // The watcher only sees later edits, so the text already present is processed
                    // once, using EmojiCompat's current load state.
                    EmojiTextWatcher.processText(watcher.editText, EmojiCompat.get().getLoadState());
                }
            }
        }

        @Override
        public KeyListener wrapKeyListener(KeyListener keyListener) {
            // Already-wrapped listeners are returned as they are so repeated calls don't nest
            // wrappers, and a null listener stays null.
            if (keyListener instanceof EmojiKeyListener) {
                return keyListener;
            } else if (keyListener == null) {
                return null;
            } else {
                return new EmojiKeyListener(keyListener);
            }
        }

        @Override
        public InputConnection onCreateInputConnection(InputConnection inputConnection,
                                                       EditorInfo editorInfo) {
            // Unlike wrapKeyListener, a null connection is not special-cased here and still gets
            // wrapped.
            if (inputConnection instanceof EmojiInputConnection) {
                return inputConnection;
            } else {
                return new EmojiInputConnection(editText, inputConnection, editorInfo);
            }
        }
    }
}
