package buttons

/** The Telox key receiver, which handles the same generic PTT/SOS/channel intents as the API receiver, under the name the API receiver reads its models by. */
typealias PttKeyReceiver = taltevio.LanroRiaReceiver
