/*
 * True only when periodicCheckEnabled in currentProperties is exactly true; null or false gives
 * false.
 */
package app.feature.status

internal class PeriodicCheckEnabled constructor(private val owner: LwpSubCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.run { currentProperties.run { periodicCheckEnabled == true } }
}
