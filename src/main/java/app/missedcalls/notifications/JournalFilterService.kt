/*
 * Declares journal operations: marking entries as read for an optional filter list, with an
 * Observable status reply, and registering an ambient rejection whose sender defaults to null.
 */
package app.missedcalls.notifications

import app.model.User2
import com.norvivex.connectiongateway.retrofit.callreq.dto.MeaninglessStatusResponse
import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalFilters
import io.reactivex.Observable

interface JournalFilterService {
    fun markAsReadEntries(filters: List<UserActionJournalFilters>?): Observable<MeaninglessStatusResponse>

    fun registerRejectAmbient(rejection: AmbientRejection, from: User2? = null, to: User2)
}
