/*
 * Checks the man down detector using the device motion sensors. The detector is built only when a
 * gyroscope or accelerometer exists. With a detector, test() starts it and returns results, which
 * completes only in stop(). A device without either sensor gets one result with code 1600.
 */
package valviro.checks

import android.content.Context
import android.hardware.Sensor.TYPE_ACCELEROMETER
import android.hardware.Sensor.TYPE_GYROSCOPE
import android.hardware.SensorManager
import androidx.navigation.dynamicfeatures.fragment.ui.CallbackAdapter
import app.dradavo.DradaVoDetector
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import lq.b_2
import mandownconfig.DradaVoConfig
import mp.Observable

/**
 * Man down sensor test
 */
class DradaVoTest(context: Context) : SensorCheck {

    val results = b_2<TestResult>()
    var dradaVoDetector: DradaVoDetector? = null

    init {
        val msm = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        if (msm.getDefaultSensor(TYPE_GYROSCOPE) != null || msm.getDefaultSensor(TYPE_ACCELEROMETER) != null) {
            dradaVoDetector = DradaVoDetector(
                    context, DradaVoConfig(30, 1), CallbackAdapter(this))
        }
    }

    override fun test(): Observable<TestResult> {
        val detector = dradaVoDetector
        return if (detector == null)
            Observable.just(TestResult(step, 1600))
        else {
            detector.onStart()
            results
        }
    }

    override fun cleanup(): Runnable? = null

    override val step = SensorCheckStep.MAN_DOWN

    override fun stop() {
        // Unregisters the detector from its own sensor manager and drops its sensor reference.
        // With no detector, stop() only completes results.
        with(dradaVoDetector) {
            if (this != null) {
                sensorManager.unregisterListener(this, sensor)
                sensor = null
            }
        }
        results.onComplete()
    }

}
