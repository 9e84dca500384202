package app.missedcalls.notifications

import app.users.User
import com.norvivex.connectiongateway.retrofit.callreq.dto.MeaninglessStatusResponse
import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalFilters
import mp.l_2

interface JournalFilterService {
    fun fetchJournalStatus(filters: List<UserActionJournalFilters>): l_2<MeaninglessStatusResponse>

    /**
     * fromUser defaults to null, so callers may pass only type and a named toUser.
     */
    fun addJournalEntry(type: AmbientRejection, fromUser: User? = null, toUser: User?)
}
