/*
 * Binds chat list items into RecyclerView rows. Each bind logs the item, renders its status chips
 * and marks the row selected when its index matches selectedItem. It then picks text colors and a
 * background level from the pinned and position values, and builds the title, the message preview
 * and the date. Click and long-click listeners are created anew on every bind. ChatViewHolder
 * looks up its views and color state lists once per inflated row, so binding only assigns values.
 */
package app.chatlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callrequest3.ActionClickListener
import app.chat3.ChatListItem
import app.channel.PlaylistView
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.feature.ChipGroupRenderer
import app.log.AppLogger
import app.map2.MapTileIndex
import com.google.android.material.chip.ChipGroup
import com.norvivex.flex.ctech.R
import java.text.SimpleDateFormat
import java.util.Locale

class ChatAdapter(val onItemClick: (ChatListItem) -> Unit, val onItemLongClick: (ChatListItem, Boolean) -> Unit) :
    RecyclerView.Adapter<ChatAdapter.ChatViewHolder>() {

    /**
     * Backing list read by getItemCount and onBindViewHolder; any change to it needs a matching
     * notify call, because the adapter never refreshes rows by itself.
     */
    val items = mutableListOf<ChatListItem>()
    /**
     * Compared by index, not by identity, in onBindViewHolder; null leaves every row unselected.
     * After changing it, the affected rows must be rebound, because isSelected is only set during
     * binding.
     */
    var selectedItem: ChatListItem? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChatViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.chat_item, parent, false)
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val listItem = items[position]
        if (listItem != null) {
            AppLogger.verbose(

                    ChatStatusLog(listItem)

            )

            holder.chipGroup.bind(listItem)
            holder.containerView?.apply {
                // The let yields null when nothing is selected, and comparing with true turns that
                // null into false.
                isSelected = selectedItem?.let { listItem.index == it.index } == true
            }

            // Items with pinned or position above zero get the main colors and background level 0;
            // all others get the secondary colors and level 1. Both branches set every color, so a
            // recycled row never keeps the previous item's look.
            if (listItem.pinned > 0 || listItem.position > 0) {
                holder.senderView.setTextColor(holder.mainTextColor)
                holder.messageView.setTextColor(holder.subTextColor)
                holder.dateView.setTextColor(holder.subTextColor)
                holder.containerBackground.setLevel(0)
            } else {
                holder.senderView.setTextColor(holder.secondaryTextColor)
                holder.messageView.setTextColor(holder.secondarySubTextColor)
                holder.dateView.setTextColor(holder.secondarySubTextColor)
                holder.containerBackground.setLevel(1)
            }

            // The title is resolved through the app-wide ContactStore and PlaylistView;
            // AppProvider.app!! throws if the app is not yet available.
            holder.senderView.text =
                listItem.getTitle(
                    holder.itemView.resources,
                    AppProvider.app!!.get(ContactStore::class.java),
                    AppProvider.app!!.get(PlaylistView::class.java)
                )
            val res = holder.itemView.resources
            // A missing message or sender data shows "ERR" instead of crashing the list
            holder.messageView.text =
                try {
                    // A null message makes this throw, and the catch below turns that into "ERR".
                    val m = listItem.message!!
                    val sdr = m.sender
                    if (sdr == null) {
                        // With no sender, a row with a channelId of -1 shows only the text, and
                        // any other row is prefixed with the deleted-user label and ": ".
                        val sender =
                            if (m.channelId != -1) res.getString(R.string.message_title_for_deleted_user) + ": " else ""
                        val text = m.text
                        String.format("%s%s", sender, text)
                    } else {
                        // The current user gets the "you" label followed by a space, with no
                        // colon. Other senders get their name and ": " unless channelId is -1. For
                        // example, text "hi" from another user in channel 7 becomes "<name>: hi",
                        // and in channel -1 it becomes just "hi".
                        val sender = if (sdr.isCurrentUser) res.getString(R.string.feature_user_chat_you) + " " else if (m.channelId != -1) sdr.name + ": " else ""
                        val text = m.text
                        String.format("%s%s", sender, text)
                    }
                } catch (npe: NullPointerException) {
                    "ERR"
                }

            // Uses the holder's own formatter, which gives a 24-hour time, then day.month.year.
            holder.dateView.text = holder.timeFormat.format(listItem.date)
            holder.itemView.setOnClickListener(
                ActionClickListener(
                    this,
                    listItem,
                    1
                )
            )
            // The listener receives the position captured at this bind, together with the holder,
            // the item and this adapter.
            holder.itemView.setOnLongClickListener(ChatLongClickListener(holder, listItem, this, position))
        }
    }

    class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            const val DEFAULT_VIEW_TYPE = 0
        }

        /**
         * Locale.ENGLISH keeps the digits and separators the same whatever the device locale.
         */
        val timeFormat = SimpleDateFormat(
            "HH:mm - dd.MM.yyyy",
            Locale.ENGLISH
        )

        /**
         * Each findViewById!! throws while the holder is being built if the layout lacks that id.
         */
        var senderView = itemView.findViewById<TextView>(R.id.tvSender)!!
            .apply { typeface = MapTileIndex.tertiaryTypeface }

        var containerView: View = itemView.findViewById<FrameLayout>(R.id.flChatView)!!
        /**
         * Requires flChatView to have a background in the layout; its level is what
         * onBindViewHolder switches between 0 and 1.
         */
        var containerBackground = containerView.background!!

        var dateView = itemView.findViewById<TextView>(R.id.textView_date)!!
            .apply { typeface = MapTileIndex.primaryTypeface }

        var messageView = itemView.findViewById<TextView>(R.id.tvMessage)!!
            .apply { typeface = MapTileIndex.secondaryTypeface }

        var chipGroup = ChipGroupRenderer<ChatListItem>(itemView.findViewById<ChipGroup>(R.id.llStatusChipContainer))

        /**
         * The four color state lists are read once per holder and reused on every bind.
         */
        val mainTextColor = itemView.resources.getColorStateList(R.color.text_1_main)
        val secondaryTextColor = itemView.resources.getColorStateList(R.color.text_2_main)
        val subTextColor = itemView.resources.getColorStateList(R.color.text_1_sub)
        val secondarySubTextColor = itemView.resources.getColorStateList(R.color.text_2_sub)
        val offlineText = itemView.resources.getString(R.string.user_offline)
    }
}
