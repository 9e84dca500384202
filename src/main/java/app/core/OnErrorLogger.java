/*
 * A Consumer that logs an error signal at debug level under the chain's tag, adding the watched
 * Observable's identity hash, the current Looper and the error itself.
 */
package app.core;

import android.os.Looper;

import app.log.CrashLog;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public final class OnErrorLogger implements Consumer {

  /**
   * Supplies the tag and message prefix for the log line.
   */
  public final StackTracePreservingSource.LoggingChain args;

  /**
   * Only its identity hash is logged, to tell streams apart.
   */
  public final Observable source;

  public OnErrorLogger(StackTracePreservingSource.LoggingChain args, Observable source) {
    this.args = args;
    this.source = source;
  }

  @Override
  public void accept(Object t) {
    // The argument must be a Throwable; anything else fails this cast.
    final Throwable error = (Throwable) t;
    /* DEBUG */ CrashLog.debug(args.tag, args.message + System.identityHashCode(source) + Looper.myLooper() + " onError:" + error);
  }

}
