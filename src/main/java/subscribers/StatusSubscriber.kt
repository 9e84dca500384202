/*
 * A consumer whose behaviour depends on kind. Kind 0 activates the incoming
 * ConnectionQualityFeature with a TrafficDetailsActivity's traffic listener. Any other kind turns
 * a CallState into a call status intent for a ServiceStatusBroadcaster. target and value are cast
 * to the types each branch expects, so a mismatched pairing throws ClassCastException.
 */
package subscribers

import android.content.Intent
import app.util.sendSecureBroadcast
import app.call5.BrideVel.CallState
import app.bridevel.CallManager2
import com.norvivex.flex.app.TrafficDetailsActivity
import app.feature.FeatureHelper
import app.adapters.IntentLogger
import io.reactivex.functions.Consumer
import feature.connectionquality.ConnectionQualityFeature
import app.reply.ServiceStatusBroadcaster
import app.chat7.ServiceStatusTask

internal class StatusSubscriber(private val target: Any, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                (target as TrafficDetailsActivity).trafficListener.let {
                    (value as ConnectionQualityFeature).activate(it)
                }
            }
            else -> {
                target as ServiceStatusBroadcaster
                value as CallState
                val callStatusIntent = Intent()
                callStatusIntent.action = "com.norvivex.api.call"
                // ENDED is broadcast at once with call=false. Any other state sets call=true and
                // hands the intent to a ServiceStatusTask through FeatureHelper instead of sending
                // it here.
                if (value == CallState.ENDED) {
                    callStatusIntent.putExtra("call", false)

                    // Logged under the ServiceStatusObserver tag before it is sent.
                    IntentLogger.log(callStatusIntent, StringBuilder().append("sendBroadcast "), "ServiceStatusObserver")
                    target.context.sendSecureBroadcast(callStatusIntent)
                } else {
                    callStatusIntent.putExtra("call", true)

                    FeatureHelper(CallManager2::class.java).subscribeFeature(ServiceStatusTask(target, callStatusIntent, 1))
                }
            }
        }

    }

}
