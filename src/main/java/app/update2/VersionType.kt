package app.update2

/** The update channel (version type) numbers that VersionUpdateChecker derives from the flavour, as logged. */
object VersionType {
    fun nameOf(type: Int): String = "type$type"
}
