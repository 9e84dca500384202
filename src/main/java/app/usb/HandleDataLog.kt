/*
 * Lists every byte of data as hex, joined with ", ", plus the length; for example, bytes 1 and -1
 * give "01, ff".
 */
package app.usb

class HandleDataLog(
    private val device: UsbHardwareHandler,
    private val data: ByteArray,
    private val length: Int
) : () -> String {

    override fun invoke(): String {
        return "handleData data=${data.joinToString {
            ByteHexFormatter(it)
        }} int=$length"
    }
}
