/*
 * Wires logging and stack-trace help into RxJava streams. LoggingChain wraps an Observable or a
 * Single in side-effect operators, each handing one lifecycle signal to a logger object that
 * shares the chain's tag and message. The outer class is an Observable operator: it wraps each
 * subscriber in a TraceAppendingObserver, which reads the stackTrace array kept here.
 */
package app.core;

import io.reactivex.internal.operators.single.SingleDoOnDispose;
import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.internal.operators.single.SingleDoOnEvent;
import io.reactivex.internal.operators.single.SingleDoOnSubscribe;
import app.call9.CallUsersHandler;
import app.lwp.handlers.ListenerRunnable;
import app.lwp.handlers.SentryScopeConfigurer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public final class StackTracePreservingSource<T> implements io.reactivex.ObservableOperator<T, T> {

  /**
   * Read by each TraceAppendingObserver when an error passes; while it is null, errors go
   * downstream with their own trace unchanged.
   */
  public StackTraceElement[] stackTrace;

  // Logs the lifecycle events of a stream under the given tag.
  public static final class LoggingChain<R> implements ObservableTransformer<R, R> {

    public String tag;

    public String message;

    public LoggingChain(String tag, String message) {
      this.tag = tag;
      this.message = message;
    }

    /**
     * Builds the wrappers from the inside out: event, then error, then subscribe, with dispose
     * outermost. Every logger receives the bare upstream rather than the stage it sits in, so all
     * lines for one Single carry the same identity hash.
     */
    public SingleSource<R> applyToSingle(Single<R> upstream) {
      SingleOnEventLogger onEventLogger = new SingleOnEventLogger(this, upstream);
      SingleDoOnEvent doOnEvent = new SingleDoOnEvent<>(upstream, onEventLogger);
      SingleOnErrorLogger onErrorLogger = new SingleOnErrorLogger(this, upstream);
      SingleDoOnError doOnError = new SingleDoOnError<>(doOnEvent, onErrorLogger);
      SingleOnSubscribeLogger onSubscribeLogger = new SingleOnSubscribeLogger(this, upstream);
      SingleDoOnSubscribe doOnSubscribe = new SingleDoOnSubscribe<>(doOnError, onSubscribeLogger);
      SingleOnDisposeLogger onDisposeLogger = new SingleOnDisposeLogger(this, upstream);
      return new SingleDoOnDispose<>(doOnSubscribe, onDisposeLogger);
    }

    @Override
    public ObservableSource<R> apply(Observable<R> upstream) {
      // Each handler receives this chain and the original upstream, so the logged identity hash
      // names the source stream, not the intermediate stage that produced the signal.
      return upstream.doOnNext(new CallUsersHandler(this, upstream)).doOnError(new OnErrorLogger(this, upstream))
              .doOnComplete(new OnCompleteLogger(this, upstream))
              .doOnSubscribe(new SentryScopeConfigurer(this, upstream, 1))
              .doOnTerminate(new ListenerRunnable(this, upstream, 1))
              .doOnDispose(new OnDisposeLogger(this, upstream));
    }
  }

  /** Lets every signal pass, with the captured trace put in front of an error's own. */
  @Override
  public io.reactivex.Observer<? super T> apply(io.reactivex.Observer<? super T> observer) {
    // Each subscriber gets its own wrapper, and all of them read this operator's one trace array.
    return new TraceAppendingObserver(this, observer);
  }
}
