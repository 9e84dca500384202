/*
 * A BiConsumer that logs the outcome of a Single at verbose level, writing the chain's message,
 * the Single's identity hash and the success value.
 */
package app.core;

import app.log.CrashLog;
import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;

public final class SingleOnEventLogger implements BiConsumer {

  /**
   * Supplies the tag and message prefix for the log line.
   */
  public final StackTracePreservingSource.LoggingChain args;

  /**
   * Only its identity hash is logged.
   */
  public final Single source;

  public SingleOnEventLogger(StackTracePreservingSource.LoggingChain args, Single source) {
    this.args = args;
    this.source = source;
  }

  @Override
  public void accept(Object t1, Object t2) {
    // The second argument must be a Throwable or null for this cast; only the first argument
    // reaches the log.
    final Throwable error = (Throwable) t2;
    /* VERBOSE */ CrashLog.verbose(args.tag, args.message + System.identityHashCode(source) + " doOnEvent:" + t1);
  }

}
