package app.chat6;

import app.log.AppLogger;
import io.reactivex.functions.Action;

/**
 * The mapping is the reverse of ReleaseRunnable: here 0 is the active instance and every other
 * value is a no-op.
 */
public final class StartRunnable implements Action {
    public static final StartRunnable LOG_THUMBNAIL = new StartRunnable(0);
    public static final StartRunnable EMPTY = new StartRunnable(1);

    // 0 logs the thumbnail download, any other value does nothing
    public final int which;

    public StartRunnable(int which) {
        this.which = which;
    }

    @Override
    public void run() {
        if (which != 0) {
            return;
        }
        AppLogger.verbose(ThumbnailDownloadSuccessLog.INSTANCE);
    }
}
