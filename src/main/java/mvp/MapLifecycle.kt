package mvp

/** A view that a map screen drives through its lifecycle; the emergency and status views extend it. */
interface MapLifecycle
