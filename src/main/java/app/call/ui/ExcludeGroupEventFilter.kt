/*
 * Predicate that passes every state except CallEvents.GroupEvent instances.
 */
package app.call.ui

import events.CallEvents
import statemachine.State

object ExcludeGroupEventFilter : (State) -> Boolean {
    override fun invoke(event: State): Boolean =
        event !is CallEvents.GroupEvent
}
