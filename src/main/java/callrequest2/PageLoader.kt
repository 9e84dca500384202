package callrequest2

import app.call4.CallRequest
import io.reactivex.Observable

/** The dispatcher call requests a tile shows: its type's request, a given priority's, all of them. */
interface PageLoader {
    fun loadPage(type: Int): Observable<CallRequest>
    fun loadPageRange(type: Int, priority: Int): Observable<CallRequest>
    fun loadAllPages(): Observable<CallRequest>
    fun stop()
}
