package app.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PasswordHasherTest {
    @Test
    fun hashesPhraseAsSha1HexAndRecognisesHashes() {
        val hash = PasswordHasher.hash("abc")
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hash)
        assertTrue(PasswordHasher.isHashed(hash))
        assertFalse(PasswordHasher.isHashed("abc"))
        PasswordHasher.versionSubject.onNext(true)
        assertTrue(PasswordHasher.isHashedAndCached().blockingFirst())
    }

    @Test
    fun hashesANonAsciiPhraseOverAllItsUtf8Bytes() {
        // SHA-1 of the 9 UTF-8 bytes of "pässwort", as the server checks a hashed password
        assertEquals("051efe06f8b4b1078a06115e027bf1d9036252a0", PasswordHasher.hash("pässwort"))
    }
}
