package app.core

/** The main-thread runner under the name the Google map user layer calls. */
typealias UiThread = UiThread2
