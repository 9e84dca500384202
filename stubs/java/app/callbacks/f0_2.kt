// Stand-in for Firebase Crashlytics' data-collection arbiter (DataCollectionArbiter under its
// minified name): the collection flag, its preferences and the task that waits for it.
package app.callbacks

import android.content.SharedPreferences
import com.google.android.gms.tasks.TaskCompletionSource

class f0_2(@JvmField val a: SharedPreferences) {
    @JvmField val c = Any()
    @JvmField var d = TaskCompletionSource<Void?>()
    @JvmField var e = false
    @JvmField var f = false
    @JvmField var g: Boolean? =
        if (a.contains("firebase_crashlytics_collection_enabled")) a.getBoolean("firebase_crashlytics_collection_enabled", true) else null

    /** Whether collection is on; on unless it was turned off. */
    fun b(): Boolean = g ?: true
}
