package async

/** The main-thread poster (app.core.UiThread2) under the name the sensor check controller imports. */
typealias UiThread = app.core.UiThread2
