/*
 * Exposes reactive views of the first gateway connection from the ConnectionManager component: a
 * deduplicated status stream, a subscription that receives status 3, and a stream of LwpManager
 * values. Each stream takes only the first connection, maps it through one of the nested mapper
 * objects, and switches to an inner stream. The stopSignal subject is shared state. Calling reset
 * pushes a value into it, which ends the outer connection stream in both stream methods and the
 * inner status stream for current subscribers.
 */
package app.emergency9

import app.adapters.ActionPredicateAdapterThree
import app.adapters.MappedResultFunction
import app.connect.ConnectionController
import connection2.ConnectionManager
import connection2.GatewayConnection
import app.disposables.Disposable
import app.events.CollectionFunctionMapper
import functions.Consumer
import lwp.LwpManager
import mappers.FunctionAdapter
import beacon3.MultiMapper
import app.connection2.AppProvider
import io.reactivex.Observable
import subject.Subject

class ConnectionMonitor {
    val connections: Observable<GatewayConnection>
    /**
     * Any emission ends the streams built on it; the emitted value itself is ignored.
     */
    val stopSignal = Subject<Int>()
    val tag: String = ConnectionMonitor::class.java.simpleName

    object ConnectedStatePredicate : (Int) -> Boolean {
        override fun invoke(status: Int): Boolean {
            return status == 3
        }
    }

    object ConnectionIdMapper : (GatewayConnection) -> Any? {
        override fun invoke(connection: GatewayConnection): Any? {
            return connection.lwpConnector
        }
    }

    object ConnectionKeyMapper : (GatewayConnection) -> Any? {
        override fun invoke(connection: GatewayConnection): Any? {
            return connection.lwpConnector
        }
    }

    object LwpManagerFirstMapper : (ConnectionController) -> Any {
        override fun invoke(controller: ConnectionController): Any {
            return controller.observeEvents().take(1L)
        }
    }

    init {
        val connectionManager = AppProvider.getComponent(ConnectionManager::class.java)
        // Construction fails with NullPointerException if the component lookup or
        // observeConnections returns null.
        connections = connectionManager?.observeConnections()!!
    }

    fun connectionState2(): Observable<Int> {
        val firstConnection = connections.take(1L).takeUntil(stopSignal)
        // Maps the connection to its lwpConnector, which the switchMap below then uses as a
        // ConnectionController.
        val controllers = firstConnection.map(FunctionAdapter(ConnectionIdMapper, 8))
        // switchMap drops the previous controller's status stream when a new one arrives.
        // distinctUntilChanged suppresses repeats, so 2, 2, 3 emits 2, 3.
        return controllers.switchMap(MultiMapper(
            { controller: ConnectionController -> controller.getStatus().takeUntil(stopSignal) },
            8)).distinctUntilChanged()
    }

    fun subscribeConnectionState(onConnected: Consumer<in Int>): Disposable {
        // Only status values equal to 3 reach onConnected, and errors go to the second argument of
        // subscribe.
        return connectionState2().filter(ActionPredicateAdapterThree(ConnectedStatePredicate as (Any?) -> Any?, 21))
            .subscribe(onConnected, com.google.android.exoplayer2.extractor.ts.SilentErrorConsumer.b)
    }

    fun observeLwpManager(): Observable<LwpManager> {
        val firstConnection = connections.take(1L).takeUntil(stopSignal)
        val controllers = firstConnection.map(MappedResultFunction(ConnectionKeyMapper, 16))
        return controllers.switchMap(CollectionFunctionMapper(LwpManagerFirstMapper as (Any?) -> Any?, 13)
            as io.reactivex.functions.Function<Any?, io.reactivex.ObservableSource<LwpManager>>)
    }

    fun reset() {
        stopSignal.onNext(0)
    }
}
