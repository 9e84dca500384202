/*
 * RecyclerView holder for one autocomplete name row; the binding's root becomes the item view, and
 * the binding stays public so its views can be filled in.
 */
package app.chat.chipinput

import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.features.chat.databinding.ItemAutocompleteNameBinding

class AutocompleteNameViewHolder(
    val binding: ItemAutocompleteNameBinding,
) : RecyclerView.ViewHolder(binding.root)
