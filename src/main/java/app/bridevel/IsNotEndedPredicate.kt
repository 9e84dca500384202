package app.bridevel

import app.call5.BrideVel

/**
 * Predicate that checks call is not ended.
 */
object IsNotEndedPredicate : Function1<BrideVel.CallState, Boolean> {

    /**
     * True for every state except ENDED, including UNINITIALIZED and ACTIVE.
     */
    override fun invoke(state: BrideVel.CallState): Boolean {
        return state != BrideVel.CallState.ENDED
    }
}
