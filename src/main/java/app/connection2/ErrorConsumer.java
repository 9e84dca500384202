package app.connection2;

import app.log.SilentCrashHandler;

import io.reactivex.functions.Consumer;

/**
 * DISABLE_HINT and DISABLE_HINT_ALT behave the same; only kind 0 differs.
 */
public final class ErrorConsumer implements Consumer, io.sentry.util.HintCallbacks.HintConsumer {
    public static final ErrorConsumer LOG_ERROR = new ErrorConsumer(0);
    public static final ErrorConsumer DISABLE_HINT = new ErrorConsumer(1);
    public static final ErrorConsumer DISABLE_HINT_ALT = new ErrorConsumer(2);

    // 0 reports a throwable, any other kind clears the flag of a Sentry hint
    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object t) {
        // Any kind other than 0 casts the argument to the hint type, so passing a Throwable there
        // throws ClassCastException.
        switch (kind) {
            default:
                ((io.sentry.hints.RetryableHint) t).c(false);
                break;
            case 0:
                Throwable throwable = (Throwable)t;
                new SilentCrashHandler(throwable);
                break;
        }
    }
}
