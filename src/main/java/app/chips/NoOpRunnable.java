/*
 * A shared Runnable that does nothing when run, for places that require a callback.
 */
package app.chips;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public void run() {

    }
}
