package app.taskmanager2;

import app.setup.StatusIndicator;
import io.reactivex.functions.Action;

import java.io.IOException;
import java.io.InputStream;

/**
 * The type code alone decides the cast, so an object of the wrong kind throws ClassCastException
 * in run. A null object is skipped without error.
 */
public final class CloseTask implements Action {
    // 0 = InputStream, any other type = StatusIndicator
    public final Object taskToClose;
    public final int type;

    public CloseTask(Object toClose, int type) {
        this.type = type;
        this.taskToClose = toClose;
    }

    @Override
    public void run() throws IOException {
        switch (type) {
            case 0: {
                InputStream stream = (InputStream) taskToClose;
                if (stream != null) {
                    stream.close();
                }
                break;
            }
            default: {
                StatusIndicator statusIndicator = (StatusIndicator) taskToClose;
                if (statusIndicator != null) {
                    statusIndicator.close();
                }
                break;
            }
        }
    }
}
