/*
 * A Consumer that logs a subscription to a Single at verbose level, with the chain's message, the
 * Single's identity hash and the Disposable handed to the subscriber.
 */
package app.core;

import io.reactivex.disposables.Disposable;
import app.log.CrashLog;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

public final class SingleOnSubscribeLogger implements Consumer {

  /**
   * Supplies the tag and message prefix for the log line.
   */
  public final StackTracePreservingSource.LoggingChain args;

  /**
   * Only its identity hash is logged.
   */
  public final Single source;

  public SingleOnSubscribeLogger(StackTracePreservingSource.LoggingChain args, Single source) {
    this.args = args;
    this.source = source;
  }

  @Override
  public void accept(Object t) {
    // The argument must be a Disposable; its toString text is what gets logged.
    final Disposable disposable = (Disposable) t;
    /* VERBOSE */ CrashLog.verbose(args.tag, args.message + System.identityHashCode(source) + " onSubscribe:" + disposable);
  }

}
