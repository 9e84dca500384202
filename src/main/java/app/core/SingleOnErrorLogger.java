/*
 * A Consumer that logs an error from a Single at debug level, with the chain's message, the
 * Single's identity hash and the error.
 */
package app.core;

import app.log.CrashLog;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

public final class SingleOnErrorLogger implements Consumer {

  /**
   * Supplies the tag and message prefix for the log line.
   */
  public final StackTracePreservingSource.LoggingChain args;

  /**
   * Only its identity hash is logged.
   */
  public final Single source;

  public SingleOnErrorLogger(StackTracePreservingSource.LoggingChain args, Single source) {
    this.args = args;
    this.source = source;
  }

  @Override
  public void accept(Object t) {
    // The argument must be a Throwable; anything else fails this cast.
    final Throwable error = (Throwable) t;
    /* DEBUG */ CrashLog.debug(args.tag, args.message + System.identityHashCode(source) + " onError:" + error);
  }

}
