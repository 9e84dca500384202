package app.connection2;

import app.log.AppLogger;

import io.reactivex.functions.Action;

/**
 * Stateless action that logs a warning, so the shared INSTANCE can be reused.
 */
public final class ShutdownRunnable implements Action {
    public static final ShutdownRunnable INSTANCE = new ShutdownRunnable();

    public ShutdownRunnable() {}

    @Override
    public void run() {
        AppLogger.warning(StartEndMessageProvider.INSTANCE);
    }
}
