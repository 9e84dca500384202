/*
 * Reports download progress by logging each value divisible by 5 and asking the owner's downloader
 * to show a notification.
 */
package app.update2

import app.log.AppLogger
import app.download.ProgressListener

class DownloadProgressListener(private val owner: UpdateManager) : ProgressListener {

    class ProgressLogMessage(private val progress: Int) : () -> String {
        override fun invoke() = buildString {
            append("setupVersionUpdate progress=")
            append(progress)
        }
    }

    override fun onProgress(progress: Int) {
        // Values 0, 5 and 10 pass while 7 is skipped. The !! arguments are evaluated only when
        // downloader is non-null.
        if (progress % 5 == 0) {
            AppLogger.verbose(ProgressLogMessage(progress))
            owner.downloader?.showProgressNotification(
                owner.context!!,
                owner.availableVersion!!,
                progress
            )
        }
    }

}
