/*
 * Creates an ad web view for native ad signals and returns a future tied to its page load.
 * generateAdSignals gets the view from the loader context's factory and wires its client to the
 * shared composite listener and the context's trackers. It then registers the gmsg handlers,
 * installs a load callback holding the future, and only then loads signalName and signalValue.
 * Everything must be attached before loading starts, so that handlers and the callback are in
 * place when the page reports back.
 */
package ads.core;

import com.google.android.gms.ads.internal.zzb;
import com.google.android.gms.internal.ads.zzbfi;

/**
 * Creates a web view serving native ad signals and resolves once it has loaded.
 */
public final class SignalsGenerator implements AsyncTransform {
  public final SignalsLoaderContext loaderContext;
  public final zzbfi nativeAdInfo;
  public final AdRequestParams adRequestParams;
  public final RequestConfig requestConfig;
  public final String signalName;
  public final String signalValue;

  @Override
  public final AsyncResult generateAdSignals(Object obj)
      throws WebViewCreationException {
    // A WebViewCreationException from the factory propagates to the caller, and no future is
    // created.
    AdWebView webView = loaderContext.webViewFactory.create(nativeAdInfo, adRequestParams, requestConfig);
    SettableAdFuture future = new SettableAdFuture<>(webView);
    CompositeAdListener listener = loaderContext.listenerSource.listener;
    // The casts assume the factory returns an AdWebViewWrapper whose client is an
    // AdWebViewClientImpl. Any other type fails with ClassCastException.
    AdWebViewWrapper wrapper = (AdWebViewWrapper) webView;
    AdWebViewClient client = wrapper.getClient();
    zzb clickHandler = new zzb(loaderContext.context, null, null);
    ClickTracker clickTracker = loaderContext.clickTracker;
    RequestLogger requestLogger = loaderContext.requestLogger;
    LoadMonitor loadMonitor = loaderContext.loadMonitor;
    EventReporter eventReporter = loaderContext.eventReporter;
    ((AdWebViewClientImpl) client).initialize(listener, listener, listener, listener, listener, false, null,
        clickHandler, null, null, clickTracker, requestLogger, loadMonitor, eventReporter, null, listener);
    // The native ad view signals handler is registered only when its flag is on. The click meta
    // handler is registered every time.
    if (FlagRegistry.INSTANCE.values.get(Flags.NATIVE_AD_VIEW_SIGNALS_ENABLED).booleanValue()) {
      wrapper.delegate.registerHandler("/getNativeAdViewSignals", AdUrlHelper.nativeAdViewSignalsHandler);
    }
    wrapper.delegate.registerHandler("/getNativeClickMeta", AdUrlHelper.nativeClickMetaHandler);
    // The callback must be installed before loadContent, so that the load outcome reaches the
    // future returned below.
    AdWebViewClient loadClient = wrapper.getClient();
    ((AdWebViewClientImpl) loadClient).loadCallback = new FutureLoadCallback(future);
    wrapper.delegate.loadContent(signalName, signalValue, null);
    return future;
  }

  public SignalsGenerator(SignalsLoaderContext loaderContext, zzbfi nativeAdInfo, AdRequestParams adRequestParams,
      RequestConfig requestConfig, String signalName, String signalValue) {
    this.loaderContext = loaderContext;
    this.nativeAdInfo = nativeAdInfo;
    this.adRequestParams = adRequestParams;
    this.requestConfig = requestConfig;
    this.signalName = signalName;
    this.signalValue = signalValue;
  }
}
