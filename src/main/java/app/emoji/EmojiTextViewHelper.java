package app.emoji;

import android.os.Build;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.emoji2.text.EmojiCompat;

import androidx.core.util.Preconditions;

/**
 * Below API 19 the helper is a pass-through. Otherwise pausePreemptively picks an always-active
 * helper, or one that stays bypassed until EmojiCompat is configured.
 */
public final class EmojiTextViewHelper {
    public final TextViewHelperBase helper;

    public EmojiTextViewHelper(@NonNull TextView textView, boolean pausePreemptively) {
        Preconditions.checkNotNull(textView, "textView cannot be null");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            helper = new TextViewHelperBase();
            return;
        }
        if (!pausePreemptively) {
            helper = new ConditionalTextViewHelper(textView);
        } else {
            helper = new TransformationTextViewHelper(textView);
        }
    }

    public static class TextViewHelperBase {

        /**
         * Called with the enabled flag of the view.
         * @param enabled the enabled flag
         */
        public void setEnabled(boolean enabled) {

        }

        /**
         * Returns the list of input filters to use, as an aid to enable/disable the support.
         *
         * @param filters the current list of {@link InputFilter}
         *
         * @return an updated array of {@link InputFilter}
         */
        public InputFilter[] processFilters(@NonNull InputFilter[] filters) {
            return filters;
        }

        /**
         * Check if the transformation is enabled.
         *
         * @return true if the transformation is enabled
         */
        public boolean isEnabled() {
            return false;
        }

        /**
         * Enable/Disable text transformation, if not enabled TextViews transformation methods won't
         * be wrapped with the Emoji Transformation Method.
         *
         * @param enabled true if the transformation method will be wrapped with Emoji
         *        transformation method and Emoji filter will be applied, false if neither the
         *        transformation nor filter will be applied.
         */
        public void setTransformationEnabled(boolean enabled) {
            // do nothing
        }

        /**
         * Wrap a transformation method with an EmojiTransformationMethod to implement emoji
         * transformation.
         *
         * @param transformationMethod the transformation method to be wrapped.
         * @return the wrapped TransformationMethod, Emoji aware TransformationMethod
         */
        @NonNull
        public TransformationMethod wrapTransformationMethod(
                @NonNull TransformationMethod transformationMethod) {
            return transformationMethod;
        }
    }

    /**
     * Wraps the view's transformation method and adds emojiFilter to its filters. It starts
     * enabled.
     */
    @RequiresApi(19)
    public static class TransformationTextViewHelper extends TextViewHelperBase {

        public final TextView textView;

        public final EmojiInputFilter emojiFilter;

        public boolean transformationEnabled;

        public TransformationTextViewHelper(TextView textView) {
            this.textView = textView;
            this.transformationEnabled = true;
            this.emojiFilter = new EmojiInputFilter(textView);
        }

        @Override
        public boolean isEnabled() {
            return transformationEnabled;
        }


        @Override
        public void setEnabled(boolean enabled) {
            // Passing false leaves the current method untouched. Only
            // setTransformationEnabled(false) unwraps it.
            if (enabled) {
                final TransformationMethod current = textView.getTransformationMethod();
                final TransformationMethod transformationMethod
                        = wrapTransformationMethod(current);
                textView.setTransformationMethod(transformationMethod);
            }
        }

        @Override
        public void setTransformationEnabled(boolean enabled) {
            // The flag is set first because wrapTransformationMethod and processFilters both read
            // it.
            this.transformationEnabled = enabled;
            final TransformationMethod current = textView.getTransformationMethod();
            final TransformationMethod transformationMethod = wrapTransformationMethod(current);
            textView.setTransformationMethod(transformationMethod);
            final InputFilter[] inputFilters = textView.getFilters();
            final InputFilter[] newInputFilters = processFilters(inputFilters);
            textView.setFilters(newInputFilters);
        }

        @NonNull
        public TransformationMethod wrapTransformationMethod(
                @NonNull TransformationMethod transformationMethod) {
            if (transformationEnabled) {
                // Password methods are left unwrapped, and an existing emoji wrapper is not
                // wrapped twice.
                if (transformationMethod instanceof EmojiTransformationMethod
                        || transformationMethod instanceof PasswordTransformationMethod) {
                    return transformationMethod;
                } else {
                    return new EmojiTransformationMethod(transformationMethod);
                }
            } else {
                if (transformationMethod instanceof EmojiTransformationMethod) {
                    // Disabling unwraps one level, back to the method that was wrapped.
                    return ((EmojiTransformationMethod) transformationMethod).originalMethod;
                } else {
                    return transformationMethod;
                }
            }
        }

        /**
         * Process the InputFilter and add an emoji InputFilter. If not enabled, EmojiInputFilter is
         * removed.
         * @param filters the current filters
         * @return an array of emoji input filter based on the EmojiInputFilter enable state
         */
        @NonNull
        @Override
        public InputFilter[] processFilters(@NonNull final InputFilter[] filters) {
            // Disabled: every EmojiInputFilter is removed, not only this helper's own. Positions
            // are collected first so the new array can be sized; for example, [A, E, B] becomes
            // [A, B]. With no match, the same array is returned.
            if (!transformationEnabled) {
                final SparseArray<InputFilter> sparseArray = new SparseArray<>(1);
                for (int i = 0; i < filters.length; i++) {
                    if (filters[i] instanceof EmojiInputFilter) {
                        sparseArray.put(i, filters[i]);
                    }
                }
                if (sparseArray.size() == 0) {
                    return filters;
                }
                final int filterCount = filters.length;
                final InputFilter[] newFilter = new InputFilter[filters.length - sparseArray.size()];
                int newFilterPosition = 0;
                for (int i = 0; i < filterCount; i++) {
                    if (sparseArray.indexOfKey(i) >= 0) {
                        continue;
                    } else {
                        newFilter[newFilterPosition++] = filters[i];
                    }
                }
                return newFilter;
            } else {
                final int length = filters.length;
                for (int i = 0; i < length; i++) {
                    // Enabled: only this helper's own instance counts as already present. It is
                    // appended at the end, so [A, B] becomes [A, B, emojiFilter].
                    if (filters[i] == emojiFilter) {
                        // already added
                        return filters;
                    }
                }

                final InputFilter[] newFilters = new InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, newFilters, 0, length);
                newFilters[length] = emojiFilter;
                return newFilters;
            }
        }
    }
    /**
     * Forwards to the delegate only once EmojiCompat is configured. Until then the view is left as
     * it is.
     */
    @RequiresApi(19)
    public static class ConditionalTextViewHelper extends TextViewHelperBase {
        public final TransformationTextViewHelper delegate;

        public ConditionalTextViewHelper(TextView textView) {
            this.delegate = new TransformationTextViewHelper(textView);
        }

        @Override
        public boolean isEnabled() {
            // Not bypassed: reports the delegate's flag even before configuration.
            return delegate.isEnabled();
        }

        @Override
        public void setEnabled(boolean enabled) {
            if (shouldBypass()) {
                return;
            }
            delegate.setEnabled(enabled);
        }


        @Override
        public void setTransformationEnabled(boolean enabled) {
            if (shouldBypass()) {
                // While bypassed, only the flag is stored and the view is not touched. Calls made
                // after configuration then use the stored flag.
                delegate.transformationEnabled = enabled;
            } else {
                delegate.setTransformationEnabled(enabled);
            }
        }

        @NonNull
        public TransformationMethod wrapTransformationMethod(
                @NonNull TransformationMethod transformationMethod) {
            if (shouldBypass()) {
                return transformationMethod;
            }
            return delegate.wrapTransformationMethod(transformationMethod);
        }

        @Override
        @NonNull
        public InputFilter[] processFilters(@NonNull final InputFilter[] filters) {
            if (shouldBypass()) {
                return filters;
            }
            return delegate.processFilters(filters);
        }

        /**
         * Checked on every call, so behaviour switches as soon as EmojiCompat becomes configured.
         */
        public final boolean shouldBypass() {
            return !EmojiCompat.isConfigured();
        }
    }
}
