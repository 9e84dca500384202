package app.callrequest2

import app.call4.CallRequest2
import rx.Observable2

	interface CallRequestSource {
		fun listRequests(history: String): Observable2<List<CallRequest2>>
		/**
		 * page may be null, so callers can leave it out.
		 */
		fun loadRequests(state: Int, limit: Int, page: Int?): Observable2<CallRequest2>
		fun saveRequest(request: CallRequest2): Observable2<Boolean>
		fun isRequestClosed(remoteId: Int): Observable2<Boolean>
		/** The requests that match the filter, as the queue's filter search reads them. */
		fun observeByFilter(filter: String): Observable2<List<CallRequest2>> = listRequests(filter)

	}
