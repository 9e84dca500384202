package app.usb

/** Log text of a USB button report whose method code the handler does not know. */
class MessageBuilder(private val method: Any?) : () -> String {
    override fun invoke(): String = "handleData: unknown method $method"
}
