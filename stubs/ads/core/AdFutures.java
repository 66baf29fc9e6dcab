package ads.core;

// Stand-ins for the ad SDK's future types (the SDK is not served here), handing on to guava.

import com.google.common.base.Function;
import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

interface AsyncResult<V> extends ListenableFuture<V> {
}

interface Mapper<I, O> extends Function<I, O> {
}

interface AsyncTransform {
  AsyncResult generateAdSignals(Object obj) throws WebViewCreationException;
}

final class ChainableFuture<V> extends ForwardingListenableFuture.SimpleForwardingListenableFuture<V>
    implements AsyncResult<V> {
  private ChainableFuture(ListenableFuture<V> delegate) {
    super(delegate);
  }

  static <V> ChainableFuture<V> from(ListenableFuture<V> future) {
    return new ChainableFuture<>(future);
  }
}

class CancellableTask<V> extends AbstractFuture<V> implements AsyncResult<V> {
  protected boolean complete(V value) {
    return set(value);
  }
}

/** Completes with the value it was made with once its load callback fires. */
final class SettableAdFuture<V> extends CancellableTask<V> {
  final V result;

  SettableAdFuture(V result) {
    this.result = result;
  }
}

final class FutureLoadCallback {
  final SettableAdFuture future;

  FutureLoadCallback(SettableAdFuture future) {
    this.future = future;
  }

  void onLoaded() {
    future.complete(future.result);
  }
}

/** Runs transform on the delegate's value when it is done, and fails as the delegate or transform does. */
abstract class TransformFuture extends CancellableTask<Object> implements Runnable {
  final ListenableFuture<?> delegate;
  final Object function;

  TransformFuture(ListenableFuture<?> delegate, Object function) {
    this.delegate = delegate;
    this.function = function;
  }

  TransformFuture runOn(Executor executor) {
    delegate.addListener(this, executor);
    return this;
  }

  public abstract Object transform(Object function, Object input);

  public abstract void setValue(Object value);

  @Override
  public void run() {
    try {
      setValue(transform(function, Futures.getDone(delegate)));
    } catch (ExecutionException e) {
      setException(e.getCause());
    } catch (RuntimeException | Error e) {
      setException(e);
    }
  }
}

final class FutureUtils {
  static <V> AsyncResult<V> immediate(V value) {
    return ChainableFuture.from(Futures.immediateFuture(value));
  }

  static <V, X extends Throwable> AsyncResult<V> catching(ListenableFuture<? extends V> input,
      Class<X> type, Mapper<? super X, ? extends V> fallback, Executor executor) {
    return ChainableFuture.from(Futures.catching(input, type, fallback, executor));
  }

  static <I, O> AsyncResult transform(ListenableFuture<I> input, Mapper<? super I, ? extends O> mapper,
      Executor executor) {
    return new FunctionFuture<I, O>(ChainableFuture.from(input), mapper).runOn(executor);
  }
}

final class AdExecutors {
  static final Executor BACKGROUND = Executors.newCachedThreadPool(
      new ThreadFactoryBuilder().setDaemon(true).setNameFormat("ad-background-%d").build());
}

/** Signals for a click when the ad's load future failed: none. */
final class SignalsFallback implements Mapper<Throwable, String> {
  static final SignalsFallback INSTANCE = new SignalsFallback();

  @Override
  public String apply(Throwable failure) {
    return null;
  }
}

/** Adds the ad's signals to the click URL as its "ms" parameter. */
final class SignalsUrlBuilder implements Mapper<String, String> {
  final String clickUrl;

  SignalsUrlBuilder(String clickUrl) {
    this.clickUrl = clickUrl;
  }

  @Override
  public String apply(String signals) {
    return signals == null ? clickUrl : UrlUtils.appendQueryParameter(clickUrl, "ms", signals).toString();
  }
}

final class FallbackUrl implements Mapper<Throwable, String> {
  final String clickUrl;

  FallbackUrl(String clickUrl) {
    this.clickUrl = clickUrl;
  }

  @Override
  public String apply(Throwable failure) {
    return clickUrl;
  }
}
