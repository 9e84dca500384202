package app.call.ui

import app.dorretix.DorreTixFeature

/** Log line of the PTVM presenter's capture toggle. */
class SelectAllAction(private val controller: DorreTixController) : () -> String {
    override fun invoke() = "toggleCapture isCapturing=${controller.isCapturing}"
}

/** Tells the call's peers that this user's camera is now sent or stopped, as the presenter's capture flag says. */
class CallType(private val controller: DorreTixController) : (DorreTixFeature) -> Unit {
    override fun invoke(feature: DorreTixFeature) = feature.callManager.setCameraEnabled(controller.isCapturing)
}
