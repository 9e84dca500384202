/*
 * Sentry options callback that installs a BeforeSendFilter with the options, the debug flag and
 * the FileLogger that CrashLog held at construction.
 */
package app.log

import io.sentry.android.core.SentryAndroidOptions
import mq.SentryEntry

internal class OptionsConfigurer(private val debugEnabled: Boolean) : SentryEntry.OptionsConfiguration<SentryAndroidOptions> {
    private val fileLogger: FileLogger = CrashLog.fileLogger

    override fun c(options: SentryAndroidOptions) {
        options.setBeforeSend(BeforeSendFilter(options, debugEnabled, fileLogger))
    }
}
