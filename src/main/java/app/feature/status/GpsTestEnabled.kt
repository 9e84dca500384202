/*
 * Returns the owner's currentProperties.enableGpsTest unchanged on each call.
 */
package app.feature.status

internal class GpsTestEnabled constructor(private val owner: LwpSubCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.run { currentProperties.enableGpsTest }
}
