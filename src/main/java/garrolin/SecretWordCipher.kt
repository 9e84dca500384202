/*
 * Declares a service for word-keyed encryption of outgoing data and decryption of incoming data,
 * in byte and string forms, along with checks and switches for whether encryption is ready and
 * active.
 */
package garrolin

import events.ServiceHandle

interface SecretWordCipher : ServiceHandle {

    fun encryptBytes(clearText: ByteArray, length: Int): ByteArray

    fun encryptString(clearText: String): String

    fun reset()

    fun isReady(): Boolean

    fun getDecWord(): String

    fun toggleEncryption()

    fun decryptString(cipherText: String?): String

    fun isEncryptionActive(): Boolean

    fun isFullyEnabled(): Boolean

    fun decryptBytes(cipherText: ByteArray, length: Int): ByteArray

    fun getEncWord(): String
}
