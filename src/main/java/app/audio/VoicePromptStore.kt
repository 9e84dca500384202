package app.audio

/**
 * The voice prompt frames read from the "evoice.raw" asset when the audio engine starts (each one
 * length-prefixed there). Lock on [samples] to read or change them.
 */
object VoicePromptStore {
    @JvmField
    val samples: MutableList<ByteArray> = ArrayList()
}
