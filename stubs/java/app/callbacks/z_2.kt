// Stand-in for Firebase Crashlytics' core (CrashlyticsCore under its minified name): holds the
// data-collection arbiter and the controller. See j0/h_2.kt.
package app.callbacks

import android.content.Context

class z_2(context: Context) {
    @JvmField val b = f0_2(context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE))
    @JvmField val g = n0.s_2(context)
}
