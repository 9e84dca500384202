package com.norvivex.flex.service.connection.local

/**
 * A local-group datagram that is not audio is one serialised Local.Header. Its first byte is a
 * field tag below 0x80, so it never looks like an audio packet (top three bits 100).
 */
object LocalMessageCodec {
    @JvmStatic
    fun encode(header: Local.Header): ByteArray = header.toByteArray()

    @JvmStatic
    fun decode(buf: ByteArray): Local.Header = Local.Header.parseFrom(buf)
}
