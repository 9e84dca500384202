/*
 * Builds log text from the stored flag; true gives "onRecvMic true".
 */
package videocall

class MicLogMessage(
    private val micEnabled: Boolean
) : () -> String {
    override fun invoke(): String {
        return "onRecvMic $micEnabled"
    }
}
