/*
 * Error callback that posts "Config upload failed: " plus the error message to the owner's log.
 */
package app.upload

class ConfigUploadFailedHandler(private val owner: UserConfigViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        owner.logLiveData.postValue(StringBuilder("Config upload failed: ").append(error.message).toString())
    }
}
