package app.sensors

import app.connection2.AppProvider
import app.emergency.EmergencyView
import app.emergency11.EmergencyController
import app.feature.FeatureHelper
import com.norvivex.flex.features.emergency.emergency_dialog.EmergencyDialog
import io.reactivex.Observable
import navigation.Navigator

/**
 * The lone-worker session's sensor side, served by the emergency feature: the reaction dialog's
 * countdown gives the confirmation code, and the user's own emergency pauses the sensors. Without
 * the emergency feature nobody can react, so an alarm is raised at once (code 100).
 */
class EmergencySensorSource : SensorController, SensorSettings, SensorMonitor {
    private val emergency = FeatureHelper(EmergencyController::class.java)

    private fun countdownView(): EmergencyView? =
        emergency.getFeature()?.getEmergencyManager()?.getCountdownDialog()

    override fun observeCode(timeout: Long): Observable<Int> {
        val view = countdownView() ?: return Observable.just(100)
        AppProvider.getComponent(Navigator::class.java)?.show(EmergencyDialog::class.java)
        return view.startLwpTimer(timeout).filter { it == 100 || it == 200 }.take(1)
    }

    override fun observeEnabled(): Observable<Boolean> =
        emergency.observeFeatureIfEnabled().switchMap { it.getEmergencyManager().observeTransmitState() }

    override fun clearSensors() {
        countdownView()?.cancelLwpTimer()
    }
}
