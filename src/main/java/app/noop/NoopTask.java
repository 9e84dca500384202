/*
 * An Action whose behavior depends on mode. Mode 0 does nothing, and any other mode reads
 * PttManagerImpl.DEFAULT_VALUE.
 */
package app.noop;

import app.ptt.PttManagerImpl;
import io.reactivex.functions.Action;

public final class NoopTask implements Action {

  public static final NoopTask NOOP = new NoopTask(0);

  public static final NoopTask CALLBACK = new NoopTask(1);

  /**
   * 0 for NOOP, 1 for CALLBACK; every value other than 0 takes the default branch.
   */
  public final int mode;

  public NoopTask(int mode) {
    this.mode = mode;
  }

  @Override
  public void run() {
    switch (mode) {
      case 0:
        break;
      default:
        // Reading the field makes sure PttManagerImpl is initialized.
        @SuppressWarnings("unused") int crash = PttManagerImpl.DEFAULT_VALUE;
        break;
    }
  }

}
