// BouncyCastle's GCM block cipher under its minified name, with the member names the files call
// (e = init, h = processBytes, a = doFinal), handed on to BouncyCastle.
package ss

import org.bouncycastle.crypto.BlockCipher
import org.bouncycastle.crypto.CipherParameters
import org.bouncycastle.crypto.modes.GCMBlockCipher
import org.bouncycastle.crypto.modes.GCMModeCipher

class a_2(engine: BlockCipher) {
    private val cipher: GCMModeCipher = GCMBlockCipher.newInstance(engine)

    fun e(forEncryption: Boolean, params: CipherParameters) = cipher.init(forEncryption, params)

    fun h(input: ByteArray, inOff: Int, len: Int, output: ByteArray, outOff: Int): Int =
        cipher.processBytes(input, inOff, len, output, outOff)

    fun a(output: ByteArray, outOff: Int): Int = cipher.doFinal(output, outOff)
}
