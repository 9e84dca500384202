package common

/** The floating widget's log line for opening the app. */
object ResumeObserver {
    val instance: () -> String = { "launchCallScreen" }
}
