/*
 * Text provider for the selected contact's "max_list_len" string config, or an empty string when
 * that config is null.
 */
package app.feature.status

import app.contacts.selected

internal class MiscellaneousMaxListLenGetter(
    private val owner: MiscellaneousCategoryFactory
) : () -> String {
    override fun invoke(): String = owner.userManager.selected.getStringConfig(
        "max_list_len"
    ) ?: ""
}
