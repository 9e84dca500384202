package app.feature

/** Hands a call to the enabled feature that implements a listener interface (a FeatureHelper's dispatch). */
typealias ListenerDispatcher<T> = FeatureHelper<T>
