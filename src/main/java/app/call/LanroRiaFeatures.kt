package app.call

/**
 * The key receivers' name for the call-controls facade.
 */
typealias LanroRiaFeatures = CallControls
