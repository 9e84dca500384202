/*
 * When run, moves input focus to the Next button of the result fragment. The fragment posts it
 * with a delay, and it does nothing if the fragment has no view at that moment.
 */
package sensorcheck2;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.norvivex.flex.ctech.R;

public final class FocusNextRunnable implements Runnable {

    public final SensorResultFragment fragment;

    public FocusNextRunnable(SensorResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int flag = SensorResultFragment.DEFAULT_FLAG;
        View v = fragment.getView();
        if (v != null) {
            v.findViewById (R.id.button_next).requestFocus();
        }
    }
}
