/*
 * Builds a read failure message from the exception's message, which may print "null".
 */
package app.usb

class ReadFailedLog(private val exception: Exception) : () -> String {
    override fun invoke(): String = "readAndNotifyMessage failed: ${exception.message}"
}
