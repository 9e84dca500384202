package app.keys5

/** The device models whose hardware keys the app's key receivers handle (LanroRia, action key). */
object SupportedDevices {
    val MODELS: Array<String> = LanroRiaReceiver.MODELS + ActionKeyReceiver.MODELS
}
