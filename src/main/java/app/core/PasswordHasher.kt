package app.core

import io.reactivex.Observable
import java.security.MessageDigest

object PasswordHasher {
    @JvmField
    var phraseSubject = lq.a_2<Boolean>()

    @JvmStatic
    fun sha1Hex(password: String): String {
        val digest = MessageDigest.getInstance("SHA-1")
        val bytes = password.toByteArray(Charsets.UTF_8)
        digest.update(bytes, 0, bytes.size)
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    @JvmStatic
    fun isSha1Hex(value: String): Boolean {
        return value.matches(Regex("^[a-fA-F0-9]{40}$"))
    }

    @JvmStatic
    fun observeShouldHash(): Observable<Boolean> {
        return phraseSubject.distinctUntilChanged()
    }

    // The forms the callers use.
    @JvmField var versionSubject = phraseSubject
    @JvmStatic fun hash(password: String) = sha1Hex(password)
    @JvmStatic fun isHashed(value: String) = isSha1Hex(value)
    @JvmStatic fun isHash(value: String) = isSha1Hex(value)
    @JvmStatic fun isValid(value: String) = isSha1Hex(value)
    /** The last known answer once, then completes; before any server said it, completes empty. */
    @JvmStatic fun hashEnabled(): Observable<Boolean> = phraseSubject.value?.let { Observable.just(it) } ?: Observable.empty()
    /** Emits once, at once, whether the phrase is to be hashed as last known. */
    @JvmStatic fun isHashedAndCached(): Observable<Boolean> = Observable.just(phraseSubject.value ?: false)
}
