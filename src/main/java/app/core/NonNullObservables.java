/*
 * Builds an ObservableSource that emits the non-null arguments in their original order and then
 * completes.
 */
package app.core;

import java.util.ArrayDeque;
import java.util.Deque;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public final class NonNullObservables {

  @SafeVarargs
  public static <T> ObservableSource<? extends T> ofNonNull(T... values) {
    // With no arguments, or a single null argument, the result is an empty source that completes
    // at once.
    if (values.length == 0) {
      return Observable.empty();
    }
    if (values.length == 1) {
      if (values[0] == null) {
        return Observable.empty();
      }
      return Observable.just(values[0]);
    }

    // Nulls are dropped while copying; the deque keeps argument order for fromIterable, so (a,
    // null, b) emits a then b.
    final Deque<T> valuesDeque = new ArrayDeque<>();
    for (T value : values) {
      if (value != null) {
        valuesDeque.add(value);
      }
    }
    return Observable.fromIterable(valuesDeque);
  }

}
