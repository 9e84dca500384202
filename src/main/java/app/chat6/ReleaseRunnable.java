package app.chat6;

import app.connection2.ConnectEndLogger;
import app.log.AppLogger;
import io.reactivex.functions.Action;

/**
 * EMPTY and LOG_CONNECT_END cover both behaviours. Building one with any nonzero value acts
 * exactly like LOG_CONNECT_END.
 */
public final class ReleaseRunnable implements Action {
    public static final ReleaseRunnable EMPTY = new ReleaseRunnable(0);
    public static final ReleaseRunnable LOG_CONNECT_END = new ReleaseRunnable(1);

    // 0 does nothing, any other value logs the connection end
    public final int which;

    public ReleaseRunnable(int which) {
        this.which = which;
    }

    @Override
    public void run() {
        if (which == 0) {
            return;
        }
        AppLogger.warning(ConnectEndLogger.INSTANCE);
    }
}
