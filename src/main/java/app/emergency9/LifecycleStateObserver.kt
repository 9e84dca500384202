/*
 * Reads WelsaFenRepository data from the first gateway connection in one of two ways: as a stream
 * passed through ViewLifecycleTransformer, or as a one-shot result delivered to callbacks. Both
 * paths start from the connections stream of the ConnectionManager component and ask the
 * connection's restConnector for maptoolObservable. subscribeLifecycle registers its observer in
 * the inherited disposables container.
 */
package app.emergency9

import connection2.ConnectionManager
import connection2.GatewayConnection
import app.core.DisposableContainer
import app.core.TimeoutOperators
import functions.Consumer
import welsafen.WelsaFenRepository
import java.util.Objects
import observers.ConsumerPairObserver
import app.call.state.WelsaFenPresenter
import app.connection2.AppProvider
import io.reactivex.Observable
import single.SingleFlatMapper
import single.SingleMapper
import app.telephony.RxFunctionMapper
import app.telephony.RxValueMapper
import util.DensityUtils

class LifecycleStateObserver : DisposableContainer() {
    val connections: Observable<GatewayConnection>

    init {
        val instance = AppProvider.getComponent(ConnectionManager::class.java)
        connections = instance.observeConnections()!!
    }

    fun watchStates(): Observable<WelsaFenRepository> {
        // Only the first connection and its first repository value are taken, so the stream emits
        // at most one value.
        val firstConnection = connections.take(1L).compose(ViewLifecycleTransformer())
        val states = firstConnection.switchMap<WelsaFenRepository> { connection: GatewayConnection ->
            connection.restConnector.maptoolObservable()
                .compose(ViewLifecycleTransformer()).take(1L)
        }
        return states
    }

    fun subscribeLifecycle(onSuccess: Consumer<WelsaFenPresenter>, onError: Consumer<Throwable>) {
        val single = connections.firstOrError()
        val mapper = RxFunctionMapper(FirstLwpPropertiesMapper as (Any?) -> Any?, 11)
        Objects.requireNonNull(single)
        // The chain takes the first connection, then its first maptoolObservable value, wrapped by
        // TimeoutOperators.withSingleTimeout. An empty connections stream fails the Single.
        val source = TimeoutOperators.withSingleTimeout(SingleFlatMapper(single, mapper))
        val keyMapper = RxValueMapper(StateKeyMapper as (Any?) -> Any?, 11)
        val observer = ConsumerPairObserver(onSuccess, onError)
        Objects.requireNonNull(observer, "observer is null")
        // non-fatal subscribe failures are rethrown wrapped in a NullPointerException
        try {
            // The result is mapped to its tracker before onSuccess receives it, and errors from
            // any step reach onError.
            source.subscribe(SingleMapper.MapObserver(observer, keyMapper))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            DensityUtils.throwIfFatal(e)
            val wrapped: Throwable = NullPointerException("subscribeActual failed")
            wrapped.initCause(e)
            throw wrapped
        }
        // The observer is added only after subscribe returns normally, so a thrown subscribe
        // failure leaves it out of disposables.
        disposables.add(observer)
    }

    object StateKeyMapper : (WelsaFenRepository) -> Any? {
        override fun invoke(repository: WelsaFenRepository): Any? {
            return repository.tracker
        }
    }
}
