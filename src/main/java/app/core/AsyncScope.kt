package app.core

/** Something that holds running work: [stop] ends it, [release] also frees what it holds. */
interface AsyncScope {
    fun release()
    fun stop()
}
