/*
 * An Action that logs a dispose at verbose level under the chain's tag. The logged text joins the
 * chain's message, the identity hash of the watched Observable, the calling thread's Looper and "
 * doOnDispose:".
 */
package app.core;

import android.os.Looper;

import app.log.CrashLog;
import io.reactivex.Observable;
import io.reactivex.functions.Action;

public final class OnDisposeLogger implements Action {

  /**
   * Supplies the tag and message prefix for the log line.
   */
  public final StackTracePreservingSource.LoggingChain args;

  /**
   * Only its identity hash is logged, so lines from one stream can be matched.
   */
  public final Observable source;

  public OnDisposeLogger(StackTracePreservingSource.LoggingChain args, Observable source) {
    this.args = args;
    this.source = source;
  }

  @Override
  public void run() {
    /* VERBOSE */ CrashLog.verbose(args.tag, args.message + System.identityHashCode(source) + Looper.myLooper() + " doOnDispose:");
  }

}
