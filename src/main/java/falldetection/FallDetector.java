package falldetection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType;

import app.lifecycle.EmergencyEventListener;
import app.lifecycle.LifecycleComponent;
import fallconfig.FallThreshold;

/**
 * Raises a FALL emergency event when a free fall (total acceleration below a third of gravity)
 * that lasted at least the configured time is followed by an impact of at least the configured
 * number of g.
 */
public final class FallDetector extends LifecycleComponent implements SensorEventListener {
    private static final float FREE_FALL_G = 0.35f;
    private static final long IMPACT_WINDOW_NANOS = 500000000L;

    public final SensorManager sensorManager;
    public final Sensor sensor;
    public final EmergencyEventListener listener;
    private final float impactG;
    private final long fallTimeNanos;
    /** Event time at which the current free fall began, 0 while none runs. */
    private long freeFallStart;
    /** Set once a free fall lasted long enough; an impact within IMPACT_WINDOW_NANOS then counts. */
    private boolean fallen;
    /** Event time of the last free-fall sample of a fall that lasted long enough. */
    private long fallEnd;

    public FallDetector(Context context, FallThreshold threshold, EmergencyEventListener listener) {
        this.listener = listener;
        this.impactG = threshold.threshold;
        this.fallTimeNanos = threshold.fallTimeMillis * 1000000L;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public void onStart() {
        freeFallStart = 0;
        fallen = false;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onStop() {
        sensorManager.unregisterListener(this, sensor);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (g < FREE_FALL_G) {
            if (freeFallStart == 0) {
                freeFallStart = event.timestamp;
            }
            if (event.timestamp - freeFallStart >= fallTimeNanos) {
                fallen = true;
                fallEnd = event.timestamp;
            }
            return;
        }
        freeFallStart = 0;
        if (fallen && event.timestamp - fallEnd > IMPACT_WINDOW_NANOS) {
            fallen = false;
        }
        if (fallen && g >= impactG) {
            fallen = false;
            listener.onEmergencyEvent(EmergencyEventType.FALL);
        }
    }
}
