// Stand-in for Firebase Crashlytics' logger (com.google.firebase.crashlytics.internal.Logger under its
// minified name): writes to logcat under the "FirebaseCrashlytics" tag. See j0/h_2.kt.
package fl

import android.util.Log

class l_2(private val tag: String) {
    fun b(message: String) = Log.d(tag, message)
    fun d(message: String, throwable: Throwable?) = Log.w(tag, message, throwable)

    companion object {
        @JvmField val b = l_2("FirebaseCrashlytics")
    }
}
