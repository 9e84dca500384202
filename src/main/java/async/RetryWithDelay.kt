package async

/** The retry operator of app.core under the name its callers import. */
typealias RetryWithDelay = app.core.RetryWithDelay2
