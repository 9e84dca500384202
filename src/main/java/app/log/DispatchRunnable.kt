/*
 * Runnable with two jobs chosen by kind. Kind 0 archives a FileLogger's rotated logs: it deletes
 * old zips, packs every .log file into a timestamped zip, deletes the logs, then may upload the
 * zip through ScopeConfigurer. Any other kind drives a RepeatTouchListener: while the press lasts
 * it repeats the click action and posts a fresh runnable for the next one.
 */
package app.log

import android.view.View
import io.sentry.instrumentation.file.SentryFileOutputStreams
import io.sentry.instrumentation.file.SentryFileInputStreams
import app.core.RepeatTouchListener
import mq.SentryEntry
import io.sentry.Attachment
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class DispatchRunnable(val target: Any?, val argument: Any?, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            // FileLogger case
            val logger = target as FileLogger
            val throwable = argument as Throwable?
            val dir = logger.directory
            if (dir.isBlank()) {
                return
            }
            // list() returns null when the directory cannot be read, which ends the run.
            val files = java.io.File(dir).list() ?: return
            // The active file "_" has no ".log" in its name, so the file that rollFile just opened
            // is never zipped or deleted.
            val logFiles = files.filter { it.contains(".log") }

            val fileNames = mutableListOf<String>()
            for (v in logFiles) {
                fileNames.add("$dir/$v")
            }

            // Earlier archives are removed first, leaving only the zip about to be written.
            val zips = java.io.File(dir).list()
            zips?.forEach {
                if (it.contains(".zip")) {
                    java.io.File("$dir/$it").delete()
                }
            }

            val date = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val targetFile = "$dir/$date.zip"
            val files2 = fileNames.toTypedArray()
            try { SentryFileOutputStreams.Factory.d(
                    FileOutputStream(targetFile),
                    targetFile
            ).use { stream ->
                ZipOutputStream(
                        BufferedOutputStream(
                                stream
                        )
                ).use { out ->
                    val data = ByteArray(2048)
                    for (f in files2) {
                        // a file that cannot be read is skipped
                        try {
                            SentryFileInputStreams.Factory.c(FileInputStream(f), f).use { fileInputStream ->
                                BufferedInputStream(fileInputStream, data.size).use { origin ->
                                    CrashLog.verbose("Compress", "Adding: $f")
                                    // Entries keep only the base name, e.g. "/dir/x.log" is stored
                                    // as "x.log".
                                    val entry = ZipEntry(f.substring(f.lastIndexOf("/")+1))
                                    out.putNextEntry(entry)
                                    // Copies in 2048-byte chunks until read returns -1.
                                    var count = origin.read(data, 0, data.size)
                                    while (count != -1) {
                                        out.write(data, 0, count)
                                        count = origin.read(data, 0, data.size)
                                    }
                                }
                            }
                        } catch (e: IOException) {  }
                    }
                }
            } } catch (e: Exception) {  }

            // The .log files are deleted whether or not the archive was written.
            val remaining = logFiles
            remaining.forEach {
                if (it.contains(".log"))
                    java.io.File("$dir/$it").delete()
            }
            // Upload needs the logger's debugEnabled, plus either uploadEnabled or a throwable
            // from SilentCrashHandler; rotations started by writeLine pass null.
            if (logger.debugEnabled && (logger.uploadEnabled || throwable != null)) {
                val attachment = Attachment(targetFile)
                val scopeConfigurer = ScopeConfigurer(logger, attachment, throwable)
                SentryEntry.b().withScope(
                    scopeConfigurer
                )
            }
        } else {
            // RepeatTouchListener case
            val listener = target as RepeatTouchListener
            val currentView = argument as View?
            if (listener.pressed.get() && System.currentTimeMillis() - listener.lastTouchTime >= listener.intervalMillis) {
                // The timestamp is reset before the action runs, so the next interval is measured
                // from this tap.
                listener.lastTouchTime = System.currentTimeMillis()
                listener.clickAction.invoke(currentView)
                currentView?.performClick()
                // Schedule the next tap
                val nextRunnable = DispatchRunnable(listener, currentView, 1)
                listener.pendingRunnable = nextRunnable
                currentView?.postDelayed(nextRunnable, listener.intervalMillis)
            }
        }
    }
}
