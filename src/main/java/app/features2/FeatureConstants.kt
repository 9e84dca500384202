package app.features2

object FeatureConstants {
    /** A new condition on each read: no bounds, no keys, so the feature runs outside local mode. */
    val DEFAULT: FeatureCondition
        get() = FeatureCondition()
}
