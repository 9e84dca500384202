/*
 * Checks the movement detector using the device motion sensors. Without a gyroscope or
 * accelerometer there is no detector, and test() returns one result with code 1600. Otherwise
 * test() resets the detector's last event time, registers it on its own sensor at the fastest rate
 * and returns results. results is completed only by stop(), after it unregisters the detector.
 */
package valviro.checks

import android.content.Context
import android.hardware.Sensor.TYPE_ACCELEROMETER
import android.hardware.Sensor.TYPE_GYROSCOPE
import android.hardware.SensorManager
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import lq.b_2
import movement.MovementDetector
import movementconfig.MovementConfig
import mp.Observable

/**
 * Movement sensor test
 */
class MovementTest(context: Context) : SensorCheck {

    val results = b_2<TestResult>()
    private var movementDetector: MovementDetector? = null

    init {
        val msm = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        if (msm.getDefaultSensor(TYPE_GYROSCOPE) != null || msm.getDefaultSensor(TYPE_ACCELEROMETER) != null) {
            movementDetector = MovementDetector(
                    context, MovementConfig(3),
                    androidx.navigation.dynamicfeatures.fragment.ui.CallbackDispatcher(this, 4))
        }
    }

    override fun test(): Observable<TestResult> {
        val detector = movementDetector
        return if (detector == null)
            Observable.just(TestResult(step, 1600))
        else {
            // Zeroed before each registration so the detector does not carry an event time over
            // from an earlier run.
            detector.lastEventTime = 0L
            detector.sensorManager.registerListener(
                    detector, detector.sensor, SensorManager.SENSOR_DELAY_FASTEST)
            results
        }
    }

    override fun cleanup(): Runnable? = null

    override val step = SensorCheckStep.MOVEMENT

    override fun stop() {
        with(movementDetector) {
            if (this != null) {
                sensorManager.unregisterListener(this, sensor)
            }
        }
        results.onComplete()
    }

}
