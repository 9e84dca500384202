/*
 * Stops capture through the feature's controller, and ActivityClickListener runs it on each click.
 */
package ptv.call.session

import app.call9.PtvCallFeature

object StopCallAction : (PtvCallFeature) -> Unit {
    override fun invoke(feature: PtvCallFeature) {
        feature.controller.stopCapture()
    }
}
