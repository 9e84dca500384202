package emergency

import app.emergency11.EmergencyController
import app.emergency12.PhoneEmergencySender
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties

/** The GSM panic call of an emergency: the controller calls the panic number. */
class PanicCallHandler(
    private val properties: LwpUserProperties,
    private val sender: EmergencySender,
    private val type: EmergencyEventType
) : (EmergencyController) -> Unit {
    override fun invoke(controller: EmergencyController) {
        sender.setDisposer(controller.sendNewEmergency(type, PhoneEmergencySender(sender.context, properties.panicPhoneNumber)))
    }
}
