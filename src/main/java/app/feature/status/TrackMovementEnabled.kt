/*
 * True only when currentProperties.trackMovementEnabled is exactly true; null or false gives
 * false.
 */
package app.feature.status

internal class TrackMovementEnabled constructor(private val owner: LwpSubCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.run { currentProperties.run { trackMovementEnabled == true } }
}
