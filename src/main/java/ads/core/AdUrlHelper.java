/*
 * Holds shared, static gmsg handler instances and two helpers that act on ad click URLs and close
 * messages. The handlers are built once when the class loads and are reused by other classes. For
 * example, SignalsGenerator registers nativeAdViewSignalsHandler and nativeClickMetaHandler on
 * each web view it creates. appendAeid runs in three stages: it first applies the view's
 * UrlAppender, then adds the AEID, then may defer the result behind the view's load future.
 * sendSecureCloseSignal reads a gmsg parameter map and needs no prior setup.
 */
package ads.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.zzt;

import java.util.Map;

/**
 * Shared gmsg handlers and helpers for click URLs and close signals.
 */
public final class AdUrlHelper {
  public static final GmsgHandler<AdWebView> actionHandler = new ActionHandler();
  public static final GmsgHandler<AdWebView> eventHandler = new EventHandler();
  public static final GmsgHandler<Object> genericActionHandler = new GenericActionHandler();

  public static final GmsgHandler<AdWebView> stateHandler = new StateHandler();
  public static final GmsgHandler<AdWebView> commandHandler = new CommandHandler();
  public static final GmsgHandler<AdWebView> switchHandler = new SwitchHandler(0);
  public static final GmsgHandler<AdScriptHost> scriptHostHandler = new ScriptHostHandler();
  public static final GmsgHandler<AdScriptHost> scriptHostSelectableHandler = new SelectableHandler(1);
  public static final GmsgHandler<AdWebView> messageHandler = new MessageHandler();
  public static final HandlerRegistry handlerRegistry = new HandlerRegistry();

  public static final GmsgHandler<AdWebView> requestHandler = new RequestHandler();
  public static final GmsgHandler<AdWebView> signalHandler = new SignalHandler();
  public static final GmsgHandler<AdWebView> webViewSelectableHandler = new SelectableHandler(0);
  public static final GmsgHandler<AdWebView> nativeAdViewSignalsHandler = new NativeAdViewSignalsHandler();

  public static final GmsgHandler<AdWebView> nativeClickMetaHandler = new NativeClickMetaHandler();


  /**
   * Appends click parameters to the URL and, when enabled, the AEID.
   *
   * @param adView the {@link AdWebView} which will be displaying the ad.
   * @param url    URL to be appended.
   * @return future with the resulting URL.
   */
  public static AsyncResult<String> appendAeid(AdWebView adView, String url) {
    Uri uri = Uri.parse(url);
    try {
      // A null appender, or one that rejects the URI, leaves the parsed URI as it is.
      UrlAppender urlAppender = adView.getUrlAppender();
      if (urlAppender != null && urlAppender.canAppend(uri)) {
        uri =
            urlAppender.append(
                uri,
                adView.getContext(),
                adView.getView(),
                adView.getHostActivity());
      }
    } catch (UrlAppendException e) {
      // An append failure is only logged, and the unmodified URI carries on to the AEID stage.
      AdLog.warn("Unable to append parameter to URL: ".concat(String.valueOf(url)));
    }
    String finalUrl;
    Context context = adView.getContext();
    // The AEID is added only when zzt.zzn() reports that it is enabled and returns a non-null
    // value. Otherwise the URL goes on unchanged.
    if (zzt.zzn().isEnabled(context)) {
      String aeid = zzt.zzn().getAeid(context);
      if (aeid != null) {
        Flag<String> placeholderFlag = Flags.AEID_PLACEHOLDER;
        FlagRegistry registry = FlagRegistry.INSTANCE;
        String placeholder = registry.values.get(placeholderFlag);
        String result = uri.toString();
        Flag<Boolean> replaceFlag = Flags.REPLACE_AEID_PLACEHOLDER;
        // Placeholder mode: if the flag is on and the URL contains the placeholder, String.replace
        // swaps every occurrence for the AEID. For example, a URL that holds the placeholder twice
        // gets the AEID twice.
        if (registry.values.get(replaceFlag).booleanValue() && result.contains(placeholder)) {
          zzt.zzn().logEvent(context, "_ac", aeid, null);
          String preparedUrl = UrlUtils.prepareUrl(result, context);
          result = preparedUrl.replace(placeholder, aeid);
        } else if (TextUtils.isEmpty(uri.getQueryParameter("fbs_aeid"))) {
          String appendedUrl =
              UrlUtils.appendQueryParameter(UrlUtils.prepareUrl(result, context), "fbs_aeid", aeid).toString();
          zzt.zzn().logEvent(context, "_ac", aeid, null);
          result = appendedUrl;
        }
        finalUrl = result;
      } else {
        finalUrl = uri.toString();
      }
    } else {
      finalUrl = uri.toString();
    }
    long signalsVersion = ClickUrlFlags.CLICK_SIGNALS_VERSION.get().longValue();
    // Only a version above zero and at or below the fixed bound makes the result wait for the web
    // view's load future. A version of 0 or less, or above the bound, returns the URL at once.
    if (signalsVersion > 0 && signalsVersion <= 214106404) {
      // If the load future fails with any Throwable, SignalsFallback supplies a substitute value,
      // so the signals stage still runs.
      AsyncResult signalsFuture = FutureUtils.catching(ChainableFuture.from(adView.getLoadFuture()), Throwable.class,
          SignalsFallback.INSTANCE, AdExecutors.BACKGROUND);
      final String clickUrl = finalUrl;
      // SignalsUrlBuilder builds the final URL from the load result. Any Throwable in that step is
      // handled by FallbackUrl, which is built from the same click URL.
      return FutureUtils.catching(FutureUtils.transform(signalsFuture, new SignalsUrlBuilder(clickUrl), AdExecutors.BACKGROUND),
          Throwable.class, new FallbackUrl(clickUrl), AdExecutors.BACKGROUND);
    }
    return FutureUtils.immediate(finalUrl);
  }

  public static void sendSecureCloseSignal(Map<String, String> map, CloseListener closeListener) {
    boolean closeSignalEnabled = FlagRegistry.INSTANCE.values.get(Flags.CLOSE_SIGNAL_ENABLED).booleanValue();
    // The listener fires only if the flag is on, "sc" is present and equals "1", and a listener
    // was passed. For example, {"sc":"0"} or an empty map does nothing.
    if (closeSignalEnabled && map.containsKey("sc") && map.get("sc").equals("1") && closeListener != null) {
      closeListener.onClose();
    }
  }
}
