package app.log

import android.os.Build

object AppLogger {

    /**
     * The message lambda is always invoked here, so its string is built whatever level CrashLog
     * filters at.
     */
    fun logVerbose(tag: String, message: () -> String) =
        CrashLog.debug(tag, message())

    fun logDebug(tag: String, message: () -> String) =
        CrashLog.debugSentry(tag, message())

    fun logInfo(tag: String, message: () -> String) =
        CrashLog.info(tag, message())

    fun logWarning(tag: String, message: () -> String) =
        CrashLog.verbose(tag, message())

    fun logError(tag: String, message: () -> String) =
        CrashLog.warning(tag, message())

    @JvmStatic
    fun verbose(message: () -> String) =
        logVerbose(getTag(), message)

    @JvmStatic
    fun debug(message: () -> String) =
        logDebug(getTag(), message)

    @JvmStatic
    fun info(message: () -> String) =
        logInfo(getTag(), message)

    @JvmStatic
    fun warning(message: () -> String) =
        logWarning(getTag(), message)

    @JvmStatic
    fun error(message: () -> String) =
        logError(getTag(), message)

    // Frame 2 is the caller of the static logging entry point.
    fun getTag(): String {
        val className =
            Throwable()
                .stackTrace[2]
                .className

        // Strips trailing nested or anonymous class suffixes, e.g. "app.Foo$1$2" becomes
        // "app.Foo".
        val classNameSuffix =
            "(\\$\\d+)+$".toRegex()

        val filteredClassName =
            classNameSuffix
                .replace(className, "")

        // Keeps only the simple class name. With no dot, lastIndexOf gives -1 and the whole string
        // stays.
        val shortClassName =
            filteredClassName
                .substring(filteredClassName.lastIndexOf('.') + 1)

        return when {

            // Below API 24 the tag is cut to 23 characters, the platform's tag length limit on
            // those versions.
            shortClassName.length <= 23 ||
                    Build.VERSION.SDK_INT >= 24 ->
                shortClassName

            else ->
                shortClassName.substring(0, 23)
        }
    }
}
