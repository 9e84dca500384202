/*
 * Builds a failure message from the exception's message; a null message prints "null".
 */
package app.usb

class HandleDataFailedLog(private val exception: Exception) : () -> String {

    override fun invoke(): String = "handleData failed: ${exception.message}"
}
