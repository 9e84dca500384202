/*
 * Holds a set of Disposables and disposes them together. A volatile flag gives a fast path, and
 * each change to the set is checked again under the instance lock, so a Disposable added after
 * dispose is disposed at once. Disposal runs outside the lock, over the set taken out while
 * holding it, and failures are collected until every element has been tried. clear empties the set
 * and leaves the container open, while dispose closes it for good.
 */
package app.disposables;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.util.ExceptionHelper;
import fq.OpenHashSet;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;


public final class CompositeDisposable implements Disposable, DisposableContainer {

  /**
   * Created on the first add and set back to null by clear and dispose; it is read and changed
   * only under the lock.
   */
  public OpenHashSet<Disposable> resources;

  /**
   * Read without the lock as a shortcut and then checked again under the lock before any change.
   */
  public volatile boolean disposed;

  @Override
  public boolean remove(Disposable disposable) {
    // The Disposable is disposed only if it was found and removed.
    if (delete(disposable)) {
      disposable.dispose();
      return true;
    }
    return false;
  }

  @Override
  public boolean delete(Disposable disposables) {
    Objects.requireNonNull(disposables, "disposables is null");
    // Once disposed, the set is gone, so nothing can be removed.
    if (disposed) {
      return false;
    }
    synchronized (this) {
      if (disposed) {
        return false;
      }
      OpenHashSet<Disposable> set = resources;
      if (set != null) {
        // Linear probing from the hashed slot until the entry or an empty slot is found.
        Object[] keys = set.keys;
        int mask = set.mask;
        // For example, with a mask of 7 a mixed hash of 13 starts at slot 5; each occupied slot
        // with another entry moves the probe one slot on, wrapping from 7 to 0.
        int pos = OpenHashSet.mix(disposables.hashCode()) & mask;
        Object current = keys[pos];
        if (current != null) {
          while (!current.equals(disposables)) {
            pos = (pos + 1) & mask;
            current = keys[pos];
            if (current == null) {
              return false;
            }
          }
          // The entry is removed at its probe position, and the set's own removal keeps later
          // probe chains intact.
          set.removeEntry(pos, keys, mask);
          return true;
        }
      }
      return false;
    }
  }

  /** An RxJava 3 subscription, held and disposed like the others. */
  public boolean add(io.reactivex.rxjava3.disposables.Disposable disposable) {
    Objects.requireNonNull(disposable, "disposable is null");
    // Wraps an RxJava 3 Disposable in an adapter that forwards dispose and isDisposed, so it is
    // stored like the others. Each call makes a new adapter, so delete and remove cannot find it
    // again by passing the original.
    return add(new Disposable() {
      @Override public void dispose() { disposable.dispose(); }
      @Override public boolean isDisposed() { return disposable.isDisposed(); }
    });
  }

  @Override
  public boolean add(Disposable disposables) {
    Objects.requireNonNull(disposables, "disposable is null");
    if (!disposed) {
      synchronized (this) {
        if (!disposed) {

          OpenHashSet<Disposable> set = resources;
          if (set == null) {
            set = new OpenHashSet<Disposable>();
            resources = set;
          }
          set.add(disposables);
          return true;
        }
      }
    }
    // Reached only once the container is disposed: the argument is disposed at once and false is
    // returned.
    disposables.dispose();
    return false;
  }

  public void clear() {
    if (disposed) {
      return;
    }
    OpenHashSet<Disposable> set;
    synchronized (this) {
      if (disposed) {
        return;
      }

      // Detaches the set under the lock so that adds made meanwhile go into a fresh set, which
      // this clear does not touch.
      set = resources;
      resources = null;
    }

    disposeElements(set);
  }

  @Override
  public void dispose() {
    if (disposed) {
      return;
    }
    OpenHashSet<Disposable> set;
    synchronized (this) {
      if (disposed) {
        return;
      }
      // Set before the set is detached, so a racing add either sees the flag or lands in the set
      // that is then disposed.
      disposed = true;
      set = resources;
      resources = null;
    }

    disposeElements(set);
  }

  @Override
  public boolean isDisposed() {
    return disposed;
  }

  public void disposeElements(OpenHashSet<Disposable> set) {
    if (set == null) {
      return;
    }
    List<Throwable> errors = null;
    Object[] array = set.keys;
    // The keys array includes empty slots, which are null; the instanceof check skips them.
    for (Object o : array) {
      if (o instanceof Disposable) {
        try {
          ((Disposable) o).dispose();
        } catch (Throwable ex) {
          // Fatal errors are rethrown at once and stop the loop; any other failure is recorded and
          // the loop goes on with the remaining elements.
          Exceptions.throwIfFatal(ex);
          if (errors == null) {
            errors = new ArrayList<Throwable>();
          }
          errors.add(ex);
        }
      }
    }
    if (errors != null) {
      if (errors.size() == 1) {
        // One failure is rethrown through ExceptionHelper, and two or more are thrown as a single
        // CompositeException.
        throw ExceptionHelper.wrapOrThrow(errors.get(0));
      }
      throw new CompositeException(errors);
    }
  }

  public int size() {
    if (disposed) {
      return 0;
    }
    synchronized (this) {
      if (disposed) {
        return 0;
      }
      OpenHashSet<Disposable> set = resources;
      // Returns 0 when disposed or before the first add.
      return set != null ? set.size : 0;
    }
  }

  /** add, clear and size under the short names the callers use. */
  public boolean c(Disposable disposable) {
    return add(disposable);
  }

  public void d() {
    clear();
  }

  public int f() {
    return size();
  }
}
