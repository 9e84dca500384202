/*
 * A Disposable that runs its Runnable the first time it is disposed. It holds the Runnable in an
 * atomic reference, and a null reference means disposed.
 */
package app.disposables;

import io.reactivex.disposables.Disposable;
import java.util.concurrent.atomic.AtomicReference;

public final class RunnableDisposable extends AtomicReference<Runnable> implements Disposable {

  public RunnableDisposable(Runnable value) {
    super(value);
  }

  @Override
  public void dispose() {
    // getAndSet hands the Runnable to just one caller, so it runs at most once even when dispose
    // is called from several threads at the same time.
    if (get() != null) {
      Runnable r = getAndSet(null);
      if (r != null) {
        r.run();
      }
    }
  }

  @Override
  public boolean isDisposed() {
    // This is true once disposed, and also from the start when the constructor was given null.
    return get() == null;
  }

  @Override
  public String toString() {
    return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
  }
}
