/*
 * Robolectric tests for ad URL and signal helpers, driven through FakeWebView, which stands in for
 * an ad web view and lets each test choose the URL appender and the load future. Several
 * behaviours depend on process-wide flags and on zzt.zzn() fields, which tests switch on as needed
 * and resetFlags puts back after each test. Futures are resolved with a bounded wait or a direct
 * executor, so every check runs on the test thread.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.internal.zzt;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsCoreTest {
    /** A web view that records its handlers and whose load future and appender a test sets. */
    static class FakeWebView implements AdWebView {
        /**
         * Each fake gets its own started activity, which serves as context, host and owner of the
         * view.
         */
        final Activity activity = Robolectric.setupActivity(Activity.class);
        final View view = new View(activity);
        final List<String> handlers = new ArrayList<>();
        /**
         * Defaults to an already completed future with a null value, and the appender starts null,
         * so a plain fake adds no click signal and no appender rewrite.
         */
        ListenableFuture<String> loadFuture = Futures.immediateFuture(null);
        UrlAppender appender;

        public UrlAppender getUrlAppender() { return appender; }
        public Context getContext() { return activity; }
        public View getView() { return view; }
        public Activity getHostActivity() { return activity; }
        public ListenableFuture<String> getLoadFuture() { return loadFuture; }
        /**
         * Only the path is kept, so a test can check which handlers were registered but cannot
         * call them.
         */
        public void registerHandler(String path, GmsgHandler<?> handler) { handlers.add(path); }
        public void loadContent(String baseUrl, String data, String historyUrl) { }
    }

    @After
    public void resetFlags() {
        zzt.zzn().enabled = false;
        zzt.zzn().aeid = null;
        Flags.REPLACE_AEID_PLACEHOLDER.set(false);
        Flags.CLOSE_SIGNAL_ENABLED.set(true);
        Flags.NATIVE_AD_VIEW_SIGNALS_ENABLED.set(false);
        ClickUrlFlags.CLICK_SIGNALS_VERSION.set(0L);
    }

    static String append(FakeWebView view, String url) throws Exception {
        // The five-second limit makes a future that never completes fail the test instead of
        // hanging it.
        return AdUrlHelper.appendAeid(view, url).get(5, TimeUnit.SECONDS);
    }

    @Test
    public void appendAeidAddsTheAeidOnlyWhenThereIsOne() throws Exception {
        // Traces: disabled or with no aeid the URL is unchanged; with aeid X7 it gains
        // fbs_aeid=X7, an existing fbs_aeid=old is kept, and an {AEID} placeholder stays with the
        // parameter appended unless REPLACE_AEID_PLACEHOLDER is on, when the placeholder becomes
        // X7 and nothing is appended.
        FakeWebView view = new FakeWebView();
        assertEquals("https://ad.test/c?a=1", append(view, "https://ad.test/c?a=1"));
        zzt.zzn().enabled = true;
        assertEquals("https://ad.test/c?a=1", append(view, "https://ad.test/c?a=1"));
        zzt.zzn().aeid = "X7";
        assertEquals("https://ad.test/c?a=1&fbs_aeid=X7", append(view, "https://ad.test/c?a=1"));
        assertEquals("https://ad.test/c?fbs_aeid=old", append(view, "https://ad.test/c?fbs_aeid=old"));
        assertEquals("https://ad.test/c?id={AEID}&fbs_aeid=X7", append(view, "https://ad.test/c?id={AEID}"));
        Flags.REPLACE_AEID_PLACEHOLDER.set(true);
        assertEquals("https://ad.test/c?id=X7", append(view, "https://ad.test/c?id={AEID}"));
    }

    @Test
    public void anAppenderRewritesTheUrlAndAFailingOneLeavesIt() throws Exception {
        FakeWebView view = new FakeWebView();
        final boolean[] fails = {false};
        view.appender = new UrlAppender() {
            public boolean canAppend(Uri uri) { return true; }
            public Uri append(Uri uri, Context context, View v, Activity activity) throws UrlAppendException {
                if (fails[0]) {
                    throw new UrlAppendException("no click");
                }
                return uri.buildUpon().appendQueryParameter("click", "1").build();
            }
        };
        assertEquals("https://ad.test/c?click=1", append(view, "https://ad.test/c"));
        fails[0] = true;
        // A thrown UrlAppendException does not fail the returned future; the URL comes back as it
        // went in.
        assertEquals("https://ad.test/c", append(view, "https://ad.test/c"));
    }

    @Test
    public void clickSignalsAreAddedAndAFailedLoadFallsBackToThePlainUrl() throws Exception {
        FakeWebView view = new FakeWebView();
        // With version 3 the loaded value sig is added as ms; a failed load still completes with
        // the plain URL, and with version 214106405 nothing is added even though the load
        // succeeds.
        ClickUrlFlags.CLICK_SIGNALS_VERSION.set(3L);
        view.loadFuture = Futures.immediateFuture("sig");
        assertEquals("https://ad.test/c?ms=sig", append(view, "https://ad.test/c"));
        view.loadFuture = Futures.immediateFailedFuture(new IllegalStateException("no load"));
        assertEquals("https://ad.test/c", append(view, "https://ad.test/c"));
        ClickUrlFlags.CLICK_SIGNALS_VERSION.set(214106405L);
        view.loadFuture = Futures.immediateFuture("sig");
        assertEquals("https://ad.test/c", append(view, "https://ad.test/c"));
    }

    @Test
    public void theSecureCloseSignalClosesOnlyWithTheFlagAndSc1() {
        // Of the four calls only the third closes: sc=0 is ignored, a null listener is skipped
        // without an exception, and once the flag is off sc=1 does nothing, so the count ends at
        // 1.
        final int[] closes = {0};
        CloseListener listener = () -> closes[0]++;
        Map<String, String> params = new HashMap<>();
        params.put("sc", "0");
        AdUrlHelper.sendSecureCloseSignal(params, listener);
        params.put("sc", "1");
        AdUrlHelper.sendSecureCloseSignal(params, null);
        AdUrlHelper.sendSecureCloseSignal(params, listener);
        Flags.CLOSE_SIGNAL_ENABLED.set(false);
        AdUrlHelper.sendSecureCloseSignal(params, listener);
        assertEquals(1, closes[0]);
    }

    @Test
    public void theOverlayFollowsTheAnchorsTopOrBottomByMode() {
        FakeWebView ad = new FakeWebView();
        FrameLayout root = new FrameLayout(ad.activity);
        View anchor = new View(ad.activity);
        root.addView(anchor, new FrameLayout.LayoutParams(100, 100));
        ((FrameLayout.LayoutParams) anchor.getLayoutParams()).topMargin = 300;
        ad.activity.setContentView(root);
        WindowManager windowManager = ad.activity.getWindowManager();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        windowManager.addView(ad.view, params);
        // Idling the main looper runs the pending layout, so the anchor's screen location read
        // below is final.
        ShadowLooper.idleMainLooper();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Mode 0 aligns the overlay with the anchor's top and mode 2 with its bottom, top plus
        // height 100, and both subtract the offset 40; a top at y gives y minus 40, then y plus
        // 60.
        new OverlayPositionListener(anchor, ad, "0", params, 40, windowManager).onScrollChanged();
        assertEquals(location[1] - 40, params.y);
        new OverlayPositionListener(anchor, ad, "2", params, 40, windowManager).onScrollChanged();
        assertEquals(location[1] + 100 - 40, params.y);
    }

    @Test
    public void aFunctionFutureMapsItsDelegatesValueOrFailure() throws Exception {
        Mapper<Integer, Integer> times10 = x -> x * 10;
        // A direct executor runs the mapping on the calling thread, so get returns at once: 2
        // times 10 is 20, and a failed delegate surfaces as an ExecutionException whose cause is
        // the original exception.
        TransformFuture mapped = new FunctionFuture<Integer, Integer>(FutureUtils.immediate(2), times10)
                .runOn(MoreExecutors.directExecutor());
        assertEquals(20, mapped.get());
        TransformFuture failed = new FunctionFuture<Integer, Integer>(
                ChainableFuture.from(Futures.<Integer>immediateFailedFuture(new IllegalStateException("x"))), times10)
                .runOn(MoreExecutors.directExecutor());
        try {
            failed.get();
            fail();
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause() instanceof IllegalStateException);
        }
    }

    static class Natural extends SortOrder<Integer> {
        public int compare(Integer a, Integer b) {
            return a.compareTo(b);
        }
    }

    @Test
    public void aReversedOrderSortsBackwardsAndReversesToItsForwardOrder() {
        Natural natural = new Natural();
        // Reversing sorts 2,3,1 into 3,2,1, reversing again returns the same natural instance, two
        // wrappers are equal only when they wrap the same instance since Natural keeps Object
        // equality, and the hash is the wrapped order's hash negated.
        SortOrder<Integer> reversed = natural.reverse();
        List<Integer> values = Arrays.asList(2, 3, 1);
        values.sort(reversed);
        assertEquals(Arrays.asList(3, 2, 1), values);
        assertSame(natural, reversed.reverse());
        assertEquals(reversed, new ReversedOrder<>(natural));
        assertNotEquals(reversed, new ReversedOrder<>(new Natural()));
        assertEquals(-natural.hashCode(), reversed.hashCode());
    }

    @Test
    public void theSignalsGeneratorRegistersByFlagAndCompletesWhenLoaded() throws Exception {
        // Run once per flag value: /getNativeClickMeta is always registered,
        // /getNativeAdViewSignals only with the flag on, and the result stays pending until the
        // wrapper's client reports the page finished, then resolves to that same wrapper.
        for (boolean flag : new boolean[]{false, true}) {
            Flags.NATIVE_AD_VIEW_SIGNALS_ENABLED.set(flag);
            FakeWebView view = new FakeWebView();
            AdWebViewWrapper wrapper = new AdWebViewWrapper(view);
            // The loader lambda ignores its arguments and hands back the prepared wrapper, so the
            // test can finish its page itself.
            SignalsLoaderContext context = new SignalsLoaderContext(view.activity, (info, params, config) -> wrapper);
            AsyncResult result = new SignalsGenerator(context, null, null, null, "about:blank", "<p/>")
                    .generateAdSignals(null);
            assertEquals(flag, view.handlers.contains("/getNativeAdViewSignals"));
            assertTrue(view.handlers.contains("/getNativeClickMeta"));
            assertFalse(result.isDone());
            wrapper.client.onPageFinished();
            assertSame(wrapper, result.get());
        }
    }

    @Test
    public void aThreadOwnedTaskPrintsAsItsFuture() {
        CancellableTask<String> future = new CancellableTask<>();
        // toString goes to the future, so the text matches before and after the future completes.
        ThreadOwnedTask task = new ThreadOwnedTask(future);
        assertEquals(future.toString(), task.toString());
        future.complete("done");
        assertEquals(future.toString(), task.toString());
    }
}
