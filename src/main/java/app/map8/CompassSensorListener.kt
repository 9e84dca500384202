/*
 * Turns accelerometer and magnetometer readings into a compass heading. Each event stores its
 * values on the compass view as gravity or geomagnetic. Once both exist, a rotation matrix and
 * orientation are computed, and the azimuth becomes the user arrow's rotation. Until both sensors
 * have reported, events only store data.
 */
package app.map8

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.norvivex.flex.features.map.common.view.mapbox.CompassView

class CompassSensorListener(private val compassView: CompassView) : SensorEventListener {

    override fun onSensorChanged(event: SensorEvent) {
        compassView.run {
            when (event.sensor.type) {
                Sensor.TYPE_MAGNETIC_FIELD -> geomagnetic = event.values
                Sensor.TYPE_ACCELEROMETER -> gravity = event.values
            }

            val m = gravity
            val n = geomagnetic
            if (m != null && n != null) {
                val r = FloatArray(size = 9)

                // getRotationMatrix returns false when it cannot compute a result, for example in
                // free fall; the arrow then keeps its previous rotation.
                if (SensorManager.getRotationMatrix(r, FloatArray(9), m, n)) {
                    val orientation = FloatArray(3)
                    SensorManager.getOrientation(r, orientation)

                    val azimuthDegree = Math.toDegrees(orientation[0].toDouble())
                    // getOrientation gives the azimuth in radians within ±π, so degrees run from
                    // −180 to 180. Adding 360 and taking the remainder maps them to 0..360: −90
                    // becomes 270, and 45 stays 45.
                    val azimuthFinalDegree = ((azimuthDegree + 360) % 360).toFloat()

                    compassArrowUser.run {
                        // A pivotX of 0 is taken as not yet centred, so centerPivot runs before
                        // the first rotation.
                        if (pivotX == 0f) {
                            centerPivot()
                        }

                        rotation = azimuthFinalDegree
                    }
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}
