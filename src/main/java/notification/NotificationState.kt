package notification

/** What a recorded stream event is: an item, the failure that ended the stream, or its completion. */
sealed class NotificationState {
    object Value : NotificationState()
    object Failure : NotificationState()
    object Completed : NotificationState()
}
