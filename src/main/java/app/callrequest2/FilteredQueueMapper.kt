/*
 * Fetches the queue with the fixed filter string and the input as Authorization. It flattens the
 * list into items, maps each with QueuedRequestMapper and collects one list. A null api emits a
 * one-item placeholder list.
 */
package app.callrequest2

import app.call4.CallRequest2
import io.reactivex.Observable
import io.reactivex.functions.Function

class FilteredQueueMapper(private val dataSupplier: CallRequestRepository, private val countCurrentQuestion: String): Function<Any?, Any?>
{
	override fun apply(charSequence: Any) =
			dataSupplier.run {
				(api?.fetchRequestQueue(charSequence as String, countCurrentQuestion)?.flatMap(
					CallRequestRepository.RequestListFlattener
				)?.map(CallRequestRepository.QueuedRequestMapper(this))?.toList()?.toObservable() ?: Observable.just(listOf(
					CallRequest2(-1, -1, 0, 0)
				)))
			}
}
