/*
 * Callback that throws an emergency of the captured type through the controller's emergency
 * manager. The properties are held in a Ref, so the value passed is whatever element holds when
 * invoke runs, not what it held at construction.
 */
package app.emergency9

import alarm.EmergencyController
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import kotlin.jvm.internal.Ref

class LwpEmergencyWithPropsStarter(
    private val type: EmergencyEventType,
    private val propertiesRef: Ref.ObjectRef<LwpUserProperties>
) : (EmergencyController) -> Unit {
    override fun invoke(controller: EmergencyController) {
        controller.getEmergencyManager()
            .throwEmergency(type, propertiesRef.element)
    }
}
