package app.call

/**
 * The hotkey receivers' name for the call-controls facade.
 */
typealias AppCallController = CallControls
