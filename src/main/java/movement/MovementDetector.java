/*
 * Watches the default accelerometer and reports a MOVEMENT emergency event to the listener when
 * the configured interval passes without enough movement. onStart clears the reference time and
 * registers for events at the fastest rate. onSensorChanged measures how far the acceleration
 * magnitude departs from gravity and sums the changes between samples in batches of 100. Strong
 * enough movement restarts the timer, and once the interval has run out the event fires and the
 * timer restarts. onStop unregisters the listener.
 */
package movement;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType;

import app.lifecycle.EmergencyEventListener;
import app.lifecycle.LifecycleComponent;
import movementconfig.MovementConfig;

public final class MovementDetector extends LifecycleComponent implements SensorEventListener {

    private static final double ACCELERATION_THRESHOLD = 0.6;
    private static final double MOVEMENT_THRESHOLD = 4.0;

    public final EmergencyEventListener listener;
    public final long intervalNanos;
    public SensorManager sensorManager; // android.hardware.SensorManager
    public Sensor sensor; // android.hardware.Sensor
    public double lastAcceleration = 0.0D;
    public double accumulatedMovement = 0.0D;
    public double recentMovement = 0.0D;
    public int sampleCount = 0;
    public long lastEventTime;

    public MovementDetector(Context context, MovementConfig config, EmergencyEventListener listener) {
        this.listener = listener;
        // SensorEvent.timestamp is in nanoseconds, so the interval is converted to match; 30
        // seconds becomes 30,000,000,000 ns, and the long literal keeps the product in long
        // arithmetic.
        this.intervalNanos = config.intervalSeconds * 1000000000L;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onStart() {
        // Zero means no reference time yet, so the first event after a start sets lastEventTime
        // instead of being compared with a time from an earlier session.
        this.lastEventTime = 0L;
        this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // A device at rest reads about 9.81 m/s², so diff is near 0; a reading of (0, 0, 11.81)
        // gives a diff of 2.0.
        double diff = Math.abs(Math.sqrt(x * x + y * y + z * z) - 9.81);
        // Only changes between consecutive deviations add to the sum, so a steady reading
        // contributes almost nothing.
        accumulatedMovement += Math.abs(diff - lastAcceleration);
        sampleCount += 1;
        lastAcceleration = diff;
        // Periodically calculate recent movement estimate
        if (sampleCount % 100 == 0) {
            recentMovement = accumulatedMovement;
            accumulatedMovement = 0.0;
        }
        // Movement needs both a single deviation above 0.6 and a batch total above 4.0; either one
        // alone does not restart the timer.
        if ((diff > ACCELERATION_THRESHOLD && recentMovement > MOVEMENT_THRESHOLD) || lastEventTime == 0) {
            lastEventTime = event.timestamp;
        }
        // Resetting lastEventTime before notifying means the next event needs another full
        // interval, so events repeat once per interval while the device stays below the
        // thresholds.
        if (event.timestamp - lastEventTime > intervalNanos) {
            lastEventTime = event.timestamp;
            listener.onEmergencyEvent(EmergencyEventType.MOVEMENT);
        }
    }

    @Override
    public final void onStop() {
        sensorManager.unregisterListener(this, sensor);
    }

}
