package crypto.engine

import org.spongycastle.crypto.engines.AESEngine

/** The block cipher of the voice channel: AES (spongycastle). */
class BlockCipherEngine : AESEngine()
