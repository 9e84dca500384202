package com.norvivex.flex.features.map.common.view.mapbox

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.map8.CompassSensorListener

/**
 * The map's compass: a north arrow turned with the map's bearing and a user arrow turned by the
 * device's magnetometer and accelerometer (CompassSensorListener). Night mode dims it to red.
 */
class CompassView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val magnetometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    private val accelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    val hasSensor: Boolean get() = magnetometer != null && accelerometer != null
    val sensorListener = CompassSensorListener(this)

    /** Last readings; the user arrow turns once both are known. */
    var geomagnetic: FloatArray? = null
    var gravity: FloatArray? = null

    private val compassArrowNorth = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    val compassArrowUser = ImageView(context).also { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)) }

    init {
        setNightMode(false)
    }

    fun isDisplayed(): Boolean = visibility == View.VISIBLE

    fun setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Listens to both sensors at UI rate. */
    fun start() {
        sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_UI)
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    /** Turns the north arrow to the map's bearing, in degrees. */
    fun rotateCompass(bearing: Float) {
        compassArrowNorth.rotation = bearing
    }

    fun centerPivot() {
        compassArrowUser.pivotX = compassArrowUser.width / 2f
        compassArrowUser.pivotY = compassArrowUser.height / 2f
    }

    fun setNightMode(enabled: Boolean) {
        val color = if (enabled) Color.rgb(160, 0, 0) else Color.DKGRAY
        compassArrowNorth.setImageDrawable(GradientDrawable().apply { shape = GradientDrawable.OVAL; setStroke(4, color) })
        compassArrowUser.setImageDrawable(GradientDrawable().apply { setColor(color); setSize(8, 48) })
    }
}
