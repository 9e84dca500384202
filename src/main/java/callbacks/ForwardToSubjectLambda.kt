/*
 * Forwards each feature event's enabled flag to the view model's map subject, ignoring the rest of
 * the event.
 */
package callbacks

import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoViewModel
import app.events.FeatureEvent

class ForwardToSubjectLambda(
    val owner: WelsaFenTodoViewModel
) : (FeatureEvent) -> Unit {
    override fun invoke(event: FeatureEvent) {
        owner.mapEnabledSubject.onNext(event.enabled)
    }
}
