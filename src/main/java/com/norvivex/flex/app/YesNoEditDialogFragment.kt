package com.norvivex.flex.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.norvivex.flex.legacy.databinding.FragmentYesNoDialogBinding
import app.ptt5.MediaKeyDialogFragment
import util.isVisible
import util.setSelectableBackground

/**
 * Dialog fragment with a message, an input field and two action buttons.
 */
open class YesNoEditDialogFragment : MediaKeyDialogFragment() {

    /** Dialog view binding. */
    var binding: FragmentYesNoDialogBinding? = null


    // Dialog Fragment Lifecycle Overrides

    final override fun createContent(inflater: LayoutInflater, container: ViewGroup?): View {
        // The binding exists only between this call and onDestroyView; every getter and setter
        // below dereferences it with !!, so calling them outside that window throws.
        binding = FragmentYesNoDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Runs on every start, so the default focus is chosen again after each restart.
     */
    override fun onStart() {
        super.onStart()

        // Decide which button shall get the focus by default.
        val firstVisibleButton = if (binding!!.btnOk.isVisible)
            binding!!.btnOk
        else
            binding!!.btnYes
        // An enabled input keeps its own focus; a button takes focus only when there is nothing to
        // type. btnOk wins when visible, otherwise btnYes.
        if (!binding!!.input.isEnabled) {
            firstVisibleButton.requestFocus()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views so the fragment holds no reference to them after its view is gone.
        binding = null
    }


    // View Value Getters

    /** Returns true if the checkbox is currently checked, otherwise false */
    val isCheckboxChecked: Boolean
        get() = binding!!.checkbox.isChecked

    /** Returns the user input in the text area as string or an empty string. */
    val inputText: String
        get() = binding!!.input.text?.toString() ?: ""


    // View Setters

    /**
     * Enables the checkbox and displays the given [caption] string.
     *
     * @param caption String the caption of the checkbox to be displayed.
     * @return CheckBox the checkbox
     */
    fun enableCheckbox(caption: String?): CheckBox {
        val checkbox = binding!!.checkbox
        checkbox.setSelectableBackground()
        // Each call resets the checkbox to unchecked, so a reused dialog does not carry over the
        // last choice.
        checkbox.isChecked = false
        checkbox.isFocusable = true
        checkbox.text = caption
        checkbox.visibility = View.VISIBLE
        return checkbox
    }

    /**
     * Updates the dialog with the given [text].
     *
     * @param text the text to display in the dialog
     * @return the updated dialog fragment
     */
    fun setText(text: String): YesNoEditDialogFragment {
        binding!!.message.text = text
        return this
    }

    /**
     * Updates the input text field of the dialog with the given [hint].
     *
     * @param hint the user input hint to display
     * @return the updated dialog fragment
     */
    fun setHint(hint: String?): YesNoEditDialogFragment {
        binding!!.input.hint = hint
        return this
    }

    /**
     * Updates the input text field of the dialog with the given string resource's content.
     *
     * @param hintResId integer value of a string resource
     * @return the updated dialog fragment
     */
    fun setHintResource(@StringRes hintResId: Int): YesNoEditDialogFragment {
        // Ids of zero or below leave the current hint unchanged. If the fragment has no context,
        // the hint becomes null.
        if (hintResId > 0) {
            binding!!.input.hint = context?.getString(hintResId)
        }
        return this
    }

    /**
     * Updates the text field of the dialog with the given string resource's content.
     *
     * @param textResId integer value of a string resource
     * @return the updated dialog fragment
     */
    fun setTextResource(@StringRes textResId: Int): YesNoEditDialogFragment {
        // getText keeps styled text from the resource. Ids of zero or below leave the message
        // unchanged. With no context, the message is set to an empty string.
        if (textResId > 0) {
            binding!!.message.text = context?.getText(textResId) ?: ""
        }
        return this
    }

    /**
     * Updates the dialog with the given [drawableResId].
     *
     * @param drawableResId integer value of a drawable resource
     * @return the updated dialog fragment
     */
    fun setIconResource(@DrawableRes drawableResId: Int): YesNoEditDialogFragment {
        // Any id of zero or below hides the icon instead of loading an image.
        if (drawableResId > 0) {
            binding!!.icon.visibility = View.VISIBLE // Show the icon.
            binding!!.icon.setImageResource(drawableResId) // Update the drawable content.
        } else {
            binding!!.icon.visibility = View.GONE // Hide this section of the dialog.
        }
        return this
    }

    /**
     * Enables or disables text input, no matter what was previously set
     * @param enabled whether the input field is enabled and focusable
     * @return the updated dialog fragment
     */
    fun setInputEnabled(enabled: Boolean): YesNoEditDialogFragment {
        // Focusability follows the enabled state, which onStart relies on when deciding whether a
        // button gets the default focus.
        binding!!.input.isEnabled = enabled
        binding!!.input.isFocusable = enabled
        return this
    }


    /**
     * Shows [title] above the message; a null title hides the title line.
     *
     * @param title the title to display
     * @return the updated dialog fragment
     */
    fun setTitle(title: String?): YesNoEditDialogFragment {
        binding!!.title.text = title
        binding!!.title.visibility = if (title == null) View.GONE else View.VISIBLE
        return this
    }

    /**
     * Shows the given string resource as the title.
     *
     * @param titleResId integer value of a string resource
     * @return the updated dialog fragment
     */
    fun setTitle(@StringRes titleResId: Int): YesNoEditDialogFragment = setTitle(context?.getString(titleResId))

    /**
     * Shows or hides the input field.
     *
     * @param visible whether the input field is shown
     * @return the updated dialog fragment
     */
    fun setEditVisible(visible: Boolean): YesNoEditDialogFragment {
        binding!!.input.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Whether Back closes the dialog and, as [outside], a touch outside it.
     *
     * @return the updated dialog fragment
     */
    fun setDismissible(dismissible: Boolean, outside: Boolean = dismissible): YesNoEditDialogFragment {
        isCancelable = dismissible
        dialog?.setCanceledOnTouchOutside(outside)
        return this
    }


    // Button Setters

    /**
     * Updates the No button with the given label string resource and
     * no button click listener.
     *
     * @param noButtonTextResId string resource of the button label
     * @param noButtonListener View.OnClickListener for the No button
     * @return the updated dialog fragment
     */
    fun setNoButton(
        @StringRes noButtonTextResId: Int,
        noButtonListener: View.OnClickListener?
    ): YesNoEditDialogFragment {
        // Only the label depends on the id; the listener is always replaced, and passing null
        // removes the previous one.
        if (noButtonTextResId > 0) {
            binding!!.btnNo.text = context?.getText(noButtonTextResId) ?: ""
        }
        binding!!.btnNo.setOnClickListener(noButtonListener)
        return this
    }

    /**
     * Updates the Yes button with the given label string resource and
     * yes button click listener.
     *
     * @param yesButtonTextResId string resource of the button label
     * @param yesButtonListener View.OnClickListener for the Yes button
     * @return the updated dialog fragment
     */
    fun setYesButton(
        @StringRes yesButtonTextResId: Int,
        yesButtonListener: View.OnClickListener?
    ): YesNoEditDialogFragment {
        // Only the label depends on the id; the listener is always replaced, and passing null
        // removes the previous one.
        if (yesButtonTextResId > 0) {
            binding!!.btnYes.text = context?.getText(yesButtonTextResId) ?: ""
        }
        binding!!.btnYes.setOnClickListener(yesButtonListener)
        return this
    }
}
