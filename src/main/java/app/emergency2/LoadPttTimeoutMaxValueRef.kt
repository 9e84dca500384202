/*
 * Reads the PTT timeout maximum from the user config anew at every call.
 */
package app.emergency2

internal class LoadPttTimeoutMaxValueRef(private val receiver: EmergencyManager): () -> Long {
    override operator fun invoke(): Long = receiver.user.config.pttTimeoutMaxValue
}
