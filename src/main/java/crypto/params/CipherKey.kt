package crypto.params

import org.spongycastle.crypto.params.KeyParameter

/** The voice channel key that the server sends in CryptSetup. */
class CipherKey(key: ByteArray) : KeyParameter(key)
