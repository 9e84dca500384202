/*
 * Formats a byte as two lowercase hex digits; for example, -1 gives "ff".
 */
package app.usb

object ByteHexFormatter : (Byte) -> CharSequence {
    override fun invoke(byte: Byte): CharSequence = "%02x".format(byte)
}
