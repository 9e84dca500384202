/*
 * Text provider: getAudioAvailable computes a value from the selected contact and DAY_IN_SECONDS,
 * and the owner's formatRetention turns that value into the returned string.
 */
package app.feature.status

import app.contacts.selected
import app.model.getAudioAvailable

internal class MiscellaneousConfigFlag(
    private val owner: MiscellaneousCategoryFactory
) : () -> String {
    override fun invoke(): String =
        owner.formatRetention(
            getAudioAvailable(
                owner.userManager.selected,
                MiscellaneousCategoryFactory.DAY_IN_SECONDS
            )
        )
}
