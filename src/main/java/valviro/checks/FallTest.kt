/*
 * Checks the fall detector using the device motion sensors. The detector exists only when a
 * gyroscope or accelerometer is present; otherwise test() returns one result with code 1600. When
 * it exists, test() registers it as a listener on its own sensor at game rate and returns results,
 * which completes only when stop() unregisters it.
 */
package valviro.checks

import android.content.Context
import android.hardware.Sensor.TYPE_ACCELEROMETER
import android.hardware.Sensor.TYPE_GYROSCOPE
import android.hardware.SensorManager
import app.issuedetails.EventCallback
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import fallconfig.FallThreshold
import falldetection.FallDetector
import lq.b_2
import mp.Observable

/**
 * Fall sensor test
 */
class FallTest(context: Context) : SensorCheck {

    val results = b_2<TestResult>()
    var fallDetector: FallDetector? = null

    init {
        val msm = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        if (msm.getDefaultSensor(TYPE_GYROSCOPE) != null || msm.getDefaultSensor(TYPE_ACCELEROMETER) != null) {
            fallDetector =
                    FallDetector(context, FallThreshold(1.2f, 50), EventCallback(this))
        }
    }

    override fun test(): Observable<TestResult> {
        val detector = fallDetector
        return if (detector == null)
            Observable.just(TestResult(step, 1600))
        else {
            // stop() undoes this by unregistering the same listener and sensor pair.
            detector.sensorManager.registerListener(detector, detector.sensor, SensorManager.SENSOR_DELAY_GAME)
            results
        }
    }

    override fun cleanup(): Runnable? = null

    override val step = SensorCheckStep.FALL

    override fun stop() {
        with(fallDetector) {
            if (this != null) {
                sensorManager.unregisterListener(this, sensor)
            }
        }
        results.onComplete()
    }

}
