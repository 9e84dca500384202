package ptv.call.session

import app.log.AppLogger
import app.model.User2
import kotlin.Pair

class CallStateForwarder(private val presenter: PtvCallViewModel) : (Pair<User2, Boolean>) -> Unit {
    /**
     * Logs each user and mic flag pair, then passes it on to userMicState.
     */
    override fun invoke(pair: Pair<User2, Boolean>) {
        AppLogger.verbose(MicLogMessage(pair.first, pair.second))
        presenter.userMicState.postValue(Pair(pair.first, pair.second))
    }
}
