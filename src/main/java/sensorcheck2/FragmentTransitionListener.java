package sensorcheck2;

import com.norvivex.flex.features.sensor_check.view.SensorCheckActivity;

import app.feature.MenuHost;
import features.FragmentChangeListener;
import app.profilestate.SensorCheckPresenter;
import app.wallpaper.LiveWallpaperPlugin;

/**
 * Does something only when a LiveWallpaperPlugin reports a false flag. Its presenter is then
 * stored as the activity's sensorListener and receives the activity through emitView when it is
 * not null, and the activity finishes. Every other host, and a true flag, is ignored.
 */
public final class FragmentTransitionListener implements FragmentChangeListener {
    public final SensorCheckActivity activity;

    public FragmentTransitionListener(SensorCheckActivity sensorCheckActivity) {
        this.activity = sensorCheckActivity;
    }

    @Override
    public final void onFeatureChanged(MenuHost mh, boolean bl) {
        int defaultFlag = SensorCheckActivity.DEFAULT_FRAGMENT;

        SensorCheckActivity act = this.activity;

        if (mh instanceof LiveWallpaperPlugin) {
            if (!bl) {
                SensorCheckPresenter v = ((LiveWallpaperPlugin)mh).getPresenter();
                // The value is assigned even when it is null, so a null presenter clears any
                // listener that was stored before.
                act.sensorListener = v;
                if (v != null)
                    v.emitView(act);
                act.finish();
            }
        }
    }

}
