package app.log

/** A debug line under a tag. */
object DebugLog {
    @JvmStatic fun log(tag: String, msg: String) = CrashLog.debug(tag, msg)
}
