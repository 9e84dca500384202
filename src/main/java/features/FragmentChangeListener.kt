package features

/** The sensor-check screen's name for the observer FeatureManager tells when a feature starts or stops. */
interface FragmentChangeListener : app.features2.FeatureObserver
