// Stand-in for Firebase Crashlytics' user metadata (UserMetadata, its persisting task and the key
// sanitizer under their minified names). See j0/h_2.kt.
package o0

import android.content.SharedPreferences
import java.util.concurrent.atomic.AtomicMarkableReference

class k_2(@JvmField val a: SharedPreferences, @JvmField val b: n0.h_2) {
    @JvmField val f = AtomicMarkableReference<String?>(a.getString("crashlytics_user_id", null), false)
}

/** Persists the user id once it was marked as changed. */
class i_2(private val metadata: k_2) : Runnable {
    override fun run() {
        val id = synchronized(metadata.f) {
            if (!metadata.f.isMarked) return
            metadata.f.set(metadata.f.reference, false)
            metadata.f.reference
        }
        metadata.a.edit().putString("crashlytics_user_id", id).apply()
    }
}

object b_2 {
    /** Trims the value and cuts it to the given length. */
    @JvmStatic fun a(value: String?, maxLength: Int): String? = value?.trim()?.let { if (it.length > maxLength) it.substring(0, maxLength) else it }
}
