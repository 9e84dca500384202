package app.welsafen

import app.feature.MenuHost
import app.features2.FeatureObserver

/**
 * Registered while the guard tour screen is resumed: its map, QR and NFC menu items show only while
 * the map feature is enabled, so a feature that starts or stops has the menu built again.
 */
class ExpandedStateListener(private val fragment: WelsaFenFragment) : FeatureObserver {
    override fun onFeatureChanged(menuHost: MenuHost, enabled: Boolean) {
        fragment.activity?.invalidateOptionsMenu()
    }
}
