/*
 * Encrypts outgoing and decrypts incoming data with AES, using keys taken from the SHA-1 digest of
 * two secret words, one for each direction. The words are read from preferences through
 * WordCrypto.decrypt. reloadSettings rebuilds both keys and both cipher objects; until it runs,
 * encKey and decKey hold zeroDigest rather than a word's digest. The enable flags are written back
 * to preferences, and the host is told whenever the effective encryption state flips.
 */
package garrolin

import android.util.Base64
import app.encryption.EncryptionObserver
import app.log.AppLogger
import com.norvivex.flex.SettingKeys
import org.spongycastle.crypto.InvalidCipherTextException
import preferences.AppPreferences
import java.security.MessageDigest
import org.bouncycastle.crypto.engines.AESEngine
import org.bouncycastle.crypto.params.AEADParameters
import org.bouncycastle.crypto.params.KeyParameter

class SecretWordCipherImpl(val host: EncryptionObserver, val settings: AppPreferences) : SecretWordCipher {


    /**
     * Seeded from the PTT preference; setEncryptionEnabled writes every change back to it.
     */
    var encryptEnabled = settings.getPreferenceOrDefault(SettingKeys.PTT, false)
    /**
     * Seeded from the MSG preference and read only by isFullyEnabled.
     */
    var decryptEnabled = settings.getPreferenceOrDefault(SettingKeys.MSG, false)
    /**
     * Holds the 20-byte SHA-1 digest of encWord. Bytes 0 to 15 form the AES key and bytes 4 to 18
     * form the 15-byte nonce.
     */
    var encKey = zeroDigest
    var decKey = zeroDigest
    /**
     * Each direction has its own cipher object, which is replaced whenever that direction's key is
     * recomputed.
     */
    var encryptor = newCipher()
    var decryptor = newCipher()
    @JvmField
    var encWord = WordCrypto.decrypt(settings.getPreferenceOrDefault("enc_word", ""))
    @JvmField
    var decWord = WordCrypto.decrypt(settings.getPreferenceOrDefault("dec_word", ""))
    val disposables = pp.a_2()
    /**
     * Both configured and suspended start false. isEncryptionActive stays false until configured
     * is set and suspended is clear.
     */
    var configured = false
    var suspended = false

    override fun encryptBytes(clearText: ByteArray, length: Int): ByteArray {
        // When encryption is inactive or encWord is empty, the caller gets back the same cleartext
        // array.
        if (!isEncryptionActive()) return clearText
        if (encWord.isEmpty()) return clearText
        return encryptWithKey(clearText, length)
    }

    /**
     * Synchronized because the shared encryptor is re-initialised on every call, and interleaved
     * calls would mix their states.
     */
    @Synchronized
    fun encryptWithKey(input: ByteArray, length: Int): ByteArray {
        // output carries a 96-bit authentication tag
        var bArr2 = ByteArray(length + 12)
        try {
            // Re-keys from encKey on each call. For a 20-byte digest, the key is bytes 0 to 15 and
            // the nonce is bytes 4 to 18.
            encryptor.e(true, AEADParameters(KeyParameter(encKey.copyOf(16)), 96, encKey.copyOfRange(4, 19)))
            val doFinal = encryptor.h(input, 0, length, bArr2, 0)
            encryptor.a(bArr2, doFinal)
        } catch (exc: InvalidCipherTextException) {
            AppLogger.warning { "encrypt failed with error: ${exc.message}" }
            // On failure the result is an empty array, not the cleartext.
            bArr2 = emptyBytes
        }
        return bArr2
    }

    /**
     * Unlike encryptBytes, this skips the active and word checks and always uses encKey. For
     * example, 5 text bytes become 17 bytes, which give 23 Base64 characters without padding.
     */
    override fun encryptString(clearText: String): String {
        val encText = clearText.toByteArray()
        val encBytes = encryptWithKey(encText, encText.size)
        return Base64.encodeToString(encBytes, Base64.NO_PADDING)
    }

    /**
     * Only the decrypting side is cleared. encWord, encKey and both flags are left as they are.
     */
    override fun reset() {
        decWord = ""
        decKey = sha1Key(decWord)
        decryptor = newCipher()
    }

    override fun isReady(): Boolean {
        return configured && encWord.isNotEmpty()
    }

