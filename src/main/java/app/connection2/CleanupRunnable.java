package app.connection2;

import app.log.AppLogger;

import io.reactivex.functions.Action;

/**
 * Stateless action that logs a warning, so the shared INSTANCE can be reused.
 */
public final class CleanupRunnable implements Action {
    public static final CleanupRunnable INSTANCE = new CleanupRunnable();

    public CleanupRunnable() {}

    @Override
    public void run() {
        AppLogger.warning(ReconnectEndLog.INSTANCE);
    }
}
