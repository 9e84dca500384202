/*
 * Central logging facade whose flags decide where each log call goes: to j0.h_2.a().b when
 * debugEnabled, to logcat when logcatEnabled, and always to the shared fileLogger, which only
 * writes while it holds an open writer. configure must run first. It copies the flags and user id
 * into fileLogger, installs the Sentry before-send filter through OptionsConfigurer, and opens or
 * closes the log file. Invoking the object with a throwable hands it to SilentCrashHandler. Each
 * log method returns the logcat call's result, or 0 when logcat is off.
 */
package app.log

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.TaskCompletionSource
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroidInit
import io.sentry.android.core.SentryLogcat
import io.sentry.SentryLevel
import java.io.File
import kotlin.jvm.JvmStatic
import app.callbacks.f0_2
import app.callbacks.z_2
import o0.k_2
import o0.i_2
import o0.b_2

/**
 * Utility for detailed logging.
 */
object CrashLog {

    /**
     * Also read by SilentCrashHandler, and copied into fileLogger where DispatchRunnable uses it
     * to gate uploads.
     */
    var debugEnabled = false
    var logcatEnabled = false
    var uploadEnabled = false
    /**
     * Empty until configure receives userV; the copy in fileLogger goes into report messages.
     */
    var userId = ""

    /**
     * OptionsConfigurer captures this instance when it is constructed, so replacing it after
     * configure leaves the filter holding the old logger.
     */
    @JvmStatic var fileLogger = FileLogger()

    /** `CrashLog(e)`: the throwable reported silently, as the gateway and boot callbacks call it. */
    operator fun invoke(e: Throwable) { SilentCrashHandler(e) }

    /**
     * First configure to provide the instance with proper data
     */
    @JvmStatic
    fun configure(context: Context, enableDebug: Boolean? = null, userV: String? = null, enableLogcat: Boolean? = null, enableUpload: Boolean? = null) {
        // Each argument left null keeps its current value; only non-null ones change state.
        if (enableDebug != null) {
            debugEnabled = enableDebug
            // Persist the collection flag and release or reset the pending collection task
            val core: z_2 = j0.h_2.a().a
            val arbiter: f0_2 = core.b
            synchronized(arbiter) {
                arbiter.f = false
                arbiter.g = enableDebug
                val editor = arbiter.a.edit()
                editor.putBoolean("firebase_crashlytics_collection_enabled", enableDebug)
                editor.apply()
                // e records whether d has been completed: while b() holds, d is completed once
                // with null, and when it stops holding after that, d is replaced by a new pending
                // TaskCompletionSource.
                synchronized(arbiter.c) {
                    if (arbiter.b()) {
                        if (!arbiter.e) {
                            arbiter.d.trySetResult(null)
                            arbiter.e = true
                        }
                    } else if (arbiter.e) {
                        arbiter.d = TaskCompletionSource()
                        arbiter.e = false
                    }
                }
            }
        }
        if (userV != null) {
            userId = userV
            // Store the sanitized user id and persist it only when it changed
            val metadata: k_2 = j0.h_2.a().a.g.d
            val sanitized = b_2.a(userV, 1024)
            // The compare and set run under the lock on f, so a repeated configure with the same
            // id sees no change and queues nothing.
            val changed = synchronized(metadata.f) {
                if (sanitized == metadata.f.reference) {
                    false
                } else {
                    metadata.f.set(sanitized, true)
                    true
                }
            }
            if (changed) {
                metadata.b.b(i_2(metadata))
            }
        }
        if (enableLogcat != null)
            logcatEnabled = enableLogcat
        if (enableUpload != null)
            uploadEnabled = enableUpload
        // getExternalFilesDir returns null when the storage is unavailable, giving an empty
        // directory that skips the rotation below and makes DispatchRunnable return early.
        fileLogger.directory = (context.getExternalFilesDir(null)?.absolutePath) ?: ""
        fileLogger.userId = userId
        fileLogger.debugEnabled = debugEnabled
        fileLogger.uploadEnabled = uploadEnabled

        // Passing debugEnabled as the filter flag means BeforeSendFilter drops every event while
        // debugEnabled is false.
        val options = OptionsConfigurer(debugEnabled)
        SentryAndroidInit.c(context, AndroidLogger(), options)

        // With both flags off the file is closed, so every later writeLine returns at once.
        if (!debugEnabled && !uploadEnabled) {
            fileLogger.close()
        } else {
            // A file is opened only when there is a directory and either no writer exists (the
            // safe call yields null, which is != false) or the writer has hit an error; a healthy
            // writer is kept.
            if (!fileLogger.directory.isBlank() && (fileLogger.writer?.checkError() != false)) {
                fileLogger.writer?.close()
                val files = File(fileLogger.directory).list()
                fileLogger.bytesWritten = 0
                // bytesWritten restarts from the size of the .log files already present, e.g. two
                // 3 MiB files give 6 MiB, so writeLine rotates after about 4 MiB more.
                files?.filter{it.contains(".log")}?.map { fileLogger.bytesWritten += File(fileLogger.directory + "/" + it).length() }
                fileLogger.rollFile()
            }
        }
    }

