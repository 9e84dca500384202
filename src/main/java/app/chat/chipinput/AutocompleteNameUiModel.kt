/*
 * Pairs a suggestion with the index where the adapter starts dimming its name. Rows count as the
 * same when the suggestions are equal in type and name, so a changed index only rebinds that row.
 */
package app.chat.chipinput

import androidx.recyclerview.widget.DiffUtil

internal data class AutocompleteNameUiModel(
    val autocompleteName: AutocompleteName,
    val inputHighlightCount: Int
) {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AutocompleteNameUiModel>() {
            override fun areItemsTheSame(
                oldItem: AutocompleteNameUiModel,
                newItem: AutocompleteNameUiModel
            ): Boolean = oldItem.autocompleteName == newItem.autocompleteName

            override fun areContentsTheSame(
                oldItem: AutocompleteNameUiModel,
                newItem: AutocompleteNameUiModel
            ): Boolean = oldItem == newItem
        }
    }
}
