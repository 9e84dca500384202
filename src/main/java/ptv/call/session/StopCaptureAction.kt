/*
 * Calls the feature controller's stopCapture, with the same body as StopCallAction.
 */
package ptv.call.session

import app.call9.PtvCallFeature

object StopCaptureAction : (PtvCallFeature) -> Unit {
    override fun invoke(feature: PtvCallFeature) {
        feature.controller.stopCapture()
    }
}
