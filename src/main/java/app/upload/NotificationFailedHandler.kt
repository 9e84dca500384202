/*
 * Error callback that posts "Notification sent failed: " plus the error message to the owner's
 * log.
 */
package app.upload

class NotificationFailedHandler(private val owner: UserConfigViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        owner.logLiveData.postValue(StringBuilder("Notification sent failed: ").append(error.message).toString())
    }
}
