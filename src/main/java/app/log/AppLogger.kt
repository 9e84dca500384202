/*
 * Routes log calls to CrashLog by level and tags each line with the simple name of the calling
 * class, taken from the stack. Every tagless entry point, including the short aliases, gets the
 * tag from getTag and passes it on. Each message lambda runs at once on every call, and a null
 * result is logged as the text null.
 */
package app.log

import android.os.Build

object AppLogger {

    fun logVerbose(tag: String, message: () -> Any?) =
        CrashLog.debug(tag, message().toString())

    /** The verbose line with the caller's tag, as ConnectionReceiver imports it. */
    fun logVerbose(message: () -> Any?) = logVerbose(getTag(), message)

    /**
     * Debug goes to debugSentry, whereas verbose goes to CrashLog.debug.
     */
    fun logDebug(tag: String, message: () -> Any?) =
        CrashLog.debugSentry(tag, message().toString())

    fun logInfo(tag: String, message: () -> Any?) =
        CrashLog.info(tag, message().toString())

    fun logWarning(tag: String, message: () -> Any?) =
        CrashLog.warning(tag, message().toString())

    fun logError(tag: String, message: () -> Any?) =
        CrashLog.warning(tag, message().toString())

    @JvmStatic
    fun verbose(message: () -> Any?) =
        logVerbose(getTag(), message)

    @JvmStatic
    fun debug(message: () -> Any?) =
        logDebug(getTag(), message)

    @JvmStatic
    fun info(message: () -> Any?) =
        logInfo(getTag(), message)

    @JvmStatic
    fun warning(message: () -> Any?) =
        logWarning(getTag(), message)

    @JvmStatic
    fun error(message: () -> Any?) =
        logError(getTag(), message)

    // Short names and other forms the callers use.
    @JvmStatic fun v(message: () -> Any?) = logVerbose(getTag(), message)
    @JvmStatic fun log(message: () -> Any?) = logVerbose(getTag(), message)
    @JvmStatic fun d(message: () -> Any?) = logDebug(getTag(), message)
    @JvmStatic fun i(message: () -> Any?) = logInfo(getTag(), message)
    @JvmStatic fun w(message: () -> Any?) = logWarning(getTag(), message)
    @JvmStatic fun warn(message: () -> Any?) = logWarning(getTag(), message)
    @JvmStatic fun atWarning(message: () -> Any?) = logWarning(getTag(), message)
    @JvmStatic fun e(message: () -> Any?) = logError(getTag(), message)
    @JvmStatic fun toLoggerCrash(message: () -> Any?) = logDebug(getTag(), message)
    /**
     * The throwable follows the message after one space, and a null throwable appears as null.
     */
    @JvmStatic fun verbose(throwable: Throwable?, message: () -> Any?) = logVerbose(getTag()) { "${message()} $throwable" }

    // Frame 2 is the caller of the static logging entry point.
    fun getTag(): String {
        // Frame 0 is getTag and frame 1 is the entry point, so getTag must be called directly from
        // that entry point.
        val className =
            Throwable()
                .stackTrace[2]
                .className

        // Strips trailing numeric suffixes, so com.app.Foo$1$2 becomes com.app.Foo, while
        // Foo$Inner is kept.
        val classNameSuffix =
            "(\\$\\d+)+$".toRegex()

        val filteredClassName =
            classNameSuffix
                .replace(className, "")

        // With no dot, lastIndexOf gives -1 and the whole name is kept.
        val shortClassName =
            filteredClassName
                .substring(filteredClassName.lastIndexOf('.') + 1)

        return when {

            // Below Android N, a name longer than 23 characters is cut to its first 23; from N on,
            // the full name is used.
            shortClassName.length <= 23 ||
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ->
                shortClassName

            else ->
                shortClassName.substring(0, 23)
        }
    }
}
