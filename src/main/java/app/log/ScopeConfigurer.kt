/*
 * Scope callback run by DispatchRunnable: it adds the zipped logs to the scope and sends a message
 * with the device model and user id, and when a throwable caused the upload it also sends that
 * throwable wrapped in one whose message carries the same text.
 */
package app.log

import android.os.Build
import io.sentry.Attachment
import io.sentry.IScope
import mq.ScopeCallback
import mq.SentryEntry

internal class ScopeConfigurer(val owner: FileLogger, val fileAttachment: Attachment, val throwable: Throwable?) : ScopeCallback {
    override fun c(scope: IScope) {
        val userId = "${Build.MODEL} ${owner.userId} release"
        scope.addAttachment(fileAttachment)
        SentryEntry.b().captureMessage(userId)
        if (throwable != null) {
            val newThrowable = Throwable("$userId $throwable", throwable)
            SentryEntry.b().captureException(newThrowable)
        }
    }
}
