package callrequest2

import app.events.CollectionFunctionMapper
import io.reactivex.functions.Function
import mp.l_2

/**
 * Each filter string starts its own repository query, flattened through FlattenListFunction.
 */
class FilterSwitchMapFunction(private val manager: CallRequestManager) : (String) -> l_2<*> {
    override fun invoke(filter: String): l_2<*> {
        return manager.callRequestRepository.observeByFilter(filter).switchMap(
            CollectionFunctionMapper(
                FlattenListFunction, 3
            ) as Function<Any?, l_2<Any?>>
        )
    }
}
