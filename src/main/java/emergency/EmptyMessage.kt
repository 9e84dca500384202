package emergency

import app.emergency12.SmsEmergencySender
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import com.norvivex.flex.ctech.R

/**
 * The panic SMS of an outside emergency: sent when the server enables it, to the SMS number or,
 * when none is set, to the panic call number, through the emergency controller.
 */
class EmptyMessage(
    private val sender: EmergencySender,
    private val properties: LwpUserProperties,
    private val type: EmergencyEventType
) : () -> Unit {
    override fun invoke() {
        val phone = properties.emergencySmsPhone?.takeIf { it.isNotBlank() } ?: properties.panicPhoneNumber
        if (!properties.panicSmsEnabled || phone == null) return
        val message = sender.context.getString(R.string.emergency_panic_message, type.name)
        sender.eventRelay.whenEnabled {
            sender.setDisposer(it.sendNewEmergency(type, SmsEmergencySender(sender.context, phone) { message }))
        }
    }
}
