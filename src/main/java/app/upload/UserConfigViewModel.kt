/*
 * View model that reports config work through logLiveData. uploadConfigFields runs a field-setting
 * task on the io scheduler and delivers the result on the ui scheduler. The observer's callbacks
 * then post a success or failure line, and the observer is kept in disposables.
 */
package app.upload

import androidx.lifecycle.MutableLiveData
import app.log.AppLogger
import io.reactivex.Completable
import io.reactivex.internal.observers.CallbackCompletableObserver
import app.contacts.ContactStore
import app.model.User2
import app.ui.base.BaseViewModel
import app.ui.base.SchedulerProvider
import com.norvivex.flex.Globals
import connection2.ConnectionManager
import notifications.MessageSender

class UserConfigViewModel(
    val userManager: ContactStore,
    val connectionManager: ConnectionManager,
    val notificationManager: MessageSender,
    val schedulerProvider: SchedulerProvider,
) : BaseViewModel() {

    val statusLiveData = MutableLiveData<String>()
    val logLiveData = MutableLiveData<String>()

    /**
     * Reads by reflection, once at construction, every public String field of Globals whose name
     * starts with U_.
     */
    val fieldValues = Globals::class.java.fields
        .filter {
            it.type == String::class.java && it.name.startsWith("U_")
        }
        .map { it.get(Globals) as String }

    var config: User2 = userManager.getSelected()

    /**
     * Sends the field to the selected user as a config notification; the log line tells how it
     * went.
     */
    fun uploadConfigFields(fieldName: String, fieldValue: String) {
        AppLogger.warning(PostConfigLogMessage(fieldName, fieldValue))
        val observer = CallbackCompletableObserver(NotificationFailedHandler(this), PendingRunnable(this, 0))
        Completable.fromCallable(SetUserFieldTask(this, fieldName, fieldValue))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(observer)
        disposables.add(observer)
    }
}
