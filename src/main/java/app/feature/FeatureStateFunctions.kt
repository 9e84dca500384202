package app.feature

import app.events.FeatureEvent
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/** Lets only the events of a feature that is on pass (also as a function, as MapPositionsUseCase's adapter calls it). */
object ToggledStateFilter : Predicate<FeatureEvent>, (FeatureEvent) -> Boolean {
    override fun test(event: FeatureEvent): Boolean = event.enabled && event.feature != null
    override fun invoke(event: FeatureEvent) = test(event)
}

/** The running feature of an event that ToggledStateFilter let pass. */
object StateToFeatureMapperThird : Function<FeatureEvent, MenuHost> {
    override fun apply(event: FeatureEvent): MenuHost = event.feature!!
}
