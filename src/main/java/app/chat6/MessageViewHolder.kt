/*
 * Base holder for one chat message row. Subclasses supply the concrete views through the abstract
 * getters, and the role properties map those views onto the names the adapter uses. The helper
 * methods build selectable text views and add them to the message container.
 */
package app.chat6

import android.content.Context
import android.content.res.ColorStateList
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.ctech.R
import java.text.SimpleDateFormat
import java.util.Locale

abstract class MessageViewHolder(
    view: View,
    val onItemShowed: (MessageItem) -> Unit,
    val onItemClicked: (MessageItem) -> Unit,
    val onItemLongClicked: () -> Boolean
) : RecyclerView.ViewHolder(view) {
    abstract fun titleView(): TextView
    abstract fun subtitleView(): TextView
    abstract fun timeView(): TextView

    abstract fun avatarView(): ImageView
    abstract fun iconView(): ImageView
    abstract fun messagesContainer(): ViewGroup
    abstract fun contentView(): View
    abstract fun footerView(): View
    abstract fun checkBox(): RadioButton

    // The roles as the list adapter binds them.
    val bubble: View get() = footerView()
    /**
     * The mapping crosses names: the timeView property returns subtitleView(), while
     * confirmationText returns the abstract timeView(). Check which one a subclass really fills
     * before you rename anything.
     */
    val senderNameView: TextView get() = titleView()
    val textContainer: ViewGroup get() = messagesContainer()
    val timeView: TextView get() = subtitleView()
    val statusIcon: ImageView get() = iconView()
    val badgeView: View get() = contentView()
    val confirmationIcon: ImageView get() = avatarView()
    val confirmationText: TextView get() = timeView()
    val checkBox: RadioButton get() = checkBox()
    val onBind: (MessageItem) -> Unit get() = onItemShowed

    /**
     * Both colors are resolved once, from the item view's context, when the holder is built; the
     * two getters below assert non-null on every read.
     */
    val primaryTextColor = ContextCompat.getColorStateList(view.context, R.color.text_messaging1_main)
    val secondaryTextColor = ContextCompat.getColorStateList(view.context, R.color.text_messaging2_main)
    val accentTextColor: ColorStateList get() = primaryTextColor!!
    val defaultTextColor: ColorStateList get() = secondaryTextColor!!

    /**
     * Does nothing by default; bindContent always routes here, so subclasses override this method
     * to fill the row.
     */
    open fun bind(item: MessageItem) {
    }

    fun bindContent(item: MessageItem) = bind(item)

    /**
     * Adds the trimmed builder text as a new line in the message container; the builder itself is
     * not cleared here.
     */
    fun addTextLine(context: Context, formatter: ColorStateList, builder: StringBuilder, selected: Boolean, item: MessageItem) {
        messagesContainer().addView(createTextView(context, formatter, builder.trim().toString(), selected, item.isSelectDisabled))
    }

    /**
     * The selected flag drives state-based colors. Turning selection off also turns off link
     * detection; otherwise web URLs become clickable. nextFocusRightId sends right-key focus to
     * the send button.
     */
    fun createTextView(context: Context, formatter: ColorStateList, text: String, selected: Boolean, disableSelect: Boolean): TextView {
        return TextView(context).apply {
            setTextColor(formatter)
            textSize = 16f
            isFocusable = true
            nextFocusRightId = R.id.btnSendMessage
            setText(text)
            isSelected = selected
            setTextIsSelectable(!disableSelect)
            if (!disableSelect) {
                Linkify.addLinks(this, Linkify.WEB_URLS)
            }
        }
    }

    companion object {
        /**
         * Lazy, shared by all holders, and built on first access. Locale.ENGLISH keeps the digits
         * fixed, so 9:07 formats as "09:07".
         */
        val timeFormat = lazy { SimpleDateFormat("HH:mm", Locale.ENGLISH) }
        val fullDateFormat = lazy { SimpleDateFormat("HH:mm - dd.MM.yyyy", Locale.ENGLISH) }
        /**
         * Returns the same Lazy instance as timeFormat, not a separate formatter.
         */
        val todayTimeFormat get() = timeFormat

        fun addTextChunk(holder: MessageViewHolder, context: Context, color: ColorStateList, builder: StringBuilder, selected: Boolean, item: MessageItem) =
            holder.addTextLine(context, color, builder, selected, item)

    }
}
