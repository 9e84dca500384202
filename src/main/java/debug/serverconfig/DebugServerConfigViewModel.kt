/*
 * Holds the debug screen's state and work: the fragment observes configStatus and uploadStatus,
 * and fieldNames feeds its autocomplete. A read logs, then at once posts either the value from
 * serverConfigManager or a fallback message. A save checks the name, runs SaveConfigTask on the io
 * scheduler and reports the outcome through uploadStatus.
 */
package debug.serverconfig

import androidx.lifecycle.MutableLiveData
import app.config.PreferenceStore
import app.log.AppLogger
import app.ui.base.BaseViewModel
import app.ui.base.SchedulerProvider
import com.norvivex.flex.Globals
import connection2.ConnectionManager
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.operators.completable.CompletableFromCallable

class DebugServerConfigViewModel(
        val serverConfigManager: PreferenceStore,
        val connectionManager: ConnectionManager,
        val schedulerProvider: SchedulerProvider) : BaseViewModel() {

    val configStatus = MutableLiveData<String>()
    val uploadStatus = MutableLiveData<String>()
    val fieldNames: List<String>

    init {
        // values of the public String fields of Globals whose names start with "S_"
        this.fieldNames = Globals::class.java.fields
                .filter { it.type == String::class.java && it.name.startsWith("S_") }
                .map { it[Globals] as String }
    }

    /** Shows the server's value for the field, or a note that it sent none. */
    fun requestServerConfig(fieldName: String) {
        AppLogger.warning(RequestConfigLogMessage(fieldName))
        // Example: if getConfig("S_X") returns null, the posted text is "No value for S_X".
        configStatus.postValue(serverConfigManager.getConfig(fieldName) ?: "No value for $fieldName")
    }

    fun postConfigToServer(fieldName: String, fieldValue: String) {
        AppLogger.warning(PostConfigLogMessage(fieldName, fieldValue))
        // A name such as "  " only sets a status and sends nothing. An empty value is accepted.
        if (fieldName.isBlank()) {
            uploadStatus.postValue("Invalid input. Server config field name can't be blank")
        } else {
            val completable = CompletableFromCallable(SaveConfigTask(fieldName, fieldValue, this))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .doOnComplete(UploadSuccessRunnable(this))
                    .doOnError(UploadErrorHandler(this))
            // ErrorLogger gets the error after UploadErrorHandler has already posted the failure
            // text. The empty lambda is the completion callback.
            val observer = CallbackCompletableObserver(ErrorLogger, {})
            completable.subscribe(observer)
            // Added to disposables so the subscription is bound to this view model's lifetime.
            disposables.add(observer)
        }
    }
}
