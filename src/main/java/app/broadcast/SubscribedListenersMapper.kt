/*
 * Maps a CallEventListener to its controller's subscribed-listener emissions, each passed through
 * a ChangedEventMapper built on that controller's ListenerMapper, then cast to the pair list
 * BroadcastCallViewModel shows.
 */
package app.broadcast

import app.events.ChangedEventMapper
import app.model.User2
import app.signaling.logs.CallEventListener
import app.signaling.logs.ListenerMapper
import io.reactivex.Observable

internal object SubscribedListenersMapper : Function1<CallEventListener, Observable<List<Pair<User2, Boolean>>>> {

    override fun invoke(p1: CallEventListener): Observable<List<Pair<User2, Boolean>>> =
        p1.broadcast().controller.let { rangePair ->
            rangePair.listenerState.subscribedListeners
                .map(ChangedEventMapper(ListenerMapper(rangePair), 2))
        } as Observable<List<Pair<User2, Boolean>>>
}
