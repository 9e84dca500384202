/*
 * Renders the chat message list. ListAdapter diffs submitted MessageItem lists with DIFF_CALLBACK,
 * getItemViewType maps each sealed subtype to 0, 1 or 2, and onCreateViewHolder inflates the
 * matching binding and holder. Every holder gets the click, long-click and multi-select callbacks,
 * and image holders also get onImageClick. onBindViewHolder then styles the views all holders
 * share, in this order: listeners, selection state, bubble level, text chunks, sender, time,
 * alignment, status icon and confirmation row. Finally it calls bindContent for subtype-specific
 * content. Holders are recycled, so every shared view is set in both branches of each condition.
 */
package app.chat6

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ItemImageMessageBinding
import com.norvivex.flex.legacy.databinding.ItemStatusMessageBinding
import com.norvivex.flex.legacy.databinding.ItemTextMessageBinding
import device.DeviceUtils
import display.DensityUtils
import app.startup2.ActionClickListener
import app.chat3.MessageStatus
import util.makeGone
import util.makeVisible
import util.setIconResource
import java.util.Calendar
import java.util.Date
import kotlin.NoWhenBranchMatchedException

class MessageListAdapter(
    private val onMessageClick: (MessageItem) -> Unit,
    private val onMessageLongClick: (MessageItem) -> Unit,
    private val onImageClick: (MessageItem) -> Unit,
    private val isMultiSelectMode: () -> Boolean
) : ListAdapter<MessageItem, RecyclerView.ViewHolder>(MessageItem.DIFF_CALLBACK) {

  /**
   * The when is exhaustive over the sealed MessageItem, so adding a subtype will not compile until
   * it is mapped here and given a case in onCreateViewHolder.
   */
  override fun getItemViewType(position: Int): Int {
    val item = getItem(position)
    return when (item) {
      is MessageItem.PlainMessageItem -> 0
      is MessageItem.FileMessageUiModel -> 1
      is MessageItem.StatusMessageItem -> 2
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // 0 = text, 1 = image, 2 = status (see getItemViewType)
    return when (viewType) {
      0 -> {
        val binding = ItemTextMessageBinding.inflate(inflater, parent, false)
        TextMessageViewHolder(binding, onMessageClick, onMessageLongClick, isMultiSelectMode)
      }
      1 -> {
        val binding = ItemImageMessageBinding.inflate(inflater, parent, false)
        ImageMessageViewHolder(binding, onMessageClick, onMessageLongClick, isMultiSelectMode, onImageClick)
      }
      2 -> {
        val binding = ItemStatusMessageBinding.inflate(inflater, parent, false)
        StatusMessageViewHolder(binding, onMessageClick, onMessageLongClick, isMultiSelectMode)
      }
      else -> {
        // Reached only for view types outside 0..2, which getItemViewType never returns.
        throw NoWhenBranchMatchedException()
      }
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast assumes all three holder classes built above are MessageViewHolder subclasses.
    // onBind runs before the shared styling below.
    val viewHolder = holder as MessageViewHolder
    val item = getItem(position)
    viewHolder.onBind.invoke(item)
    viewHolder.bubble.setOnClickListener(BubbleClickListener(viewHolder, item))
    // Each branch sets one listener and clears the other so a recycled row never keeps the
    // previous mode's handler. In selection mode a tap goes to ActionClickListener with type 2 and
    // long-press is off; otherwise only long-press is handled.
    if (item.inSelectionMode) {
      viewHolder.itemView.setOnClickListener(ActionClickListener(viewHolder, item, 2))
      viewHolder.itemView.setOnLongClickListener(null)
    } else {
      viewHolder.itemView.setOnClickListener(null)
      viewHolder.itemView.setOnLongClickListener(ItemLongClickListener(viewHolder, 0))
    }
    // The checkbox appears only for outgoing items in selection mode. There the whole row carries
    // the checked state and the bubble is forced unselected; in every other case only the bubble
    // reflects item.selected.
    if (item.inSelectionMode && item.isOutgoing) {
      viewHolder.checkBox.makeVisible()
      viewHolder.checkBox.isChecked = item.checked
      viewHolder.itemView.isSelected = item.checked
      viewHolder.bubble.isSelected = false
    } else {
      viewHolder.itemView.isSelected = false
      viewHolder.checkBox.makeGone()
      viewHolder.bubble.isSelected = item.selected
    }

    // The bubble background is a level-list drawable
    val background: Drawable? = viewHolder.bubble.background
    if (background != null) {
      // Highlighted items always get level 4. Outgoing items get 2 whether or not the sender is
      // shown, and incoming items with a sender get 3. For plain incoming items the status
      // decides: ordinals 0, 4 and 5 give 3 and any other gives 1, so an incoming message with
      // status ordinal 2 gets level 1.
      val level = if (item.isHighlighted) {
        4
      } else if (item.showSender && item.isOutgoing) {
        2
      } else if (item.showSender && !item.isOutgoing) {
        3
      } else if (item.isOutgoing) {
        2
      } else {
        val ordinal = item.status.ordinal
        if (ordinal != 0 && ordinal != 4 && ordinal != 5) 1 else 3
      }
      background.level = level
    }

    if (item.showBadge) {
      viewHolder.badgeView.makeVisible()
    } else {
      viewHolder.badgeView.makeGone()
    }

    // The accent colour is used only for incoming items without a sender name whose status is
    // outside NONE, READ and CONFIRMED. The same colour is reused for the text chunks, sender name
    // and time below.
    val color: ColorStateList = if (!item.isOutgoing && !item.showSender &&
      !listOf(MessageStatus.NONE, MessageStatus.READ, MessageStatus.CONFIRMED).contains(item.status)
    ) viewHolder.accentTextColor else viewHolder.defaultTextColor

    val selected = item.selected
    val text = item.text.trim()
    // Old text views are removed first because a recycled holder still holds the previous item's
    // chunks.
    viewHolder.textContainer.removeAllViews()
    val context = viewHolder.textContainer.context
    if (DeviceUtils.shouldSplitLongText(context) && text.length > 64) {
      // Long texts are split into several views of roughly 64 characters each
      val collapsed = Regex("\n\n*").replace(text, "\n")
      val builder = StringBuilder()
      for (line in collapsed.split("\n")) {
        // A line of 64 or more characters is packed word by word. A chunk is flushed when the
        // buffer already holds 64 characters before the next word, so chunks can run past 64, and
        // a single word longer than 64 is never broken. For example, nine 10-character words (99
        // characters) give one chunk of six words (65 characters) and one of three words.
        if (line.length >= 64) {
          for (word in line.split(' ')) {
            if (builder.length >= 64) {
              MessageViewHolder.addTextChunk(viewHolder, context, color, builder, selected, item)
              builder.clear()
            }
            // The separator is skipped while the buffer is blank, so no chunk starts with a space.
            if (!builder.isBlank()) {
              builder.append(" ")
            }
            builder.append(word)
          }
        } else {
          // A shorter line goes into the buffer whole and becomes its own chunk below.
          builder.append(line)
        }
        // Each line is flushed on its own, so text from two lines never shares a view; an empty
        // line adds no view.
        if (builder.isNotEmpty()) {
          MessageViewHolder.addTextChunk(viewHolder, context, color, builder, selected, item)
          builder.clear()
        }
      }
      if (builder.isNotEmpty()) {
        MessageViewHolder.addTextChunk(viewHolder, context, color, builder, selected, item)
      }
    } else {
      // Short text, or a device that does not split, gets a single text view with the whole
      // trimmed text.
      viewHolder.textContainer.addView(viewHolder.createTextView(context, color, text, selected, item.inSelectionMode))
    }

    if (item.showSender) {
      viewHolder.senderNameView.setTextColor(color)
      viewHolder.senderNameView.text = item.senderName
      viewHolder.senderNameView.makeVisible()
    } else {
      viewHolder.senderNameView.makeGone()
    }

    val date = item.date
    viewHolder.timeView.setTextColor(color)
    // The date is compared with local midnight of today. Any timestamp from midnight on, including
    // a future one, uses the today format; earlier ones use the full date format.
    val calendar = Calendar.getInstance()
    calendar.time = Date()
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    val startOfToday = calendar.time
    if (date.time >= startOfToday.time) {
      viewHolder.timeView.text = MessageViewHolder.todayTimeFormat.value.format(date)
    } else {
      viewHolder.timeView.text = MessageViewHolder.fullDateFormat.value.format(date)
    }

    // Margins are in dp and converted to pixels. Outgoing bubbles sit at the end with a 20 dp left
    // margin, or 48 dp in selection mode where the checkbox is visible. Incoming bubbles sit at
    // the start with 20 dp on the right.
    var leftMargin = 0
    var rightMargin = 20
    val gravity: Int
    if (item.isOutgoing) {
      gravity = Gravity.END
      leftMargin = if (item.inSelectionMode) 48 else 20
      rightMargin = 0
    } else {
      gravity = Gravity.START
    }
    val params = viewHolder.bubble.layoutParams as FrameLayout.LayoutParams
    params.gravity = gravity
    params.leftMargin = DensityUtils.dpToPx(leftMargin)
    params.rightMargin = DensityUtils.dpToPx(rightMargin)
    viewHolder.bubble.layoutParams = params
    // Only the left padding changes; the other three values are read back so they keep their
    // laid-out sizes.
    viewHolder.statusIcon.setPadding(
      DensityUtils.dpToPx(12),
      viewHolder.statusIcon.paddingTop,
      viewHolder.statusIcon.paddingRight,
      viewHolder.statusIcon.paddingBottom
    )

    // Status icons appear only for outgoing items without a sender name. Only ordinals 4 and 5
    // have a separate drawable when selected, and ordinal 0 or any unlisted ordinal clears the
    // icon, as does the else branch, so a recycled holder shows no stale image.
    if (!item.showSender && item.isOutgoing) {
      val isSelected = item.selected
      // Ordinals follow the declaration order of MessageStatus
      when (item.status.ordinal) {
        1 -> viewHolder.statusIcon.setImageResource(
          if (isSelected) R.drawable.status_message_sending else R.drawable.status_message_sending
        )
        2 -> viewHolder.statusIcon.setImageResource(
          if (isSelected) R.drawable.status_message_sent else R.drawable.status_message_sent
        )
        3 -> viewHolder.statusIcon.setImageResource(
          if (isSelected) R.drawable.status_message_seen else R.drawable.status_message_seen
        )
        4, 5 -> viewHolder.statusIcon.setImageResource(
          if (isSelected) R.drawable.status_message_read_selected else R.drawable.status_message_read
        )
        else -> viewHolder.statusIcon.setImageBitmap(null)
      }
    } else {
      viewHolder.statusIcon.setImageBitmap(null)
    }

    val status = item.status
    val isOutgoing = item.isOutgoing
    // The confirmation row appears only when confirmation is required. CONFIRMED shows the active
    // icon with the confirmed text; any other status shows the inactive icon with the
    // require-confirmation text.
    if (item.requiresConfirmation) {
      viewHolder.confirmationIcon.makeVisible()
      viewHolder.confirmationText.makeVisible()
      if (status == MessageStatus.CONFIRMED) {
        viewHolder.confirmationIcon.setIconResource(R.drawable.ic_confirmation_message_active)
        viewHolder.confirmationText.text =
          viewHolder.confirmationIcon.resources.getString(R.string.text_message_status_confirmed)
      } else {
        viewHolder.confirmationIcon.setIconResource(R.drawable.ic_confirmation_message_inactive)
        viewHolder.confirmationText.text =
          viewHolder.confirmationIcon.resources.getString(R.string.text_message_status_require_confirmation)
      }
      // Incoming items use the accent colour unless the status ordinal is 4 or 5; outgoing items
      // always use the default colour.
      if (!isOutgoing) {
        val ordinal = status.ordinal
        if (ordinal == 4 || ordinal == 5) {
          viewHolder.confirmationText.setTextColor(viewHolder.defaultTextColor)
        } else {
          viewHolder.confirmationText.setTextColor(viewHolder.accentTextColor)
        }
      } else {
        viewHolder.confirmationText.setTextColor(viewHolder.defaultTextColor)
      }
    } else {
      viewHolder.confirmationIcon.makeGone()
      viewHolder.confirmationText.makeGone()
    }
    // Subtype-specific content is bound last, after every shared view has been set.
    viewHolder.bindContent(item)
  }
}
