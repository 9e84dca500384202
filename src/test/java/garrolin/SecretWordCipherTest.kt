package garrolin

import app.encryption.EncryptionObserver
import app.settings.AppPreferences
import com.norvivex.flex.SettingKeys
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SecretWordCipherTest {
    private val stored = HashMap<String, Any?>()
    private val changes = ArrayList<Boolean>()

    private val settings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppPreferences::class.java)) { _, method, args ->
        when (method.name) {
            "getPreferenceOrDefault" -> stored[args[0] as String] ?: args[1]
            "putBoolean" -> stored.put(args[0] as String, args[1])
            else -> throw UnsupportedOperationException(method.name)
        }
    } as AppPreferences

    private val observer = object : EncryptionObserver {
        override fun onEncryptionChanged(enabled: Boolean) { changes.add(enabled) }
    }

    @Test
    fun storedWordsAreKeptEncryptedAndDecryptTheStoredForm() {
        val stored = WordCrypto.encrypt("Secret42")
        assertNotEquals("Secret42", stored)
        assertEquals("Secret42", WordCrypto.decrypt(stored))
        assertEquals("plain word", WordCrypto.decrypt("plain word"))
        assertEquals("", WordCrypto.encrypt(null))
    }

    @Test
    fun audioIsEncryptedWithTheEncWordAndOpensWithTheSameDecWord() {
        stored["enc_word"] = WordCrypto.encrypt("alpha1")
        stored["dec_word"] = WordCrypto.encrypt("alpha1")
        stored[SettingKeys.PTT] = true
        val cipher = SecretWordCipherImpl(observer, settings)
        cipher.reloadSettings()
        assertFalse(cipher.isEncryptionActive())
        cipher.configured = true
        assertTrue(cipher.isEncryptionActive())

        val voice = byteArrayOf(1, 2, 3, 4, 5)
        val sealed = cipher.encryptBytes(voice, voice.size)
        assertEquals(voice.size + 12, sealed.size)
        assertArrayEquals(voice, cipher.decryptBytes(sealed, sealed.size))
        assertEquals("hello", cipher.decryptString(cipher.encryptString("hello")))

        sealed[0] = (sealed[0] + 1).toByte()
        assertArrayEquals(ByteArray(0), cipher.decryptBytes(sealed, sealed.size))

        cipher.toggleEncryption()
        assertFalse(cipher.isEncryptionActive())
        assertEquals(false, stored[SettingKeys.PTT])
        assertEquals(listOf(false), changes)
    }
}
