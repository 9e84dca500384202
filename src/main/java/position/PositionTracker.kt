package position

import app.connection.ConnectionGatewayManager
import app.emergency9.EmergencyApi
import app.ui.base.SchedulerProvider
import com.norvivex.connectiongateway.retrofit.map.dto.Position
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/** The users' positions under the name the position runnables give their repository. */
typealias PositionTracker = PositionRepository2

/** Each signed-in gateway; its server events carry the users' new positions. */
val EmergencyApi.positionUpdates get() = observeUser()

val SchedulerProvider.backgroundScheduler get() = io()
val SchedulerProvider.mainScheduler get() = ui()

/** A gateway to its position events (pos_post). */
object PositionsSwitchMapper : Function<ConnectionGatewayManager, ObservableSource<Position>> {
    override fun apply(manager: ConnectionGatewayManager): ObservableSource<Position> = manager.getEventStreams().observePositions()
}

internal typealias PositionsSubscribeHandler = PositionsToggleStarter
internal typealias PositionsUpdateHandler = PositionHandler
internal typealias PositionsErrorHandler = ErrorHandler
internal typealias PositionsSubscribeLogMessage = InitEventUpdatesTag
