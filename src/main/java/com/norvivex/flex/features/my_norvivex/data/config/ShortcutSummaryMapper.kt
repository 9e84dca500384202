/*
 * Formats a ShortcutItem as one line with its title, position and shortlisted flag; the title text
 * reads "null" when the mapper's appContext is null.
 */
package com.norvivex.flex.features.my_norvivex.data.config

import app.shortcuts.model.ShortcutItem

class ShortcutSummaryMapper(
        private val mapper: JalteVikConfigMapper
) : (ShortcutItem) -> String {
    override fun invoke(item: ShortcutItem): String = with(mapper) {
        "title=${appContext?.getString(item.titleRes)}, position=${item.position}, shortlisted=${item.shortlisted}"
    }
}
