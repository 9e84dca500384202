/*
 * Base alert dialog that inflates a shared layout, sets the title and both buttons, and exposes
 * the content holder as container for subclasses to fill. OK goes to ClickHandler kind 0, which
 * casts the dialog to InsertChatNameDialog, so pressing OK in any other subclass throws
 * ClassCastException. Cancel dismisses the dialog through DismissClickListener.
 */
package app.ui.base

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.norvivex.flex.ctech.R
import com.norvivex.flex.uicommon.databinding.DialogNorvivexAlertBinding

/**
 * A null context fails the !! check here, before the binding is inflated.
 */
abstract class AlertDialogBase(context: Context?) : AlertDialog(context!!, 0) {
    val binding = DialogNorvivexAlertBinding.inflate(LayoutInflater.from(context))
    var container: LinearLayout = binding.linearLayoutContentHolder

    init {
        binding.textViewTitle.setText(R.string.chat_creation_name_dialog_title)
        binding.buttonOk.setText(android.R.string.ok)
        binding.buttonOk.setOnClickListener(ClickHandler(this, 0))
        binding.buttonCancel.setText(android.R.string.cancel)
        binding.buttonCancel.setOnClickListener(DismissClickListener(this))
        setView(binding.root)
        setCancelable(true)
    }

    override fun show() {
        super.show()
        // With no window the size set below is skipped and the default layout stays.
        val window = window ?: return
        val i = window.attributes.height
        // Width is dialog_min_width scaled by 1.1, for example 300 px becomes 330; the height
        // keeps its current attribute value.
        window.setLayout((context.resources.getDimension(R.dimen.dialog_min_width).toInt() * 1.1f).toInt(), i)
    }
}
