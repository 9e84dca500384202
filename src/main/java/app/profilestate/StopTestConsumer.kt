/*
 * Casts the view to VideoCallView and starts a call on it, without using the presenter.
 */
package app.profilestate

import app.videocall.VideoCallView
import features.FeatureView

class StopTestConsumer(private val presenter: SensorCheckPresenter): (FeatureView) -> Unit {
    override fun invoke(view: FeatureView) {
        (view as VideoCallView).startCall()
    }
}
