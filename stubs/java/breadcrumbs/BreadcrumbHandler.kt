// Stand-in for Firebase Crashlytics' breadcrumb handler (see j0/h_2.kt): told each analytics event as
// a breadcrumb.
package breadcrumbs

fun interface BreadcrumbHandler {
    fun handleBreadcrumb(breadcrumb: String)
}
