package app.status

import androidx.lifecycle.MutableLiveData
import app.call.CallDashboard
import app.ui.base.BaseViewModel
import app.ui.base.SchedulerProvider

class TaskViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val featuresFacade: CallDashboard
) : BaseViewModel() {
    var items = ArrayList<CallDashboard.User2>()
    var index = 0
    private var selectedId = 0
    val labelLiveData = MutableLiveData<Pair<String, Boolean>>()
    
    /**
     * An empty list resets selection and index but leaves the old items; a non-empty one replaces
     * them.
     */
    fun updateList(users: List<CallDashboard.User2>) {
        if (users.isEmpty()) {
            this.selectedId = 0
            this.index = 0
            updateLabel(null)
        } else {
            this.items.clear()
            this.items.addAll(users)
            // The index is 1-based and points at the first user, which becomes selected.
            this.index = 1
            val user = users[0]
            this.selectedId = user.userId
            updateLabel(user)
        }
    }
    
    private fun updateLabel(user: CallDashboard.User2?) {
        this.labelLiveData.setValue(
            if (user == null) {
                // No user gives an empty label marked offline.
                Pair("", false)
            } else {
                if (this.items.size > 1) {
                    // Three items give "Bob [1/3] " with a trailing space; a single item shows
                    // only the name.
                    Pair(user.name + " [" + this.index + "/" + this.items.size + "] ", user.online)
                } else {
                    Pair(user.name, user.online)
                }
            }
        )
    }
}
