/*
 * Maps a text message row's binding onto the view slots MessageViewHolder reads. bind is not
 * overridden, so binding behavior comes from the base class.
 */
package app.chat6

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.norvivex.flex.legacy.databinding.ItemTextMessageBinding

class TextMessageViewHolder(
    private val binding: ItemTextMessageBinding,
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
     * Slots map to differently named views: time to the confirmation text, content to the status
     * image, subtitle to the date.
     */
    override fun avatarView(): ImageView = binding.imageViewConfirmation

    override fun timeView(): TextView = binding.textViewConfirmation

    override fun contentView(): View = binding.imageViewStatus

    override fun footerView(): View = binding.llMessageView

    override fun messagesContainer(): ViewGroup = binding.tvMessageLL

    override fun titleView(): TextView = binding.tvSender

    override fun iconView(): ImageView = binding.llStatusContainer

    override fun subtitleView(): TextView = binding.textViewDate

    /**
     * The multi-select control is a RadioButton serving as the item's checkbox.
     */
    override fun checkBox(): RadioButton = binding.radioButtonMiltiSelect
}
