package app.reply

/** Log text for a sound scheme that could not be sent to the server. */
class SoundSchemeErrorMessage(private val exception: Exception) : () -> String {
    override fun invoke() = "changeSoundScheme failed: ${exception.message}"
}
