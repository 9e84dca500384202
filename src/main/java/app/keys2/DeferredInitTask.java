/*
 * An Action that touches KeyReceiver.Companion and then passes ProcessYellowDisposeLog.INSTANCE to
 * AppLogger.verbose.
 */
package app.keys2;

import app.log.AppLogger;
import io.reactivex.functions.Action;

public final class DeferredInitTask implements Action {

  /**
   * Shared instance; the class has no state.
   */
  public static final DeferredInitTask INSTANCE = new DeferredInitTask();

  public DeferredInitTask() { }

  @Override
  public void run() {
    // trigger class loading of keys2
    KeyReceiver.Companion companion = KeyReceiver.Companion;
    AppLogger.verbose(ProcessYellowDisposeLog.INSTANCE);
  }

}
