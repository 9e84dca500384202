package app.model

/** The audio inputs the hardware keys tell apart: the device's own microphone, a wired or a Bluetooth accessory. */
const val AUDIO_INPUT_BUILT_IN = 0
const val AUDIO_INPUT_WIRED = 1
const val AUDIO_INPUT_BLUETOOTH = 2

/** True for an accessory attached to this device (wired or Bluetooth), whose keys arrive as hardware intents. */
fun isLocalHardwareInput(input: Int): Boolean = input != AUDIO_INPUT_BUILT_IN
