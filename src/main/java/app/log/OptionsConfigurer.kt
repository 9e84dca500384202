package app.log

import io.sentry.android.core.SentryAndroidOptions
import mq.k2_2

internal class OptionsConfigurer(private val debugEnabled: Boolean) : k2_2.a_2<SentryAndroidOptions> {
    private val fileLogger: FileLogger = CrashLog.fileLogger

    override fun c(options: SentryAndroidOptions) {
        // The flag is fixed at construction; each configure call builds a new filter.
        options.setBeforeSend(BeforeSendFilter(options, debugEnabled, fileLogger))
    }
}
