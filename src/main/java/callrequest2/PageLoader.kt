package callrequest2

import app.call4.CallRequest

/** The dispatcher call requests a tile shows: its type's request, a given priority's, all of them. */
interface PageLoader {
    fun loadPage(type: Int): mp.l_2<CallRequest>
    fun loadPageRange(type: Int, priority: Int): mp.l_2<CallRequest>
    fun loadAllPages(): mp.l_2<CallRequest>
    fun stop()
}