    override fun getDecWord(): String {
        return decWord
    }

    override fun toggleEncryption() {
        setEncryptionEnabled(!isEncryptionActive())
    }

    fun newCipher() = ss.GcmCipher(AESEngine())

    override fun decryptString(encMessage: String?): String {
        try {
            // Any exception from decoding or decrypting is logged at debug level and yields an
            // empty string.
            val bArr = Base64.decode(encMessage, Base64.NO_PADDING)
            return String(decryptWithKey(bArr, bArr.size))
        } catch (runtimeException: Exception) {
            AppLogger.debug { "decryptString failed with error: ${runtimeException.message}" }
        }
        return ""
    }

    override fun isEncryptionActive(): Boolean {
        return isReady() && encryptEnabled && !suspended
    }

    override fun getEncWord(): String {
        return encWord
    }

    @Synchronized
    fun decryptWithKey(encBuf: ByteArray, length: Int): ByteArray {
        // Input shorter than the 12-byte tag cannot be valid and returns empty.
        if (length < 12) return emptyBytes

        try {
            // The buffer is sized to the whole input, but only length minus 12 bytes are returned.
            // For example, 29 input bytes yield 17 plaintext bytes.
            val bArr2 = ByteArray(encBuf.size)
            decryptor.e(false, AEADParameters(KeyParameter(decKey.copyOf(16)), 96, decKey.copyOfRange(4, 19)))
            val doFinal = decryptor.h(encBuf, 0, length, bArr2, 0)
            decryptor.a(bArr2, doFinal)
            return bArr2.copyOfRange(0, length - 12)
        } catch (exc: InvalidCipherTextException) {
            AppLogger.warning { "decrypt failed with error: ${exc.message}" }
        }

        return emptyBytes
    }

    /**
     * setEncryptionEnabled runs after encWord has been replaced, so its before-and-after check
     * already sees the new word. Changing the word alone sends no host notification.
     */
    fun reloadSettings() {
        this.encWord = WordCrypto.decrypt(settings.getPreferenceOrDefault("enc_word", ""))
        this.encKey = sha1Key(encWord)
        this.encryptor = newCipher()
        this.decWord = WordCrypto.decrypt(settings.getPreferenceOrDefault("dec_word", ""))
        this.decKey = sha1Key(decWord)
        this.decryptor = newCipher()
        setEncryptionEnabled(settings.getPreferenceOrDefault(SettingKeys.PTT, false))
        val msg = settings.getPreferenceOrDefault(SettingKeys.MSG, false)
        if (decryptEnabled != msg) {
            decryptEnabled = msg
            settings.putBoolean(SettingKeys.MSG, msg)
        }
    }

    /**
     * The preference is written whenever the flag changes. The host is called with the new state
     * only if the effective state flips as well. For example, when not ready, toggling is stored
     * silently.
     */
    fun setEncryptionEnabled(enable: Boolean) {
        val was = isEncryptionActive()
        if (this.encryptEnabled != enable) {
            this.encryptEnabled = enable
            settings.putBoolean(SettingKeys.PTT, enable)
            if (isEncryptionActive() != was) {
                host.onEncryptionChanged(!was)
            }
        }
    }

    /**
     * Requires decryptEnabled as well, but does not look at decWord or suspended.
     */
    override fun isFullyEnabled(): Boolean {
        return isReady() && decryptEnabled && encWord.isNotEmpty()
    }

    /**
     * On any digest failure this returns the shared zeroDigest array.
     */
    fun sha1Key(secret: String): ByteArray {
        try {
            val digest = MessageDigest.getInstance("Sha-1")
            digest.reset()
            digest.update(secret.toByteArray())
            return digest.digest()
        } catch (e: Exception) {
            return zeroDigest
        }
    }

    override fun decryptBytes(encrypted: ByteArray, length: Int): ByteArray {
        // Unlike encryptBytes, an empty word yields an empty array, not the input, and no enable
        // flag is consulted.
        if (decWord.isEmpty()) return emptyBytes
        return decryptWithKey(encrypted, length)
    }

    companion object {

        /**
         * Sized to match a SHA-1 digest, so slicing it behaves like a real key.
         */
        val zeroDigest = ByteArray(20)

        val emptyBytes = ByteArray(0)
    }
}
