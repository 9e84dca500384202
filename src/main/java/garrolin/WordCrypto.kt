/*
 * Converts secret words to and from a JSON array of AES-sealed bytes. The key is derived from the
 * SHA-1 digest of a fixed constant. A lazily built digest, cipher and mapper are shared by all
 * callers under one class-level lock. Each direction checks its input's character set before doing
 * any cryptographic work.
 */
package garrolin

import m1.GsonMapper
import m1.GsonMapperBuilder
import java.security.MessageDigest
import org.bouncycastle.crypto.engines.AESEngine
import org.bouncycastle.crypto.params.AEADParameters
import org.bouncycastle.crypto.params.KeyParameter

/**
 * Protects stored secret words. Encrypted words are kept as JSON byte arrays;
 * input that does not look like the expected format is passed through unchanged.
 */
class WordCrypto {

    companion object {
        val instance: WordCrypto? = null

        /**
         * This is the only key input. Its digest is recomputed on every call.
         */
        val keyBytes = "WORD_CRYPTO_KEY".toByteArray()

        /**
         * Written under the lock just before each use.
         */
        lateinit var lastDigest: ByteArray

        val digestLazy = lazy {
            MessageDigest.getInstance("SHA1")
        }

        val digest: MessageDigest by digestLazy

        val cipherLazy = lazy {
            ss.GcmCipher(AESEngine())
        }

        val cipher by cipherLazy
        val gsonLazy = lazy {
            GsonMapperBuilder().a()
        }
        val gson: GsonMapper by gsonLazy

        fun encrypt(str: String?): String {
            val digest2: ByteArray
            val cipher2: ss.GcmCipher

            if (str.isNullOrEmpty()) return ""
            // Only letters, digits and !@#$%^&* are accepted. Anything else is returned unchanged,
            // so text such as "[1,2]" or a word containing a space stays as given.
            if (Regex("[^0-9a-zA-Z!@#$%^&*]").containsMatchIn(str)) return str
            // Locks on the class because the digest, cipher and lastDigest are shared across
            // calls.
            return synchronized(WordCrypto::class.java) {
                digest2 = try {
                    digest.reset()
                    digest.update(keyBytes)
                    digest.digest()
                } catch (e: Exception) {
                    ByteArray(20)
                }
                lastDigest = digest2
                val a2 = str.toByteArray()
                val length = a2.size
                // room for the 96-bit authentication tag
                val bArr2 = ByteArray(length + 12)
                try {
                    cipher2 = cipher
                    // Uses the same slicing as SecretWordCipherImpl: key bytes 0 to 15 and nonce
                    // bytes 4 to 18.
                    cipher2.e(true, AEADParameters(KeyParameter(lastDigest.copyOf(16)), 96, lastDigest.copyOfRange(4, 19)))
                    val doFinal = cipher2.h(a2, 0, length, bArr2, 0)
                    cipher2.a(bArr2, doFinal)
                } catch (exc: Exception) {
                    exc.printStackTrace()
                }
                gson.l(bArr2)
            }
        }


        fun decrypt(str: String?): String {
            val digest2: ByteArray
            if (str.isNullOrEmpty()) return ""
            // Accepts only digits, commas, minus signs and square brackets, as JSON byte-array
            // text has. For example, "abc" is returned unchanged.
            if (Regex("[^0-9,\\-\\]\\[]").containsMatchIn(str)) return str
            synchronized(WordCrypto::class.java) {
                digest2 = try {
                    digest.reset()
                    digest.update(keyBytes)
                    digest.digest()
                } catch (e: Exception) {
                    ByteArray(20)
                }
                lastDigest = digest2

                val a2 = try {
                    gson.e(str, ByteArray::class.java)
                } catch (e: Exception) {
                    // Text that cannot be parsed as a byte array is returned unchanged.
                    return str
                }

                val length = a2.size
                // Arrays shorter than the 12-byte tag skip decryption and fall through to return
                // the input.
                if (length >= 12) {
                    val bArr2 = ByteArray(length)
                    try {
                        cipher.e(false, AEADParameters(KeyParameter(lastDigest.copyOf(16)), 96, lastDigest.copyOfRange(4, 19)))
                        val doFinal = cipher.h(a2, 0, a2.size, bArr2, 0)
                        cipher.a(bArr2, doFinal)
                    } catch (exc: Exception) {
                        exc.printStackTrace()
                    }
                    // Drops the trailing 12 tag bytes. For example, 20 parsed bytes give an 8-byte
                    // string.
                    return String(bArr2.copyOf(bArr2.size - 12))
                }
            }
            return str
        }

    }
}
