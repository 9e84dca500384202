// Stand-in for Firebase Crashlytics (FirebaseCrashlytics under its minified name; Crashlytics is not
// served from Maven Central). Log lines, the user id, the collection flag and non-fatal reports are
// kept on this device, in the app's files and preferences; nothing is uploaded.
package j0

import android.app.Application
import app.callbacks.z_2

class h_2 private constructor(@JvmField val a: z_2) {
    /** Adds a line to the log kept with the next report. */
    fun b(message: String) = a.g.log(message)

    companion object {
        private val instance: h_2 by lazy { h_2(z_2(currentApplication())) }

        @JvmStatic fun a(): h_2 = instance

        private fun currentApplication(): Application =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
    }
}
