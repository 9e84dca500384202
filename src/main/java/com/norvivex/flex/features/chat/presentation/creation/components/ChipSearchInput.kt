/*
 * Lets the user build a set of chips, each typed as group, user or invalid, from a text field with
 * autocomplete. Typing queries AutocompleteSource and shows only suggestions that are not already
 * chips. Picking a suggestion or pressing Done turns the entry into a ChipModel, and addChip
 * builds the Chip view, inserts it into the flexbox container and records the model in chips.
 * syncChips applies an outside list for one chip type. Only additions made by the user are
 * reported to chipsChangedByUserListener.
 */
package com.norvivex.flex.features.chat.presentation.creation.components

import android.animation.LayoutTransition
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.SimpleItemAnimator
import app.accounts.handlers.ActionClickListener2
import app.chat.chipinput.AddChipFromAutocompleteLog
import app.chat.chipinput.AddChipFromInputLog
import app.chat.chipinput.AutocompleteAdapter
import app.chat.chipinput.AutocompleteName
import app.chat.chipinput.AutocompleteNameUiModel
import app.chat.chipinput.AutocompleteSource
import app.chat.chipinput.BackspaceKeyListener
import app.chat.chipinput.ChipRemoveClickListener
import app.chat.chipinput.ConditionalCallbackRunnable
import app.chat.chipinput.DispatchRunnable
import app.chat.chipinput.RemoveChipViewLog
import app.chat.chipinput.SearchFocusListener
import app.chat.chipinput.UpdateAutocompleteLog
import app.log.AppLogger
import app.util.setSelectableBackground
import com.google.android.material.chip.Chip
import com.google.android.material.shape.ShapeAppearanceModel
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.chat.databinding.ViewChipSearchInputBinding
import koin.KoinComponent
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref

class ChipSearchInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {
    val binding = ViewChipSearchInputBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Resolved from Koin on first use, so no lookup happens until the user types or presses Done.
     */
    private val nameInputInteractor: AutocompleteSource by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AutocompleteSource>()
    }
    /**
     * Must stay in the same order as the chip views in flexboxContainer, since syncChips maps a
     * list index to a view position.
     */
    val chips = ArrayList<ChipModel>()
    private val suggestionsAdapter: AutocompleteAdapter =
        AutocompleteAdapter(::addChipFromAutocomplete)
    var chipsChangedByUserListener: ChipsChangedListener? = null
    var heightChangedListener: (() -> Unit)? = null

    enum class ChipType {
        GROUP,
        USER,
        INVALID,
    }

    /**
     * Equality uses both type and text, so the same text can exist once as a GROUP and once as a
     * USER chip; contains, indexOf and remove on chips rely on this.
     */
    class ChipModel(val type: ChipType, val text: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChipModel) return false
            if (type != other.type) return false
            if (text != other.text) return false
            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + text.hashCode()
            return result
        }

        override fun toString(): String {
            return "ChipModel(type=$type, text=$text)"
        }
    }

    /**
     * Channel names become GROUP chips and User names become USER chips, both keyed by fullName;
     * suggestions are compared to existing chips through this mapping.
     */
    private fun toChipModel(name: AutocompleteName): ChipModel {
        return ChipModel(
            type = when (name) {
                is AutocompleteName.Channel -> ChipType.GROUP
                is AutocompleteName.User -> ChipType.USER
            },
            text = name.fullName,
        )
    }

    init {
        // Shared between the text watcher, which stores the text length after each edit, and
        // BackspaceKeyListener, which is handed that stored length.
        val previousInputLength = Ref.IntRef()
        binding.editTextInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onSearchTextChanged(this@ChipSearchInput, s.toString())
            }
            override fun afterTextChanged(s: Editable) {
                previousInputLength.element = s.toString().length
            }
        })
        binding.editTextInput.setOnKeyListener(BackspaceKeyListener(previousInputLength, this))
        binding.editTextInput.setOnEditorActionListener { view, actionId, _ -> onEditorAction(view, actionId) }

        // Disabling CHANGE_DISAPPEARING stops the remaining chips from animating into place when a
        // chip is removed.
        binding.flexboxContainer.layoutTransition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)

        binding.editTextInput.onFocusChangeListener = SearchFocusListener(this)
        binding.imageViewInputIcon.setSelectableBackground()
        binding.imageViewInputIcon.setOnClickListener(ActionClickListener2(this, 1))
        binding.recyclerViewSuggestions.setAdapter(suggestionsAdapter)
        (binding.recyclerViewSuggestions.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun onSearchTextChanged(view: ChipSearchInput, query: String) {
        AppLogger.warning(UpdateAutocompleteLog(query))
        // An empty query clears the suggestions without querying the source.
        val domainItems = if (query.isEmpty()) {
            emptyList()
        } else {
            // Names already shown as chips are dropped; e.g. if 'alice' is a USER chip, the User
            // suggestion 'alice' is hidden.
            nameInputInteractor.searchAutocomplete(query).filterNot { chips.contains(toChipModel(it)) }
        }
        // Each row model gets the query length, and the runnable is told whether the row count
        // changes; e.g. 3 rows shown and 5 found gives true.
        view.suggestionsAdapter.submitList(domainItems.map { AutocompleteNameUiModel(it, query.length) }, ConditionalCallbackRunnable(view.suggestionsAdapter.itemCount != domainItems.size, view))
    }

    private fun addChipFromAutocomplete(name: AutocompleteName) {
        AppLogger.warning(AddChipFromAutocompleteLog(name))
        val model = toChipModel(name)
        val success = addChip(model.type, model.text)
        // The field is cleared even when the chip was a duplicate; clearing fires
        // onSearchTextChanged with an empty query, which empties the suggestions.
        binding.editTextInput.text.clear()
        if (success) {
            chipsChangedByUserListener?.onChipAdded(model.type, model.text)
        }
    }

    fun onEditorAction(view: TextView, actionId: Int): Boolean {
        // Input is trimmed, so ' bob ' becomes 'bob' and input of only whitespace counts as empty.
        val query = view.text.toString().trim()
        if (query.isEmpty()) {
            view.clearFocus()
            return true
        }
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                AppLogger.warning(AddChipFromInputLog(query))
                // isNameTaken is checked before isValidName, so a name that passes both becomes a
                // GROUP chip; one that passes neither is still added, as INVALID.
                val chipType = if (nameInputInteractor.isNameTaken(query)) {
                    ChipType.GROUP
                } else if (nameInputInteractor.isValidName(query)) {
                    ChipType.USER
                } else {
                    ChipType.INVALID
                }
                val success = addChip(chipType, query)
                binding.editTextInput.text.clear()
                if (success) {
                    chipsChangedByUserListener?.onChipAdded(chipType, query)
                }
            }

            else -> {
                return false
            }
        }
        return true
    }

    private fun addChip(
        chipType: ChipType,
        chipText: String
    ): Boolean {
        AppLogger.warning { "addChip: type=$chipType, name=$chipText" }

        val chipModel = ChipModel(
            type = chipType,
            text = chipText
        )

        // A chip with the same type and text adds nothing and returns false, so callers skip their
        // listener.
        if (chips.contains(chipModel)) {
            return false
        }

        AppLogger.warning { "addChipView: model=$chipModel" }
        val chip = Chip(context, null)
        chip.isCloseIconVisible = true
        chip.isCheckable = false
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        chip.text = chipModel.text
        chip.height = chip.context.resources.getDimension(R.dimen.chip_height).toInt()
        chip.setChipMinHeightResource(R.dimen.chip_height)
        chip.setChipBackgroundColorResource(R.color.gray_2)
        chip.setCloseIconResource(R.drawable.ic_cross_thick)
        chip.setCloseIconSizeResource(R.dimen.chip_close_icon_size)
        chip.setTextEndPaddingResource(R.dimen.chip_text_end_padding)
        chip.closeIconStartPadding = 0f

        val shapeBuilder = ShapeAppearanceModel.Builder()
        shapeBuilder.setAllCornerSizes(chip.context.resources.getDimension(R.dimen.chip_corner_size))
        chip.shapeAppearanceModel = shapeBuilder.build()

        // Only GROUP chips get the channel icon; INVALID chips are marked by red text, a red close
        // icon and a red stroke.
        when (chipModel.type) {
            ChipType.GROUP -> {
                chip.setTextColor(ContextCompat.getColor(chip.context, R.color.white))
                chip.setCloseIconTintResource(R.color.gray_5)
                chip.setChipIconSizeResource(R.dimen.chip_icon_size)
                chip.setChipIconResource(R.drawable.ic_chip_channel)
                chip.setChipIconTintResource(R.color.white)
                chip.setIconStartPaddingResource(R.dimen.chip_icon_start_padding)
                chip.setIconEndPaddingResource(R.dimen.chip_icon_end_padding)
                chip.textStartPadding = 0f
            }
            ChipType.USER -> {
                chip.setTextColor(ContextCompat.getColor(chip.context, R.color.white))
                chip.setCloseIconTintResource(R.color.gray_5)
            }
            ChipType.INVALID -> {
                chip.setTextColor(ContextCompat.getColor(chip.context, R.color.red_3))
                chip.setCloseIconTintResource(R.color.red_3)
                chip.setChipStrokeColorResource(R.color.red_3)
                chip.setChipStrokeWidthResource(R.dimen.chip_invalid_stroke_width)
            }
        }

        // Inserted before the container's last child, so each new chip goes after the existing
        // chips and ahead of that final view.
        binding.flexboxContainer.addView(chip, binding.flexboxContainer.childCount - 1)
        heightChangedListener?.invoke()
        // Posted, so DispatchRunnable runs on a later turn of the main loop, after this call has
        // returned.
        binding.flexboxContainer.post(DispatchRunnable(this, chip, 0))

        chip.setOnCloseIconClickListener(
            ChipRemoveClickListener(
                chipSearchInput = this,
                model = chipModel,
                container = binding.flexboxContainer,
                chip = chip,
            )
        )
        // The model is appended after the view is inserted, keeping list order in line with view
        // order.
        chips.add(chipModel)

        return true
    }

    fun syncChips(items: List<ChipModel>, typeFilter: ChipType) {
        // Only chips of typeFilter can be removed; chips of other types stay even when absent from
        // items.
        val chipsToRemove =
            chips.filter { !items.contains(it) && it.type == typeFilter }
        chipsToRemove.forEach {
            val chipType = it.type
            val chipText = it.text
            AppLogger.warning(RemoveChipMessage(chipType, chipText))
            // The index is read before removal and maps to container position index + 1; e.g. the
            // chip at index 1 removes container child 2.
            val index = chips.indexOf(ChipModel(chipType, chipText))
            val success = chips.remove(ChipModel(chipType, chipText))
            if (success) {
                AppLogger.warning(RemoveChipViewLog(index))
                binding.flexboxContainer.removeViewAt(index + 1)
                heightChangedListener?.invoke()
            }
        }

        val chipsToAdd = items.filter { !chips.contains(it) }
        // Adding goes through addChip, so duplicates in items are skipped, and
        // chipsChangedByUserListener is not notified.
        chipsToAdd.forEach { addChip(it.type, it.text) }
    }
}
