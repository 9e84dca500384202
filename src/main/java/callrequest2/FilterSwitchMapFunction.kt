/*
 * Maps a filter string to the repository's observeByFilter stream, switchMapped so that each
 * emitted list becomes its single items. A new list drops the previous list's inner stream.
 */
package callrequest2

import app.events.CollectionFunctionMapper
import io.reactivex.functions.Function
import io.reactivex.Observable

class FilterSwitchMapFunction(private val manager: CallRequestManager) : (String) -> Observable<*> {
    override fun invoke(filter: String): Observable<*> {
        return manager.callRequestRepository.observeByFilter(filter).switchMap(
            CollectionFunctionMapper(
                FlattenListFunction, 3
            ) as Function<Any?, Observable<Any?>>
        )
    }
}
