package features

/** The host activity that handles the menu entries a screen's options menu offers. */
typealias MapboxViewCallbacks = app.feature.ServiceCallbacks
