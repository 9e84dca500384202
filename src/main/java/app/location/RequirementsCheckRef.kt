/*
 * Maps any feature event, ignoring its content, to the current areAllRequirementsMet result.
 */
package app.location

import app.featureevents.FeatureEvent

internal class RequirementsCheckRef(val x: LocationConstants) : (FeatureEvent) -> Boolean {
    override fun invoke(it: FeatureEvent) = x.areAllRequirementsMet()
}
