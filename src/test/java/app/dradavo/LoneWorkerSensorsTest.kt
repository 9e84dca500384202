package app.dradavo

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import app.lifecycle.EmergencyEventListener
import app.lifecycle.LifecycleComponent
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import config.ManDownConfig
import fallconfig.FallThreshold
import falldetection.FallDetector
import movement.MovementDetector
import movementconfig.MovementConfig
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSensorManager

/** Man-down, fall and no-movement detection on accelerometer samples sent through the sensor manager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoneWorkerSensorsTest {

    private val events = ArrayList<EmergencyEventType>()
    private val listener = EmergencyEventListener { events.add(it) }
    private lateinit var context: Context
    private lateinit var sensors: ShadowSensorManager
    private lateinit var accelerometer: Sensor

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors = shadowOf(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        sensors.addSensor(accelerometer)
    }

    private fun send(seconds: Double, x: Float, y: Float, z: Float) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
            .setTimestamp((seconds * 1e9).toLong()).setValues(floatArrayOf(x, y, z)).build())
    }

    private fun samples(detector: LifecycleComponent, vararg s: Triple<Double, Float, Float>) {
        detector.start()
        // (time, y, z): the device's x axis stays at 0
        s.forEach { send(it.first, 0f, it.second, it.third) }
    }

    @Test
    fun manDownFiresOnceTheDeviceLiesFlatLongerThanItsTime() {
        val detector = DradaVoDetector(context, ManDownConfig(30, 1), listener)
        samples(detector, Triple(0.0, 9.8f, 0f), Triple(0.5, 0f, 9.8f), Triple(1.0, 0f, 9.8f), Triple(1.6, 0f, 9.8f))
        assertEquals(listOf(EmergencyEventType.DRADAVO), events)
        // upright again: no alarm, and a stopped detector hears nothing
        send(3.0, 0f, 9.8f, 0f)
        detector.stop()
        send(5.0, 0f, 0f, 9.8f)
        send(7.0, 0f, 0f, 9.8f)
        assertEquals(1, events.size)
    }

    @Test
    fun fallNeedsALongEnoughFreeFallBeforeTheImpact() {
        val detector = FallDetector(context, FallThreshold(1.2f, 50), listener)
        // 20 ms of free fall then a hard knock: no fall
        samples(detector, Triple(0.0, 0f, 9.8f), Triple(0.10, 0f, 0.5f), Triple(0.12, 0f, 0.5f), Triple(0.13, 0f, 30f))
        assertEquals(emptyList<EmergencyEventType>(), events)
        // 80 ms of free fall then the impact: a fall
        send(1.00, 0f, 0.5f, 0f); send(1.04, 0f, 0.5f, 0f); send(1.08, 0f, 0.5f, 0f); send(1.10, 0f, 25f, 0f)
        assertEquals(listOf(EmergencyEventType.FALL), events)
    }

    @Test
    fun noMovementFiresAfterTheIntervalAtRest() {
        val detector = MovementDetector(context, MovementConfig(3), listener)
        samples(detector, Triple(1.0, 0f, 9.81f), Triple(2.0, 0f, 9.81f), Triple(3.9, 0f, 9.81f))
        assertEquals(emptyList<EmergencyEventType>(), events)
        send(4.5, 0f, 0f, 9.81f)
        assertEquals(listOf(EmergencyEventType.MOVEMENT), events)
    }
}
