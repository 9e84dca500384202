package app.runtime

/** A resource loaded once, by its initializer, from its source. */
interface ResourceLoader {
    val initializer: Initializer
    val source: Any?
    /** Set once the initializer has run (CameraCaptureHandler as the load's consumer). */
    var state: LoaderState?

    interface Initializer {
        fun initialize(source: Any?)
    }
}

/** Where a resource loader stands. */
enum class LoaderState {
    INITIALIZED
}
