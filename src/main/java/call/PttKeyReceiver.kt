package call

/** The generic PTT/SOS/channel key intents' receiver (app.call.LanroRiaReceiver) under the name the API receiver uses; its static mode is the manifest's. */
typealias PttKeyReceiver = app.call.LanroRiaReceiver
