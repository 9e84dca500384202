package encryption

/** The end-to-end text cipher, as the chat's server link names it. */
typealias EncryptionManager = garrolin.SecretWordCipher
