/*
 * True only when currentProperties.dradaVoEnabled is exactly true; null counts as false.
 */
package app.feature.status

internal class DradaVoEnabled constructor(private val owner: LwpSubCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.run { currentProperties.dradaVoEnabled == true }
}
