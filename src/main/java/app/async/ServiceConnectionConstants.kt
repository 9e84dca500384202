package app.async

/** Values the service bindings start from. */
object ServiceConnectionConstants {
    const val DEFAULT_VALUE = 0
}
