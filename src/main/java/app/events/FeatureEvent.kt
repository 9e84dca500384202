package app.events

import app.feature.MenuHost

/**
 * One state of a feature as FeatureManager reports it. feature is null when the feature is not
 * running; released is set once a removal waits for an unlock.
 */
class FeatureEvent(
    val featureClass: Class<out MenuHost>,
    val feature: MenuHost?,
    val enabled: Boolean,
    val locked: Boolean = false,
    val released: Boolean = false
) {
    override fun toString(): String =
        "FeatureEvent(${featureClass.simpleName}, enabled=$enabled, locked=$locked, released=$released)"
}
