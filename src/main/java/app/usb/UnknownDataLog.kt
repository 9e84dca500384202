/*
 * Builds a log message containing the integer value that was not recognised.
 */
package app.usb

class UnknownDataLog(private val value: Int) : () -> String {

    override fun invoke(): String = "handleData unknown data int=$value"
}
