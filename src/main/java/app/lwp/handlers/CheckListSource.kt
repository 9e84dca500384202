package app.lwp.handlers

import android.app.Activity
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import valviro.checks.BatteryTest
import valviro.checks.BluetoothTest
import valviro.checks.DradaVoTest
import valviro.checks.EmergencyCallTest
import valviro.checks.FallTest
import valviro.checks.GpsTest
import valviro.checks.IFunctionTest
import valviro.checks.MovementTest
import valviro.checks.PanicCallTest
import valviro.checks.WifiCheck

/**
 * Builds the steps of a sensor self-check from the user's lone-worker settings, in the order of
 * SensorCheckStep: battery and the emergency button always; Bluetooth, GPS and Wi-Fi when the
 * server asks for their test; man-down, fall and movement when that sensor is enabled; the GSM
 * panic call when its test is asked for and a panic call can be placed.
 */
class CheckListSource {

    fun checkList(properties: LwpUserProperties, activity: Activity): List<IFunctionTest> {
        val steps = ArrayList<IFunctionTest>()
        steps.add(BatteryTest(activity, properties.batteryLevelAlarm))
        if (properties.enableBluetoothTest) steps.add(BluetoothTest(activity))
        if (properties.enableGpsTest) steps.add(GpsTest(activity))
        if (properties.enableWifiTest) steps.add(WifiCheck(activity))
        if (properties.dradaVoEnabled == true) steps.add(DradaVoTest(activity))
        if (properties.fallDetectionEnabled == true) steps.add(FallTest(activity))
        if (properties.trackMovementEnabled == true) steps.add(MovementTest(activity))
        steps.add(EmergencyCallTest(activity))
        if (properties.enableGsmTest && properties.isPanicCallEnabled(EmergencyEventType.SOS)) {
            steps.add(PanicCallTest(properties, activity))
        }
        return steps
    }
}
