/*
 * Builds a capture-status log line that embeds the given message on each call.
 */
package ptv.call.session

class CaptureStatusLog(private val message: String) : () -> String {
    override fun invoke(): String {
        return "onCaptureStatus handleMessage str=$message"
    }
}
