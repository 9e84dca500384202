package app.missedcalls.notifications

import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalResponse
import io.reactivex.functions.Consumer
import logging.debug

/** Logs the gateway's answer to a new journal entry. */
object UserActionResponseLogger : Consumer<UserActionJournalResponse> {
    override fun accept(response: UserActionJournalResponse) {
        debug { "registerUserAction Response: ${response.message}, success: ${response.success}" }
    }
}

/** Logs a journal entry that the gateway did not take. */
object UserActionErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        debug { "registerUserAction Ex: ${error.message}" }
    }
}
