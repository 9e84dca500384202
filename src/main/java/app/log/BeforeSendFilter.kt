/*
 * Decides, for each event about to be sent to Sentry, whether it goes out: it passes only when the
 * options are not in debug mode, filterEnabled is true and the exception is not a
 * SentryHttpClientException, and exception events are sent with their throwable wrapped first.
 */
package app.log

import android.os.Build
import io.sentry.Hint
import io.sentry.SentryEvent
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.exception.ExceptionMechanismException
import io.sentry.exception.SentryHttpClientException
import io.sentry.OptionsCallbacks

internal class BeforeSendFilter(private val options: SentryAndroidOptions, private val filterEnabled: Boolean, private val logger: FileLogger) : OptionsCallbacks.BeforeSend {
    override fun a(event: SentryEvent, hint: Hint): SentryEvent? {
        // An event without an ExceptionMechanismException yields null here, and null is not a
        // SentryHttpClientException, so it passes this check.
        if (!options.isDebug && filterEnabled &&
                (event.throwableMechanism as? ExceptionMechanismException)?.throwable !is SentryHttpClientException) {
            if (event.throwableMechanism as? ExceptionMechanismException != null) {
                // The wrapper's message is the device model, the user id and "release", with the
                // original throwable as its cause.
                event.throwable = Throwable("${Build.MODEL} ${logger.userId} release", event.throwable)
            }
            return event
        }
        return null
    }
}
