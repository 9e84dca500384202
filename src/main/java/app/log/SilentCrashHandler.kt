/*
 * Reports a caught throwable silently, at most once a minute, and all the work happens in the
 * constructor. Throwables whose class is in ignoredTypes, a repeat of the previous throwable, and
 * any throwable within 60 s of the last report are only printed and logged through
 * CrashLog.debugSentry. Otherwise, with debug on, the throwable is queued through the controller's
 * worker. Its stack trace then goes to the log file, which is rotated and archived with the
 * throwable attached. The companion fields carry this state between calls.
 */
package app.log

import android.os.SystemClock
import android.util.Log
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date
import javax.net.ssl.SSLHandshakeException
import kotlin.math.abs

class SilentCrashHandler(e: Throwable) {
    init {
        val now = SystemClock.elapsedRealtime()
        // Matching is by exact class, so subclasses of the listed types are still reported.
        if (ignoredTypes.contains(e.javaClass)) {
            e.printStackTrace()
            CrashLog.debugSentry("CrashSilentHandler", "ignored list $e trace=${Log.getStackTraceString(e)}")
        } else if (lastThrowable != null && lastThrowable == e) {
            e.printStackTrace()
            CrashLog.debugSentry("CrashSilentHandler", "ignored repeated=${++repeatCount} $e trace=${Log.getStackTraceString(e)}")
        } else if (abs(now - lastReportTime) < 60000) {
            e.printStackTrace()
            CrashLog.debugSentry("CrashSilentHandler", "ignored delta=${now-lastReportTime} $e trace=${Log.getStackTraceString(e)}")
        } else {
            if (CrashLog.debugEnabled) {
                // Queue the throwable as a non-fatal report on the reporter's background worker
                val controller: n0.s_2 = j0.h_2.a().a.g
                val thread = Thread.currentThread()
                val timestamp = System.currentTimeMillis()
                val worker: n0.h_2 = controller.e
                worker.b(n0.i_2(n0.u_2(controller, timestamp, e, thread)))
            }
            val logger = CrashLog.fileLogger
            val writer = logger.writer
            if (writer != null) {
                writer.println("${SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date())} ${Log.getStackTraceString(e)}")
                logger.close()
                logger.rollFile()
                // Passing e lets DispatchRunnable upload even when uploadEnabled is off, provided
                // debug is on.
                logger.rotationThread = Thread(DispatchRunnable(logger, e, 0)).also { it.start() }
                logger.bytesWritten = 0
            }
            e.printStackTrace()
            repeatCount = 0
            lastReportTime = SystemClock.elapsedRealtime()
        }
        // Set on every call, including ignored ones, so the repeat check compares against the last
        // throwable seen, not the last one reported.
        lastThrowable = e
    }

    companion object {
        var lastThrowable: Throwable? = null
        var repeatCount: Int = 0
        val ignoredTypes: Array<Class<out Throwable>> = arrayOf( SocketTimeoutException::class.java, ConnectException::class.java, SSLHandshakeException::class.java, HttpException::class.java, UnknownHostException::class.java )
        var lastReportTime = -120000L
    }
}
