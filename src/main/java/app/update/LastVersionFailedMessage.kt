/*
 * Builds a log line naming the error's class and message plus an isSpeak flag, which is true
 * exactly when the UpdateManager does not treat the error as retryable.
 */
package app.update

import unnamed.LogBuilder

class LastVersionFailedMessage(private val error: Throwable, private val speechFilter: UpdateManager) : () -> Any? {
    override fun invoke() = LogBuilder.create("getLastVersion failed: ")
        .append(error.javaClass.simpleName).append(": ")
        .append(error.message)
        .append(" isSpeak=").append(!speechFilter.isRetryableError(error))
        .toString()
}
