package sensorcheck2;

import android.view.View;

/**
 * Runs the given action through the fragment's safe method, so an exception thrown by the action
 * is sent to CrashLog instead of escaping from the click.
 */
public final class SafeClickListener implements View.OnClickListener {

    public final SensorCheckFragment fragment;
    public final Runnable action;

    public SafeClickListener(SensorCheckFragment fragment, Runnable action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        int flag = SensorCheckFragment.DEFAULT_FLAG;
        fragment.safe(action);
    }
}
