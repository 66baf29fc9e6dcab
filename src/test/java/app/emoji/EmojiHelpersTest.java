/*
 * Robolectric tests for the emoji helpers of text views and edit texts. They run against an
 * EmojiCompat set up from a hand-built font buffer whose metadata lists one code point.
 * configureEmojiCompatLoading keeps loading pending until the test runs the returned task, so a
 * test can give text before or after loading ends. resetEmojiCompat clears the singleton after
 * each test so the next init takes effect, and emojiSpans counts the spans the helpers add, which
 * is how each test sees whether text was processed.
 */
package app.emoji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.KeyListener;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TextKeyListener;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiSpan;
import androidx.emoji2.text.MetadataRepo;
import androidx.emoji2.text.flatbuffer.FlatBufferBuilder;
import androidx.emoji2.text.flatbuffer.MetadataItem;
import androidx.emoji2.text.flatbuffer.MetadataList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmojiHelpersTest {
    /**
     * The same code point the metadata lists, so EmojiCompat can match it.
     */
    static final String EMOJI = new String(Character.toChars(0x1F600));

    /** Configures EmojiCompat with a font whose metadata knows one emoji. */
    static void configureEmojiCompat() throws Exception {
        configureEmojiCompatLoading().run();
    }

    /** Configures EmojiCompat as configureEmojiCompat does; its loading ends when the returned task runs. */
    static Runnable configureEmojiCompatLoading() throws Exception {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        // Serializes one metadata item for EMOJI into a flat buffer; MetadataRepo reads it back
        // from the font buffer built below.
        int codepoints = MetadataItem.createCodepointsVector(builder, new int[]{0x1F600});
        int item = MetadataItem.createMetadataItem(builder, 1, true, (short) 1, (short) 1, (short) 10, (short) 10, codepoints);
        int list = MetadataList.createListVector(builder, new int[]{item});
        builder.finish(MetadataList.createMetadataList(builder, 1, list, 0));
        byte[] metadata = builder.sizedByteArray();
        // The header writes add up to 56 bytes (12, 16, 16 and 12 per line), so after the metadata
        // the buffer is full, and flip makes it readable from position 0.
        ByteBuffer font = ByteBuffer.allocate(56 + metadata.length);
        font.putInt(0x00010000).putShort((short) 1).putShort((short) 0).putInt(0);
        font.putInt(0x6D657461).putInt(0).putInt(28).putInt(28 + metadata.length);
        font.putInt(1).putInt(0).putInt(0).putInt(1);
        font.putInt(0x456D6A69).putInt(28).putInt(metadata.length);
        font.put(metadata).flip();
        MetadataRepo repo = MetadataRepo.create(Typeface.DEFAULT, font);
        List<EmojiCompat.MetadataRepoLoaderCallback> loading = new ArrayList<>();
        // The Config constructor is protected, hence the empty subclass; its loader only records
        // the callback, so loading stays pending until onLoaded is called. setReplaceAll makes
        // EmojiCompat span every emoji it knows, not only those the system font lacks.
        EmojiCompat.init(new EmojiCompat.Config(loading::add) {
        }.setReplaceAll(true));
        return () -> {
            // Idling the main looper runs the work the load posts there, so spans exist when the
            // task returns.
            loading.get(0).onLoaded(repo);
            shadowOf(Looper.getMainLooper()).idle();
        };
    }

    @After
    public void resetEmojiCompat() {
        // EmojiCompat.init keeps an existing instance, so without this reset the next test would
        // reuse this one.
        EmojiCompat.reset((EmojiCompat) null);
    }

    static int emojiSpans(CharSequence text) {
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), EmojiSpan.class).length : 0;
    }

    @Test
    public void theTextViewHelperIsBypassedUntilConfiguredThenFiltersAndWraps() throws Exception {
        TextView view = new TextView(Robolectric.setupActivity(Activity.class));
        EmojiTextViewHelper.TextViewHelperBase helper = new EmojiTextViewHelper(view, false).helper;
        InputFilter[] filters = view.getFilters();
        // Before configuration both calls hand back their input unchanged; afterwards the filter
        // array gains one EmojiInputFilter at the end, passing that array again returns it as is,
        // and a password transformation is not wrapped.
        assertSame(filters, helper.processFilters(filters));
        SingleLineTransformationMethod plain = SingleLineTransformationMethod.getInstance();
        assertSame(plain, helper.wrapTransformationMethod(plain));

        configureEmojiCompat();
        InputFilter[] added = helper.processFilters(filters);
        assertEquals(filters.length + 1, added.length);
        assertTrue(added[filters.length] instanceof EmojiInputFilter);
        assertSame(added, helper.processFilters(added));
        view.setText("a" + EMOJI);
        EmojiTransformationMethod wrapped = (EmojiTransformationMethod) helper.wrapTransformationMethod(plain);
        assertEquals(1, emojiSpans(wrapped.getTransformation(view.getText(), view)));
        PasswordTransformationMethod password = PasswordTransformationMethod.getInstance();
        assertSame(password, helper.wrapTransformationMethod(password));

        view.setTransformationMethod(wrapped);
        view.setFilters(added);
        // Turning transformation off unwraps the view's method back to plain and removes the added
        // filter, restoring the original array.
        helper.setTransformationEnabled(false);
        assertSame(plain, view.getTransformationMethod());
        assertArrayEquals(filters, view.getFilters());
    }

    @Test
    public void theEditTextHelperWrapsOnceAndEnablingProcessesTheText() throws Exception {
        configureEmojiCompat();
        EditText editText = new EditText(Robolectric.setupActivity(Activity.class));
        EmojiEditTextHelper.EditTextHelperBase helper = new EmojiEditTextHelper(editText, true).helper;
        // A null key listener stays null, and wrapping an already wrapped listener or input
        // connection returns it unchanged, so repeated setup does not stack wrappers.
        assertNull(helper.wrapKeyListener(null));
        KeyListener keyListener = helper.wrapKeyListener(TextKeyListener.getInstance());
        assertTrue(keyListener instanceof EmojiKeyListener);
        assertSame(keyListener, helper.wrapKeyListener(keyListener));
        InputConnection connection = helper.onCreateInputConnection(new BaseInputConnection(editText, true), new EditorInfo());
        assertTrue(connection instanceof EmojiInputConnection);
        assertSame(connection, helper.onCreateInputConnection(connection, new EditorInfo()));

        // While disabled, new text gets no spans; enabling again processes the text already in the
        // field, giving one span.
        helper.setEnabled(false);
        editText.setText("a" + EMOJI);
        assertEquals(0, emojiSpans(editText.getText()));
        helper.setEnabled(true);
        assertEquals(1, emojiSpans(editText.getText()));
    }

    @Test
    public void anEditTextSwitchedOffAndOnWhileLoadingIsProcessedWhenLoadingEnds() throws Exception {
        Runnable endLoading = configureEmojiCompatLoading();
        EditText editText = new EditText(Robolectric.setupActivity(Activity.class));
        EmojiEditTextHelper.EditTextHelperBase helper = new EmojiEditTextHelper(editText, true).helper;
        // Text set before and appended after an off-on switch, all while loading, is processed
        // once loading ends, giving two spans.
        editText.setText("a" + EMOJI);
        helper.setEnabled(false);
        helper.setEnabled(true);
        editText.append(" b" + EMOJI);
        endLoading.run();
        assertEquals(2, emojiSpans(editText.getText()));
    }

    @Test
    public void aTextViewGivenTextWhileLoadingIsProcessedWhenLoadingEnds() throws Exception {
        Runnable endLoading = configureEmojiCompatLoading();
        TextView view = new TextView(Robolectric.setupActivity(Activity.class));
        EmojiTextViewHelper.TextViewHelperBase helper = new EmojiTextViewHelper(view, true).helper;
        view.setFilters(helper.processFilters(view.getFilters()));
        view.setText("a" + EMOJI + " b" + EMOJI);
        // The filter adds no spans while loading, so none appear until the task runs; after that
        // both emoji are spanned.
        assertEquals(0, emojiSpans(view.getText()));
        endLoading.run();
        assertEquals(2, emojiSpans(view.getText()));
    }
}
