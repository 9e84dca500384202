package crypto

import crypto.params.CipherKey
import org.spongycastle.crypto.params.AEADParameters

/** Key, tag length in bits and nonce of one voice packet. */
class KeyParameters(key: CipherKey, macSizeBits: Int, nonce: ByteArray) : AEADParameters(key, macSizeBits, nonce)
