/*
 * Returns the owner's currentProperties.enableGsmTest unchanged on each call.
 */
package app.feature.status

internal class GsmTestEnabled constructor(private val owner: LwpSubCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.run { currentProperties.enableGsmTest }
}
