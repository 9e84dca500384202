/*
 * Reads the "no_ptt_btn" boolean config of the selected user and returns its negation, so a set
 * flag gives false.
 */
package app.feature.status

internal class PttButtonEnabled constructor(private val owner: MiscStatusCategoryFactory) : () -> Boolean {
    override fun invoke(): Boolean {
        val selected = owner.userManager.getSelected()
        return !selected.getBooleanConfig("no_ptt_btn")
    }
}
