package app.contacts

/** The audio engine, as the hardware keys ask it which audio input is in use. */
typealias AudioInputManager = app.sound.AudioControl
