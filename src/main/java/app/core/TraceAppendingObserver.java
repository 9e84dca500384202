/*
 * An Observer that forwards every signal to the downstream observer unchanged, except errors.
 * Before passing an error on, it puts the stack trace held by its StackTracePreservingSource in
 * front of the error's own frames. No state is kept apart from the two references.
 */
package app.core;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public final class TraceAppendingObserver implements Observer<Object> {

  /**
   * Shared with the operator, so a trace stored there after subscription is still used.
   */
  public final StackTracePreservingSource trace;

  /**
   * Receives every signal, in the same order it arrived.
   */
  public final Observer downstream;

  public TraceAppendingObserver(StackTracePreservingSource trace, Observer downstream) {
    this.trace = trace;
    this.downstream = downstream;
  }

  @Override
  public void onSubscribe(Disposable d) {
    downstream.onSubscribe(d);
  }

  @Override
  public void onNext(Object value) {
    downstream.onNext(value);
  }

  @Override
  public void onError(final Throwable e) {
    // This is read when the error arrives, not when the observer is built.
    final StackTraceElement[] topTrace = trace.stackTrace;

    // Prepends the captured stack trace to the error's own trace.
    try {
      final StackTraceElement[] bottomTrace = e.getStackTrace();
      // For example, 3 captured frames and 5 of the error's own give an 8-frame array, with the
      // captured frames first.
      final StackTraceElement[] mergedTrace = new StackTraceElement[topTrace.length + bottomTrace.length];
      System.arraycopy(topTrace, 0, mergedTrace, 0, topTrace.length);
      System.arraycopy(bottomTrace, 0, mergedTrace, topTrace.length, bottomTrace.length);
      e.setStackTrace(mergedTrace);
    } catch (NullPointerException ignored) {
      // Without a captured trace the error is passed on unchanged.
    }

    // This runs whether or not the merge succeeded, so the error always reaches downstream.
    downstream.onError(e);
  }

  @Override
  public void onComplete() {
    downstream.onComplete();
  }

}
