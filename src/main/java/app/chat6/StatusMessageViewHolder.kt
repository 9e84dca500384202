/*
 * Maps a status message row's binding onto the view slots MessageViewHolder reads, and on bind
 * tints the footer background with the item's status color. Items that are not StatusMessageItem
 * leave the color unchanged.
 */
package app.chat6

import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import app.log.AppLogger
import com.norvivex.flex.legacy.databinding.ItemStatusMessageBinding

class StatusMessageViewHolder(
    private val binding: ItemStatusMessageBinding,
    onItemShowed: (MessageItem) -> Unit,
    onItemClicked: (MessageItem) -> Unit,
    onItemLongClicked: () -> Boolean,
) : MessageViewHolder(
    binding.root,
    onItemShowed,
    onItemClicked,
    onItemLongClicked
) {

    /**
     * Slot and view names differ: the avatar slot is the confirmation image and the icon slot is
     * the status container.
     */
    override fun avatarView(): ImageView = binding.imageViewConfirmation

    override fun timeView(): TextView = binding.textViewConfirmation

    override fun contentView(): View = binding.imageViewStatus

    override fun footerView(): View = binding.llMessageView

    override fun messagesContainer(): ViewGroup = binding.tvMessageLL

    override fun titleView(): TextView = binding.tvSender

    override fun iconView(): ImageView = binding.llStatusContainer

    override fun subtitleView(): TextView = binding.textViewDate

    override fun checkBox(): RadioButton = binding.radioButtonMiltiSelect

    override fun bind(item: MessageItem) {
        // Only StatusMessageItem carries a color, and this override does not call super.bind.
        if (item is MessageItem.StatusMessageItem) setStatusColor(item.color)
    }

    private fun setStatusColor(color: Int) {
        // The footer background must be a DrawableContainer whose current child has a
        // LayerDrawable as its own current drawable, or the casts throw ClassCastException.
        val drawableContainer = footerView().background as DrawableContainer
        // The level is only logged and does not affect which drawable gets recolored.
        val level = footerView().background.level
        AppLogger.warning(StatusColorLog(level))
        val layerDrawable = drawableContainer.current.current as LayerDrawable
        // Layer 1 must be a GradientDrawable, and setColor replaces its fill with the given color.
        layerDrawable.getDrawable(1).apply {
            this as GradientDrawable
            setColor(color)
        }
    }
}
