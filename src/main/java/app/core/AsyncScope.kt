package app.core

/** Something that runs work of its own: [stop] halts it, [release] stops it and lets go of it for good. */
interface AsyncScope {
    fun release()

    fun stop()
}
