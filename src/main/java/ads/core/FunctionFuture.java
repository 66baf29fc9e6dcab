package ads.core;

/**
 * Future that applies a {@link Mapper} to the result of another future.
 */
public final class FunctionFuture<I, O> extends TransformFuture {

  public FunctionFuture(AsyncResult<? extends I> delegate, Mapper<? super I, ? extends O> mapper) {
    super(delegate, mapper);
  }

  @Override
  public final Object transform(Object mapper, Object input) {
    // Applies the mapper to the delegate's result; the mapper's return value becomes this future's
    // value.
    return ((Mapper) mapper).apply(input);
  }

  @Override
  public final void setValue(Object value) {
    // Completes this future with the mapped value.
    complete(value);
  }
}
