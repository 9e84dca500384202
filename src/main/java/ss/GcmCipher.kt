// BouncyCastle's GCM block cipher with the member names the files call
// (e = init, h = processBytes, a = doFinal), handed on to BouncyCastle.
package ss

import org.bouncycastle.crypto.BlockCipher
import org.bouncycastle.crypto.CipherParameters
import org.bouncycastle.crypto.modes.GCMBlockCipher
import org.bouncycastle.crypto.modes.GCMModeCipher

class GcmCipher(private val engine: BlockCipher) {
    private var cipher: GCMModeCipher = GCMBlockCipher.newInstance(engine)

    /**
     * Each init starts a fresh GCM state over the engine: the callers re-key one cipher per packet
     * with the nonce derived from the word, which the library refuses on a reused instance.
     */
    fun e(forEncryption: Boolean, params: CipherParameters) {
        cipher = GCMBlockCipher.newInstance(engine)
        cipher.init(forEncryption, params)
    }

    fun h(input: ByteArray, inOff: Int, len: Int, output: ByteArray, outOff: Int): Int =
        cipher.processBytes(input, inOff, len, output, outOff)

    fun a(output: ByteArray, outOff: Int): Int = cipher.doFinal(output, outOff)
}
