package app.status

import androidx.lifecycle.MutableLiveData
import app.call.CallDashboard
import app.ui.base.BaseViewModel
import app.ui.base.SchedulerProvider

class TaskViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val featuresFacade: CallDashboard
) : BaseViewModel() {
    var items = ArrayList<CallDashboard.User>()
    var index = 0
    private var selectedId = 0
    /** The user that the search screen's keys step to; the center key calls it. */
    var selectedUserId: Int
        get() = selectedId
        set(value) { selectedId = value }
    val labelLiveData = MutableLiveData<Pair<String, Boolean>>()
    
    /**
     * An empty list resets selection and index but leaves the old items; a non-empty one replaces
     * them.
     */
    fun updateList(users: List<CallDashboard.User>) {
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
            this.selectedId = user.id
            updateLabel(user)
        }
    }
    
    /** Shows [user] in the label, with its place among the found users. */
    fun showUser(user: CallDashboard.User) = updateLabel(user)

    /** Calls the selected user; returns its id, 0 when none is selected (nothing is called). */
    fun invokeSelected(): Int {
        if (selectedId > 0) {
            featuresFacade.setSelectedIndex(selectedId)
        }
        return selectedId
    }

    /** Searches the users by id or alias; the result replaces the list (see [updateList]). */
    fun searchUser(input: String) {
        addDisposable(featuresFacade.searchUsers(input)
            .subscribeOn(schedulerProvider.io2())
            .observeOn(schedulerProvider.mainThread())
            .subscribe { TaskListUpdater(this)(it) })
    }

    private fun updateLabel(user: CallDashboard.User?) {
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
