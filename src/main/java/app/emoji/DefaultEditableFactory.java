/*
 * Declares a static lock object and a volatile slot for one shared Editable.Factory.
 */
package app.emoji;

import android.text.Editable;

/**
 * The one Editable.Factory that every EditText with an emoji helper shares.
 */
final class DefaultEditableFactory extends Editable.Factory {
    static final Object lock = new Object();
    static volatile Editable.Factory instance;
}
