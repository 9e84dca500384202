package app.log

import android.os.Build
import io.sentry.Attachment
import io.sentry.IScope
import mq.c2_2
import mq.k2_2

internal class ScopeConfigurer(val owner: FileLogger, val fileAttachment: Attachment, val throwable: Throwable?) : c2_2 {
    override fun c(scope: IScope) {
        // Same "model userId release" format as BeforeSendFilter.
        val userId = "${Build.MODEL} ${owner.userId} release"
        scope.addAttachment(fileAttachment)
        k2_2.b().captureMessage(userId)
        if (throwable != null) {
            // The original throwable stays attached as the cause.
            val newThrowable = Throwable("$userId $throwable", throwable)
            k2_2.b().captureException(newThrowable)
        }
    }
}
