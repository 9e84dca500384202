/*
 * A base class that runs onStart and onStop once per change between stopped and started. A private
 * lock makes start and stop mutually exclusive, and a repeated call in the same state only logs.
 */
package app.lifecycle;

import app.log.CrashLog;

public abstract class LifecycleComponent {

  /**
   * Volatile, so other threads see the latest state; it is changed only under startStopLock.
   */
  public volatile Boolean started = Boolean.FALSE;

  private final Object startStopLock = new Object();

  public final void start() {
    CrashLog.debug("b", "start " + getClass().getSimpleName());
    synchronized (startStopLock) {
      if (!started) {
        onStart();
        // Set only after onStart returns, so if onStart throws, the component stays stopped and a
        // later start tries again.
        started = true;
      }
    }
  }

  public abstract void onStart();

  public final void stop() {
    CrashLog.debug("b", "stop " + getClass().getSimpleName());
    synchronized (startStopLock) {
      if (started) {
        onStop();
        // Cleared only after onStop returns, so if onStop throws, the component still counts as
        // started.
        started = false;
      }
    }
  }

  public abstract void onStop();

}
