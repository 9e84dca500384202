// Stand-in for Firebase Analytics' connector (com.google.firebase.analytics.connector, not on Maven
// Central; no analytics run here): `b` registers Crashlytics' listener and gives its handle, or null
// when a listener is already registered.
package connector

interface AnalyticsConnector {
    fun b(): Any?
}
