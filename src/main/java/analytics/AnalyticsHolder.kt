package analytics

/**
 * The application's analytics, held by FlexApplication for the app's lifetime.
 */
object AnalyticsHolder
