package async

/** A component started and stopped with its owner (init/stop), under the name the video call component extends. */
typealias AdapterCallbackTwo = app.core.LifecycleComponent
