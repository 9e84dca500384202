package app.upload

import androidx.lifecycle.MutableLiveData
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
     * Collects the values of public String fields of Globals named "U_…"; reflection gives no
     * guaranteed field order.
     */
    val fieldValues = Globals::class.java.fields
        .filter {
            it.type == String::class.java && it.name.startsWith("U_")
        }
        .map { it.get(Globals) as String }

    /**
     * Read once at construction; a later selection change is not picked up unless reassigned.
     */
    var config: User2 = userManager.getSelected()

}
