/*
 * Inverts a SortOrder by swapping the arguments it passes to the wrapped forward order, so
 * compare(a, b) returns forward.compare(b, a).
 */
package ads.core;

import java.io.Serializable;

import javax.annotation.CheckForNull;

/**
 * An ordering that uses the reverse of a given order.
 */
public final class ReversedOrder<T> extends SortOrder<T>
    implements Serializable {
  public final SortOrder<? super T> forwardOrdering;

  public ReversedOrder(SortOrder<? super T> forwardOrdering) {
    this.forwardOrdering = forwardOrdering;
  }

  @Override
  public final int compare(T a, T b) {
    return forwardOrdering.compare(b, a);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final <S extends T> SortOrder<S> reverse() {
    // Reversing a reversal hands back the stored forward order instead of adding another wrapper.
    return (SortOrder<S>) forwardOrdering;
  }

  @Override
  public final boolean equals(@CheckForNull Object object) {
    if (object == this) {
      return true;
    }
    if (object instanceof ReversedOrder) {
      ReversedOrder<?> that = (ReversedOrder<?>) object;
      // Two reversals are equal exactly when their forward orders are equal.
      return this.forwardOrdering.equals(that.forwardOrdering);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Negating the forward hash keeps reversals of equal orders hashing alike, which matches
    // equals.
    return -forwardOrdering.hashCode();
  }

  @Override
  public final String toString() {
    return forwardOrdering.toString().concat(".reverse()");
  }
}
