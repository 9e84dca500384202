package app.bridevel

import reactive.Observable2

/**
 * Maps a call manager to a stream telling whether the call is not ended.
 */
object StateStreamMapper : Function1<CallManager2, Observable2<Boolean>> {

    /**
     * Emits true while the call runs, false once ENDED.
     */
    override fun invoke(manager: CallManager2): Observable2<Boolean> {
        return manager.getCallStateStream().map(IsNotEndedPredicate)
    }
}
