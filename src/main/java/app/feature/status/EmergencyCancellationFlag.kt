/*
 * Returns the inverse of isNaemStopEnabled for the user selected at call time.
 */
package app.feature.status

import app.model.isNaemStopEnabled

internal class EmergencyCancellationFlag constructor(private val owner: EmergencyCategoryFactory) : () -> Boolean {
    override fun invoke() = !owner.userManager.getSelected().isNaemStopEnabled
}
