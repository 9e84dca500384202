package app.setup

/**
 * The main screen as feature screens see it: they ask it to close them when their feature goes
 * away or fails.
 */
interface LoneWorkListener {
    fun closeFeature()

    fun onFeatureLost() = closeFeature()

    fun onError() = closeFeature()
}
