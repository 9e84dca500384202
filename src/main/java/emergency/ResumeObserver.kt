package emergency

import app.connection.ConnectionGatewayManager
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import com.norvivex.flex.ctech.R
import io.reactivex.functions.Consumer

/**
 * The panic e-mail of an outside emergency, once the gateway is there: sent through the gateway's
 * mail service when the server enables it.
 */
class ResumeObserver(
    private val sender: EmergencySender,
    private val properties: LwpUserProperties,
    private val type: EmergencyEventType
) : Consumer<ConnectionGatewayManager> {
    override fun accept(api: ConnectionGatewayManager) {
        if (!properties.panicEmailEnabled) return
        val message = sender.context.getString(R.string.emergency_panic_message, type.name)
        sender.eventRelay.whenEnabled {
            sender.setDisposer(it.sendNewEmergency(type,
                app.emergency12.EmergencySender(sender.context, properties.panicEmailAdress, message, { message }, api.emailSender)))
        }
    }
}
