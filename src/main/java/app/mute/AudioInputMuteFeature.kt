package app.mute

/** The mute button feature, under the name the hardware mute intents (ButtonController) use. */
typealias AudioInputMuteFeature = MuteController