    @JvmStatic fun debug(tag: String, message: String?): Int {
        if (debugEnabled)
            j0.h_2.a().b("$tag: $message")
        fileLogger.writeLine("$tag: $message")
        if (logcatEnabled)
            return Log.d(tag, message ?: "")
        return 0
    }
    @JvmStatic fun debugSentry(tag: String, message: String?): Int {
        if (debugEnabled)
            j0.h_2.a().b("$tag: $message")
        fileLogger.writeLine("$tag: $message")
        if (logcatEnabled)
            return SentryLogcat.b(tag, message ?: "")
        return 0
    }
    @JvmStatic fun debugWithThrowable(tag: String, message: String?, throwable: Throwable?): Int {
        if (debugEnabled)
            j0.h_2.a().b("$tag: $message $throwable")
        fileLogger.writeLine("$tag: $message $throwable")
        if (logcatEnabled)
            return SentryLogcat.c(tag, message, throwable)
        return 0
    }
    @JvmStatic fun info(tag: String, message: String?): Int {
        if (debugEnabled)
            j0.h_2.a().b("$tag: $message")
        fileLogger.writeLine("$tag: $message")

        if (logcatEnabled)
            return Log.i(tag, message ?: "")
        return 0
    }
    @JvmStatic fun warning(tag: String, message: String?): Int {
        if (debugEnabled)
            j0.h_2.a().b("$tag: $message")
        fileLogger.writeLine("$tag: $message")

        if (logcatEnabled)
            return SentryLogcat.d(tag, message ?: "")
        return 0
    }
    @JvmStatic fun errorWithThrowable(tag: String, message: String?, throwable: Throwable?): Int {
        if (debugEnabled)
            j0.h_2.a().b("$tag: $message $throwable")
        fileLogger.writeLine("$tag: $message $throwable")

        if (logcatEnabled)
            return SentryLogcat.e(tag, message, throwable)
        return 0
    }
    @JvmStatic fun featureHandlingError(throwable: Throwable?): Int {
        if (debugEnabled)
            j0.h_2.a().b("FEATURE_HANDLING: $throwable")
        fileLogger.writeLine("FEATURE_HANDLING: $throwable")

        if (logcatEnabled)
            return SentryLogcat.f("FEATURE_HANDLING", throwable)
        return 0
    }
    /**
     * With logcat on, the text is logged twice: through SentryLogcat.a at ERROR level and then
     * through Log.wtf, whose result is returned.
     */
    @JvmStatic fun wtf(tag: String, message: String?): Int {
        if (debugEnabled)
            j0.h_2.a().b("$tag: $message")
        fileLogger.writeLine("$tag: $message")

        if (logcatEnabled) {
            val text = message ?: ""
            SentryLogcat.a(tag, SentryLevel.ERROR, text, null)
            return Log.wtf(tag, text)
        }
        return 0
    }
    /**
     * Unlike the other levels, verbose output goes only to logcat, never to the file or to j0.h_2.
     */
    @JvmStatic fun verbose(tag: String, message: String?): Int {
        if (logcatEnabled)
            return Log.v(tag, message ?: "")
        return 0
    }

    // The forms the callers use.
    val verboseEnabled get() = logcatEnabled
    @JvmStatic fun v(tag: String, message: String?) = verbose(tag, message)
    @JvmStatic fun d(tag: String, message: String?) = debug(tag, message)
    @JvmStatic fun log(tag: String, message: String?) = debug(tag, message)
    /**
     * The lambda runs even when nothing will be logged, and a null result is logged as "null".
     */
    @JvmStatic fun log(message: () -> Any?) = debug(AppLogger.getTag(), message().toString())
    @JvmStatic fun error(tag: String, message: String?) = errorWithThrowable(tag, message, null)
    /**
     * With a null throwable both the message and the throwable print as "null".
     */
    @JvmStatic fun logException(throwable: Throwable?) = errorWithThrowable("CrashLog", throwable?.message, throwable)
}
