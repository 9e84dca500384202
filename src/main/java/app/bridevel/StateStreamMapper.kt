package app.bridevel

import io.reactivex.Observable

/**
 * Maps a call manager to a stream telling whether the call is not ended.
 */
object StateStreamMapper : Function1<CallManager2, Observable<Boolean>> {

    /**
     * Emits true while the call runs, false once ENDED.
     */
    override fun invoke(manager: CallManager2): Observable<Boolean> {
        return manager.getCallStateStream().map(IsNotEndedPredicate)
    }
}
