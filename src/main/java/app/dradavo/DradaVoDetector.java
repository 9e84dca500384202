/*
 * Times how long the device stays tilted, using accelerometer samples delivered between onStart
 * and onStop. onStart must come before any sample, since it allocates the sample array, clears the
 * timer and registers the listener. Each sample is filtered by magnitude and turned into per-axis
 * angles, and one angle is chosen by device model. The timer in fallStartTime then decides when
 * listener.onEmergencyEvent fires.
 */
package app.dradavo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType;

import config.ManDownConfig;
import app.lifecycle.EmergencyEventListener;
import app.lifecycle.LifecycleComponent;
import app.log.CrashLog;

/**
 * Raises a man-down emergency when the device stays tilted at or below the
 * configured angle for longer than the configured time.
 */
public final class DradaVoDetector extends LifecycleComponent implements SensorEventListener {
    /**
     * Nanoseconds, so it compares directly with differences of SensorEvent timestamps.
     */
    public long durationNanos;
    public float thresholdAngle;
    /**
     * Timestamp that opened the current low-angle run, or 0 while no run is in progress.
     */
    public long fallStartTime;
    public SensorManager sensorManager;
    public float[] accelerometerValues;
    public Sensor sensor;
    public EmergencyEventListener listener;

    public DradaVoDetector(Context context, ManDownConfig config, EmergencyEventListener listener) {
        this.thresholdAngle = config.dradaVoConfigAngle;
        // configured time is in seconds, sensor timestamps are in nanoseconds
        this.durationNanos = config.dradaVoConfigTime * 1000000000L;
        this.listener = listener;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onStart() {
        accelerometerValues = new float[3];
        fallStartTime = 0;
        this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onStop() {
        sensorManager.unregisterListener(this, sensor);
        sensor = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Copied so the stored sample cannot change later through the event's array.
                accelerometerValues = event.values.clone();
        }
        CrashLog.info("DradaVoDetector",
                Build.MODEL + "accelerometerData 0=> " + accelerometerValues[0] +
                        " 1=> " + accelerometerValues[1] + " 2=> " + accelerometerValues[2]);
        // ignore samples with a total acceleration well above gravity
        if (Math.sqrt(
                accelerometerValues[0] * accelerometerValues[0] +
                        accelerometerValues[1] * accelerometerValues[1] +
                        accelerometerValues[2] * accelerometerValues[2]) > 11) {
            // E.g. (8, 8, 0) has a magnitude of about 11.3 and is skipped, while a resting device
            // near 9.8 passes.
            return;
        }
        double angleX = 0;
        double angleY = 0;
        double angleZ = 0;
        // Each angle is the axis's elevation from the plane of the other two, from 0 to 90
        // degrees. A flat (0, 0, 9.8) gives angleY 0, and an upright (0, 9.8, 0) gives baseY 0 and
        // angleY atan(infinity), which is 90.
        double baseX = Math.sqrt((accelerometerValues[1] * accelerometerValues[1]) + (accelerometerValues[2] * accelerometerValues[2]));
        double baseY = Math.sqrt((accelerometerValues[0] * accelerometerValues[0]) + (accelerometerValues[2] * accelerometerValues[2]));
        double baseZ = Math.sqrt((accelerometerValues[0] * accelerometerValues[0]) + (accelerometerValues[1] * accelerometerValues[1]));
        // All three bases are zero only for a zero sample, whose divisions would all be 0/0.
        if (baseX == 0 && baseY == 0 && baseZ == 0)
            return;
        angleX = Math.toDegrees(Math.atan(Math.abs(accelerometerValues[0]) / baseX));
        angleY = Math.toDegrees(Math.atan(Math.abs(accelerometerValues[1]) / baseY));
        angleZ = Math.toDegrees(Math.atan(Math.abs(accelerometerValues[2]) / baseZ));
        double currentAngle;
        String model = Build.MODEL;
        // This model uses the X angle and skips samples whose y and z are both zero; every other
        // model uses the Y angle.
        if (model.equals("TELO_TE390_G")) {
            if (baseX == 0) {
                return;
            }
            currentAngle = angleX;
        } else {
            currentAngle = angleY;
        }
        CrashLog.info("DradaVoDetector",
                "currentAngle=>" + currentAngle + " angle=>" + thresholdAngle);
        CrashLog.info("DradaVoDetector", "currentAngleX=>" + angleX);
        CrashLog.info("DradaVoDetector", "currentAngleY=>" + angleY);
        CrashLog.info("DradaVoDetector", "currentAngleZ=>" + angleZ);
        // Only an unbroken run of samples at or below the threshold counts; a single sample above
        // it clears the timer.
        if (currentAngle <= thresholdAngle && fallStartTime == 0)
            fallStartTime = event.timestamp;
        if (currentAngle > thresholdAngle){
            fallStartTime = 0;
        }
        // E.g. with threshold 30 and a 10 s duration, a run starting at 5 s fires on the first low
        // sample after 15 s. Clearing the timer starts a new run, so the event repeats about once
        // per duration while the device stays down.
        if (event.timestamp - fallStartTime > durationNanos && currentAngle <= thresholdAngle) {
            fallStartTime = 0;
            listener.onEmergencyEvent(EmergencyEventType.DRADAVO);
        }
    }
}
