package app.callrequest2

import app.call4.CallRequest2
import io.reactivex.Observable

	interface CallRequestSource {
		fun listRequests(history: String): Observable<List<CallRequest2>>
		/**
		 * page may be null, so callers can leave it out.
		 */
		fun loadRequests(state: Int, limit: Int, page: Int?): Observable<CallRequest2>
		fun saveRequest(request: CallRequest2): Observable<Boolean>
		fun isRequestClosed(remoteId: Int): Observable<Boolean>
		/** The requests that match the filter, as the queue's filter search reads them. */
		fun observeByFilter(filter: String): Observable<List<CallRequest2>> = listRequests(filter)

	}
