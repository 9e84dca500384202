/*
 * Appends timestamped lines to a file named "_" in directory and rotates it. After about 10 MiB
 * the file is renamed to a timestamped .log, a new "_" is opened, and a background
 * DispatchRunnable of kind 0 zips the .log files. CrashLog.configure sets the fields and seeds
 * bytesWritten, and nothing is written until rollFile has opened a writer.
 */
package app.log

import android.annotation.SuppressLint
import io.sentry.instrumentation.file.SentryFileOutputStreams
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date

class FileLogger {
    var bytesWritten: Long = 0
    var writer: PrintWriter? = null
    var rotationThread: Thread? = null
    var debugEnabled = false
    var uploadEnabled = false
    var directory = ""
    var userId = ""

    fun close() {
        // Errors are swallowed and writer is cleared either way, so later writeLine calls return
        // early.
        try { writer?.flush(); writer?.close() } catch (e: Exception) {  }
        writer = null
    }

    @SuppressLint("SimpleDateFormat")
    @Synchronized
    fun rollFile() {
        val target = "$directory/_"
        val file = java.io.File(target)
        // A missing or empty file is not archived; the new stream simply truncates it.
        if (file.exists() && file.length() > 0) {
            val date = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            try { file.renameTo(java.io.File("$directory/$date.log") ) } catch (e: Exception) {  }
        }
        try {
            val logFile = java.io.File(target)
            writer = PrintWriter(
                OutputStreamWriter(
                        SentryFileOutputStreams.Factory.a(
                                FileOutputStream( logFile ),
                                logFile
                        )
                , "UTF8")
            )
        } catch (e: Exception) {  }
    }

    @SuppressLint("SimpleDateFormat")
    @Synchronized
    fun writeLine(msg: String) {
        val wr = writer ?: return
        val text = "${SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date())} $msg"
        wr.println(text)
        // Counts characters, not encoded bytes or line separators, so the 10,485,760 limit is
        // approximate.
        bytesWritten += text.length
        if (bytesWritten > 1024 * 1024 * 10) {
            bytesWritten = 0
            close()
            rollFile()
            // The archive thread starts after rollFile, so the renamed file already carries the
            // .log name.
            rotationThread = Thread(DispatchRunnable(this, null, 0)  ).also { it.start() }
        }
    }
}
