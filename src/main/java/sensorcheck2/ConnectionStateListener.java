/*
 * Ends the sensor check screen when the connection is lost. Any state other than Connected shows a
 * long toast with the connection-failure message and finishes the activity, and a Connected state
 * does nothing.
 */
package sensorcheck2;

import android.widget.Toast;

import com.norvivex.flex.ctech.R;
import com.norvivex.flex.features.sensor_check.view.SensorCheckActivity;

import connection2.ConnectionInfo;
import connection2.ConnectionService;

public final class ConnectionStateListener implements ConnectionService {
    public final SensorCheckActivity activity;

    public ConnectionStateListener(SensorCheckActivity sensorCheckActivity) {
        this.activity = sensorCheckActivity;
    }

    @Override
    public final void onConnectionStateChanged(ConnectionInfo v) {

        int defaultFlag = SensorCheckActivity.DEFAULT_FRAGMENT;

        SensorCheckActivity activity = this.activity;
        // Every state except Connected takes this branch, so the activity finishes on the first
        // state change that is not Connected.
        if (v.getState() != ConnectionInfo.ConnectionState.Connected) {
            Toast.makeText (activity.getApplicationContext(), R.string.sensor_check_connection_fail, Toast.LENGTH_LONG).show();
            activity.finish();
        }

    }
}
