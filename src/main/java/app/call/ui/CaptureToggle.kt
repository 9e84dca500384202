package app.call.ui

import app.dorretix.DorreTixFeature

// DorreTixController's capture toggle: its log line and the feature call that follows it.

/** The toggle's log line, read when it is logged. */
class SelectAllAction(private val controller: DorreTixController) : () -> String {
    override fun invoke(): String = "toggleCapture isCapturing=${controller.isCapturing}"
}

/** Sends this user's camera into the conference call while the controller captures, and stops it otherwise. */
class CallType(private val controller: DorreTixController) : (DorreTixFeature) -> Unit {
    override fun invoke(feature: DorreTixFeature) {
        feature.callManager.setCameraEnabled(controller.isCapturing)
    }
}
