package app.connection2;

import app.log.AppLogger;

import io.reactivex.functions.Action;

/**
 * Stateless action that logs a warning, so the shared INSTANCE can be reused.
 */
public final class FlushRunnable implements Action {
    public static final FlushRunnable INSTANCE = new FlushRunnable();

    public FlushRunnable() {

    }

    @Override
    public void run() {
        AppLogger.warning(ReconnectEndMessage.INSTANCE);
    }
}
