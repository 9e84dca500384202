package crypto.mode

import org.spongycastle.crypto.BlockCipher
import org.spongycastle.crypto.modes.GCMBlockCipher

/** The authenticated mode the voice packets use over the block cipher: GCM (spongycastle). */
class BlockCipherMode(engine: BlockCipher) : GCMBlockCipher(engine)
