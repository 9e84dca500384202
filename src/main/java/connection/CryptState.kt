package connection

import crypto.KeyParameters
import crypto.mode.BlockCipherMode
import crypto.params.CipherKey

/**
 * Cipher state of the UDP voice channel, set up from the server's CryptSetup. A packet is one byte
 * (the low byte of the sender's nonce), a 4-byte tag and the cipher text. The client counts up
 * clientNonce for what it sends; nonce is the server's, which ServerConnection.handleReceivedPacket
 * follows and checks against replays.
 */
class CryptState {
    /** Set once key and both nonces are in place; no packet is encrypted before. */
    @JvmField var enabled = false
    @JvmField var key: CipherKey? = null
    @JvmField var encryptor: BlockCipherMode? = null
    /** The decrypting mode. */
    @JvmField var cipher: BlockCipherMode? = null
    @JvmField var clientNonce = ByteArray(16)
    /** The server's nonce. */
    @JvmField var nonce = ByteArray(16)
    @JvmField val outputBuffer = ByteArray(4096)
    @JvmField val replayTable = ByteArray(256)
    @JvmField val replayMarks = ByteArray(1)

    var ready: Boolean
        get() = enabled
        set(value) { enabled = value }

    var decryptor: BlockCipherMode?
        get() = cipher
        set(value) { cipher = value }

    var serverNonce: ByteArray
        get() = nonce
        set(value) { nonce = value }

    /** Counts clientNonce up and returns [nonce byte][tag][cipher text] of the first length bytes. */
    @Synchronized
    fun encrypt(data: ByteArray, length: Int): ByteArray {
        for (i in 0 until 16) {
            if (++clientNonce[i] != 0.toByte()) break
        }
        val mode = encryptor!!
        mode.init(true, KeyParameters(key!!, TAG_BITS, clientNonce))
        val sealed = ByteArray(mode.getOutputSize(length))
        var n = mode.processBytes(data, 0, length, sealed, 0)
        n += mode.doFinal(sealed, n)
        // sealed is the cipher text followed by the tag; the packet puts the tag first
        val out = ByteArray(n + 1)
        out[0] = clientNonce[0]
        System.arraycopy(sealed, n - TAG_BYTES, out, 1, TAG_BYTES)
        System.arraycopy(sealed, 0, out, 1 + TAG_BYTES, n - TAG_BYTES)
        return out
    }

    companion object {
        const val TAG_BITS = 32
        const val TAG_BYTES = 4
    }
}
