/*
 * An Action that logs a dispose of a Single at verbose level. It writes the chain's message and
 * the Single's identity hash; unlike the Observable loggers, it adds no Looper.
 */
package app.core;

import app.log.CrashLog;
import io.reactivex.Single;
import io.reactivex.functions.Action;

public final class SingleOnDisposeLogger implements Action {

  /**
   * Supplies the tag and message prefix for the log line.
   */
  public final StackTracePreservingSource.LoggingChain args;

  /**
   * Only its identity hash is logged.
   */
  public final Single source;

  public SingleOnDisposeLogger(StackTracePreservingSource.LoggingChain args, Single source) {
    this.args = args;
    this.source = source;
  }

  @Override
  public void run() {
    /* VERBOSE */ CrashLog.verbose(args.tag, args.message + System.identityHashCode(source) + " doOnDispose:");
  }

}
