/*
 * Lists autocomplete suggestions for users and channels, dimming the part of each name after a
 * given index. Each bind tags the row with its AutocompleteName, which the shared click listener
 * hands to onItemClick.
 */
package app.chat.chipinput

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ListAdapter
import app.chat.chipinput.AutocompleteName.Channel
import app.chat.chipinput.AutocompleteName.User
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.chat.databinding.ItemAutocompleteNameBinding

/**
 * Adapter for single names autocomplete section
 */
internal class AutocompleteAdapter(private val onItemClick: (item: AutocompleteName) -> Unit) :
    ListAdapter<AutocompleteNameUiModel, AutocompleteNameViewHolder>(AutocompleteNameUiModel.DIFF_CALLBACK),
    View.OnClickListener {

    /**
     * Clicks on views without an AutocompleteName tag are ignored.
     */
    override fun onClick(v: View?) {
        (v?.tag as? AutocompleteName)?.let(onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutocompleteNameViewHolder {
        val binding = ItemAutocompleteNameBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val holder = AutocompleteNameViewHolder(binding)
        holder.itemView.setOnClickListener(this)
        return holder
    }

    override fun onBindViewHolder(holder: AutocompleteNameViewHolder, position: Int) {
        val (item, highlightCount) = getItem(position)
        holder.itemView.tag = item
        // The when covers both sealed subclasses, so a new subclass will not compile until it gets
        // its own drawable level here.
        holder.binding.imageViewSuggestionType.drawable.level = when (item) {
            is User -> 0
            is Channel -> 1
        }

        holder.binding.textViewSuggestion.text = item.fullName.let {
            // Example: "Anna Smith" (length 10) with count 3 grays characters 3 to 9 and leaves
            // "Ann" in the default color; a count below 0, or of 10 or more, shows plain text.
            if (highlightCount in 0 until it.length) {
                SpannableString(it).apply {
                    setSpan(ForegroundColorSpan(ResourcesCompat.getColor(holder.itemView.resources, R.color.gray_4, null)),
                        highlightCount, length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                it
            }
        }
    }
}
