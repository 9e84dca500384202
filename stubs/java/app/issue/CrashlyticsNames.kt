// Stand-in for Firebase Crashlytics' native crash component (Google's Maven only, not served here), under the short names the merged callbacks of app.issue use.
package app.issue

import java.util.concurrent.atomic.AtomicReference

/** The native (NDK) crash component. */
interface a_2

/** The deferred proxy of the native component: `b` holds the component once it is available. */
class d_2 {
    @JvmField val b = AtomicReference<a_2>()
}
