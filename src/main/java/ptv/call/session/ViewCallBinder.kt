/*
 * Tells the feature's controller that the view is bound, passing the activity's camera count as
 * read at the time of the call.
 */
package ptv.call.session

import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity
import app.call9.PtvCallFeature

class ViewCallBinder(private val activity: TTPtvActivity) : (PtvCallFeature) -> Unit {
    override fun invoke(feature: PtvCallFeature) {
        feature.controller.bindView(activity.cameraCount)
    }
}
