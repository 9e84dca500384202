package app.mute

/**
 * The dialog in which the user presses the hardware key to choose as an intent (the mute button
 * intent picker); while it is shown, hardware intents only reach it (ButtonController blocks their
 * actions).
 */
typealias SelectIntentDialog = AboutDialog
