package app.schema

import app.core.UiThread2

/** Runs the action on the main thread. */
fun runOnUiThread(action: () -> Unit) {
    UiThread2.runOnUi(action)
}
