package ptv.call.session

import app.log.AppLogger
import app.model.User2

class UsersForwarder(private val presenter: PtvCallViewModel) : (List<User2>) -> Unit {
    /**
     * Logs the list, then forwards it unchanged to users, even when it is empty.
     */
    override fun invoke(list: List<User2>) {
        val message = UsersInitLog(list)
        AppLogger.verbose(message)
        presenter.users.postValue(list)
    }
}
