/*
 * Binds a file message to an image list row. It shows the thumbnail when that file exists, or a
 * placeholder otherwise, and switches the progress views according to the download state. The
 * accessor overrides give the base MessageViewHolder the shared row views, each mapped to a
 * binding view. The base class also receives the show, click and long-click callbacks. This class
 * keeps the download callback and wires it to the download button on every bind.
 */
package app.chat6

import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import app.log.AppLogger
import app.util.makeGone
import app.util.makeVisible
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ItemImageMessageBinding

class ImageMessageViewHolder(
        private val binding: ItemImageMessageBinding,
        onItemShowed: (MessageItem) -> Unit,
        onItemClicked: (MessageItem) -> Unit,
        onItemLongClicked: () -> Boolean,
        val onItemDownloadClicked: (MessageItem) -> Unit
) : MessageViewHolder(binding.root, onItemShowed, onItemClicked, onItemLongClicked) {

    companion object {
        const val VIEW_TYPE = 0
    }

    override fun footerView(): View = binding.constraintLayoutImageMessage
    override fun titleView(): TextView = binding.tvSender
    override fun checkBox(): RadioButton = binding.radioButtonMiltiSelect
    override fun timeView(): TextView = binding.textViewConfirmation
    override fun subtitleView(): TextView = binding.textViewDate
    override fun contentView(): View = binding.imageViewEncryptionStatus
    override fun avatarView(): ImageView = binding.imageViewConfirmation
    override fun iconView(): ImageView = binding.imageViewMessageStatus
    override fun messagesContainer(): ViewGroup = binding.tvMessageLL

    override fun bind(item: MessageItem) {
        // Only file messages carry thumbnail and media fields. Any other item returns at once, so
        // the row keeps whatever it showed before.
        if (item !is MessageItem.FileMessageUiModel) return

        // The log text is passed as a function object, not a string, so it is built only when the
        // logger invokes it.
        AppLogger.warning(BindThumbnailLog(item))

        val thumbnail = item.thumbnail
        // Comparing with true sends both a null thumbnail and a missing file to the placeholder
        // branch.
        if (thumbnail?.exists() == true) {
            binding.imageView.setImageBitmap(BitmapFactory.decodeFile(thumbnail.absolutePath))
        } else {
            binding.imageView.setImageResource(R.drawable.ic_empty_image)
        }
        // The progress area hides only when the item is flagged as downloaded and its media file
        // is actually on disk. If the flag is set but the file is gone, the download state shows
        // again.
        if (item.isDownloaded && item.mediaFile?.exists() == true) {
            binding.imageProgressLayout.makeGone()
        } else {
            // While downloading, the spinner replaces the download-state icon; otherwise the icon
            // replaces the spinner. The progress layout is visible in both cases.
            if (item.isDownloading) {
                binding.downloading.makeVisible()
                binding.imageBinaryDownloadState.makeGone()
                binding.imageProgressLayout.makeVisible()
            } else {
                binding.downloading.makeGone()
                binding.imageBinaryDownloadState.makeVisible()
                binding.imageProgressLayout.makeVisible()
            }
        }
        // The listener is set again on every bind, so a recycled row reports the item it shows now
        // and not an earlier one.
        binding.downloadButton.setOnClickListener { onItemDownloadClicked(item) }
    }
}
