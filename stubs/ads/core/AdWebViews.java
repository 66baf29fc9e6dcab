package ads.core;

// Stand-ins for the ad SDK's web view, its client and gmsg handlers (the SDK is not served here).

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.internal.zzb;
import com.google.android.gms.internal.ads.zzbfi;

import com.google.common.util.concurrent.ListenableFuture;

interface AdWebView {
  UrlAppender getUrlAppender();

  Context getContext();

  View getView();

  Activity getHostActivity();

  ListenableFuture<String> getLoadFuture();

  void registerHandler(String path, GmsgHandler<?> handler);

  void loadContent(String baseUrl, String data, String historyUrl);
}

interface UrlAppender {
  boolean canAppend(Uri uri);

  Uri append(Uri uri, Context context, View view, Activity activity) throws UrlAppendException;
}

final class UrlAppendException extends Exception {
  UrlAppendException(String message) {
    super(message);
  }
}

interface AdScriptHost {
}

interface AdWebViewClient {
}

/** The client of a wrapped web view: tells the load callback when the content has loaded. */
final class AdWebViewClientImpl implements AdWebViewClient {
  FutureLoadCallback loadCallback;

  void initialize(CompositeAdListener adListener, CompositeAdListener appEventListener,
      CompositeAdListener overlayListener, CompositeAdListener gmsgListener,
      CompositeAdListener contentListener, boolean customClose, Object adWebViewListener,
      zzb clickHandler, Object sizeListener, Object openListener, ClickTracker clickTracker,
      RequestLogger requestLogger, LoadMonitor loadMonitor, EventReporter eventReporter,
      Object impressionListener, CompositeAdListener clickListener) {
    // The SDK routes the web view's events to these; the stand-in's only event is the page load.
  }

  void onPageFinished() {
    if (loadCallback != null) {
      loadCallback.onLoaded();
    }
  }
}

/** A web view and the client that watches it. */
class AdWebViewWrapper implements AdWebView {
  final AdWebView delegate;
  final AdWebViewClientImpl client = new AdWebViewClientImpl();

  AdWebViewWrapper(AdWebView delegate) {
    this.delegate = delegate;
  }

  AdWebViewClient getClient() {
    return client;
  }

  @Override
  public UrlAppender getUrlAppender() {
    return delegate.getUrlAppender();
  }

  @Override
  public Context getContext() {
    return delegate.getContext();
  }

  @Override
  public View getView() {
    return delegate.getView();
  }

  @Override
  public Activity getHostActivity() {
    return delegate.getHostActivity();
  }

  @Override
  public ListenableFuture<String> getLoadFuture() {
    return delegate.getLoadFuture();
  }

  @Override
  public void registerHandler(String path, GmsgHandler<?> handler) {
    delegate.registerHandler(path, handler);
  }

  @Override
  public void loadContent(String baseUrl, String data, String historyUrl) {
    delegate.loadContent(baseUrl, data, historyUrl);
  }
}

interface WebViewFactory {
  AdWebView create(zzbfi nativeAdInfo, AdRequestParams params, RequestConfig config)
      throws WebViewCreationException;
}

final class WebViewCreationException extends Exception {
  WebViewCreationException(String message) {
    super(message);
  }
}

final class ListenerSource {
  final CompositeAdListener listener = new CompositeAdListener();
}

final class SignalsLoaderContext {
  final Context context;
  final WebViewFactory webViewFactory;
  final ListenerSource listenerSource = new ListenerSource();
  final ClickTracker clickTracker = new ClickTracker();
  final RequestLogger requestLogger = new RequestLogger();
  final LoadMonitor loadMonitor = new LoadMonitor();
  final EventReporter eventReporter = new EventReporter();

  SignalsLoaderContext(Context context, WebViewFactory webViewFactory) {
    this.context = context;
    this.webViewFactory = webViewFactory;
  }
}

final class CompositeAdListener {
}

final class ClickTracker {
}

final class RequestLogger {
}

final class LoadMonitor {
}

final class EventReporter {
}

final class AdRequestParams {
}

final class RequestConfig {
}

interface AdRequestInfo {
}

interface AdResponseCallback {
}

abstract class AdLoaderStub {
}

interface RemoteAdInterface {
}

abstract class BaseBinder {
  final String descriptor;

  BaseBinder(String descriptor) {
    this.descriptor = descriptor;
  }
}

interface CloseListener {
  void onClose();
}

interface GmsgHandler<T> {
}

final class HandlerRegistry {
}

final class ActionHandler implements GmsgHandler<AdWebView> {
}

final class EventHandler implements GmsgHandler<AdWebView> {
}

final class GenericActionHandler implements GmsgHandler<Object> {
}

final class StateHandler implements GmsgHandler<AdWebView> {
}

final class CommandHandler implements GmsgHandler<AdWebView> {
}

final class SwitchHandler implements GmsgHandler<AdWebView> {
  final int mode;

  SwitchHandler(int mode) {
    this.mode = mode;
  }
}

final class ScriptHostHandler implements GmsgHandler<AdScriptHost> {
}

final class SelectableHandler<T> implements GmsgHandler<T> {
  final int mode;

  SelectableHandler(int mode) {
    this.mode = mode;
  }
}

final class MessageHandler implements GmsgHandler<AdWebView> {
}

final class RequestHandler implements GmsgHandler<AdWebView> {
}

final class SignalHandler implements GmsgHandler<AdWebView> {
}

final class NativeAdViewSignalsHandler implements GmsgHandler<AdWebView> {
}

final class NativeClickMetaHandler implements GmsgHandler<AdWebView> {
}
