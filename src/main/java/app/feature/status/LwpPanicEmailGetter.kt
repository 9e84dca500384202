/*
 * Text provider that returns panicEmailAdress, or an empty string when it is null.
 */
package app.feature.status

internal class LwpPanicEmailGetter(
    private val owner: LwpSubCategoryFactory
) : () -> String {
    override fun invoke(): String =
        LwpSubCategoryFactory.currentProperties(owner).panicEmailAdress ?: ""
}
