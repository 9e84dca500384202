// Stand-in for Firebase Analytics' connector (com.google.firebase.analytics.connector, not on Maven
// Central; no analytics run here): `b` registers Crashlytics' listener and gives its handle, or null
// when a listener is already registered; `a` logs an event of the given origin.
package connector

import android.os.Bundle

interface AnalyticsConnector {
    fun b(): Any?

    fun a(origin: String, params: Bundle)
}
