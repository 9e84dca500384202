package app.features2;

import app.feature.MenuHost;
import events.AppObserver;

/** Told each time a feature starts or stops. */
public interface FeatureObserver extends AppObserver {
    void onFeatureChanged(MenuHost menuHost, boolean enabled);
}
