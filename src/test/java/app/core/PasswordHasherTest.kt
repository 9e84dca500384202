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
}
