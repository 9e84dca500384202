// The headset SDK's listener dispatch, which ext/BluetoothHeadsetManager reports connection
// progress, button presses and proximity to (its tasks run on the main thread). The app registers
// no headset listener of its own (nothing in it constructs the manager), so each event is logged.
package ext;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class HeadsetListener {
    private static final String TAG = "HeadsetListener";
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void onConnect() {
        report("connected", null);
    }

    public void onConnectFailure(int reason) {
        report("connect failed", reason);
    }

    public void onDisconnect() {
        report("disconnected", null);
    }

    public void onValuesRead() {
        report("values read", null);
    }

    public void onEnterpriseValuesRead() {
        report("enterprise values read", null);
    }

    public void onModeUpdate() {
        report("mode updated", null);
    }

    public void onModeUpdateFailure(int reason) {
        report("mode update failed", reason);
    }

    /** Each event, called or posted as a task, is logged here (with its value where it has one). */
    void report(String event, Integer value) {
        Log.d(TAG, value == null ? event : event + ": " + value);
    }

    /** Reports one event of the headset (button id, proximity or connect progress) when run. */
    abstract static class EventTask implements Runnable {
        final HeadsetListener listener;
        final String event;
        final int value;

        EventTask(HeadsetListener listener, String event, int value) {
            this.listener = listener;
            this.event = event;
            this.value = value;
        }

        @Override
        public void run() {
            listener.report(event, value);
        }
    }

    public static final class ButtonPressTask extends EventTask {
        public ButtonPressTask(HeadsetListener listener, int buttonId) {
            super(listener, "button down", buttonId);
        }
    }

    public static final class ButtonReleaseTask extends EventTask {
        public ButtonReleaseTask(HeadsetListener listener, int buttonId) {
            super(listener, "button up", buttonId);
        }
    }

    public static final class ButtonTapTask extends EventTask {
        public ButtonTapTask(HeadsetListener listener, int buttonId) {
            super(listener, "tap", buttonId);
        }
    }

    public static final class ButtonDoubleTapTask extends EventTask {
        public ButtonDoubleTapTask(HeadsetListener listener, int buttonId) {
            super(listener, "double tap", buttonId);
        }
    }

    public static final class ButtonLongPressTask extends EventTask {
        public ButtonLongPressTask(HeadsetListener listener, int buttonId) {
            super(listener, "long press", buttonId);
        }
    }

    public static final class ProximityTask extends EventTask {
        public ProximityTask(HeadsetListener listener, int proximity) {
            super(listener, "proximity", proximity);
        }
    }

    public static final class StateChangeTask extends EventTask {
        public StateChangeTask(HeadsetListener listener, int state) {
            super(listener, "connect progress", state);
        }
    }
}
