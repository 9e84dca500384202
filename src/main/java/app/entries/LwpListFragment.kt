package app.entries

import app.contacts.selected
import android.app.Activity
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.media.LoneWorkerEventTitles
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import app.feature.ChipGroupRenderer
import app.feature.SelectionActionMode
import app.feature.ServiceCallbacks
import app.map2.MapTileIndex
import app.model.ChatMessage
import app.setup.LoneWorkListener
import app.startup2.BaseSessionFragment
import app.connection2.AppProvider
import app.connection2.MessageType
import app.contacts.ContactStore
import app.features2.FeatureManager
import connection2.ConnectionManager

import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.ctech.R

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LwpListFragment : BaseSessionFragment() {

    companion object {

        const val DEFAULT_CHANNEL_ID = 0
    }

    var messageAdapter: ArrayAdapter<ChatMessage>? = null

    var feature: ValviRoNavItem? = null

    private var listView: ListView? = null

    private val messageListener: ValviRoListener = object : ValviRoListener {

        override fun onDetach() {

            reloadMessages()
        }

        override fun onItemSelected(msg: ChatMessage) {

            if (msg == selectedMessage) actionController!!.refresh()

            refreshMessageView(msg)
        }

        override fun onItemDeselected(msg: ChatMessage) {

            messageAdapter!!.remove(msg)
        }

        override fun onItemOpened(msg: ChatMessage) {

            reloadMessages()
        }
    }

    var selectedMessage: ChatMessage? = null

    var actionController: SelectionActionMode? = null

    private var callback: LoneWorkListener? = null

    override fun onAttach(activity: Activity) {

        super.onAttach(activity)

        try {

            actionController = SelectionActionMode(activity as AppCompatActivity, activity as ServiceCallbacks, RoleCombiner(this))

            callback = activity as LoneWorkListener
        } catch (e: ClassCastException) {

            throw ClassCastException("Activity must implement OnActionCalback.")
        }
    }

    override fun onCreate(state: Bundle?) {

        super.onCreate(state)

        AppProvider.app!!.get(FeatureManager::class.java).lockFeature(ValviRoNavItem::class.java)

        feature = AppProvider.app!!.get(FeatureManager::class.java).getFeature(ValviRoNavItem::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_lwp_list, container, false)

        listView = view as ListView

        val context = requireActivity()

        messageAdapter = object : ArrayAdapter<ChatMessage>(context, R.layout.item_lwp_message) {

            override fun getView(position: Int, recycle: View?, parent: ViewGroup): View? {

                var view = recycle

                val holder: MessageViewHolder

                if (view == null) {

                    val inflater = getContext().getSystemService("layout_inflater") as LayoutInflater

                    view = inflater.inflate(
                        R.layout.item_lwp_message,

                        null
                    )

                    holder = MessageViewHolder(resources)

                    holder.frameView = view as FrameLayout

                    holder.layoutView = view.findViewById(R.id.llMessageView)

                    holder.background = holder.layoutView!!.background

                    holder.textView = view.findViewById(R.id.tvMessage)

                    holder.dateView = view.findViewById(R.id.textView_date)

                    holder.senderView = view.findViewById(R.id.tvSender)

                    holder.senderView!!.typeface = MapTileIndex.tertiaryTypeface

                    holder.textView!!.typeface = MapTileIndex.secondaryTypeface

                    holder.dateView!!.typeface = MapTileIndex.primaryTypeface

                    val container = view.findViewById<ViewGroup>(R.id.llStatusContainer)

                    holder.statusContainer = ChipGroupRenderer(container)

                    view.tag = holder
                } else {

                    holder = view.tag as MessageViewHolder
                }

                holder.message = getItem(position)

                holder.bind(selectedMessage)

                return view
            }
        }

        listView!!.setAdapter(messageAdapter)

        listView!!.setOnItemClickListener(ValviRoItemClickListener(this))

        return view
    }

    override fun onStart() {

        super.onStart()

        val manager = AppProvider.getComponent(FeatureManager::class.java)

        manager?.unlockFeature(ValviRoNavItem::class.java)
    }

    override fun onDestroyView() {

        super.onDestroyView()

        if (actionController != null) {

            actionController!!.clearSelection()

            actionController!!.release()

            actionController = null
        }
    }

    override fun onPause() {

        super.onPause()

        feature?.listener = null

        val presenter = feature?.presenter

        presenter?.listener = null
    }

    override fun onResume() {

        super.onResume()

        val manager = AppProvider.app!!.get(FeatureManager::class.java)

        val feature = manager.getFeature(ValviRoNavItem::class.java)

        if (this.feature != feature || feature == null) {

            if (feature == null) {

                callback!!.closeFeature()

                return
            }

            this.feature = feature
        }

        reloadMessages()

        this.feature!!.listener = messageListener

        val presenter = this.feature!!.presenter

        presenter?.listener = messageListener

        if (!this.feature!!.attached) {

            val request = NorvivexProto.TAMessageReq.newBuilder()

            request.count = AppProvider.app!!.get(ContactStore::class.java).selected.messageHistoryCapacity

            request.channelId = DEFAULT_CHANNEL_ID

            AppProvider.app!!.get(ConnectionManager::class.java).send(MessageType.TAMessageReq, request)

            this.feature!!.attached = true
        }
    }

    private fun reloadMessages() {

        val presenter = feature!!.presenter

        val entries = (presenter ?: EmptyEntryProvider()).entries

        messageAdapter!!.setNotifyOnChange(false)

        messageAdapter!!.clear()

        for (entry in entries) messageAdapter!!.add(entry)

        messageAdapter!!.setNotifyOnChange(true)

        messageAdapter!!.notifyDataSetChanged()
    }

    fun refreshMessageView(msg: ChatMessage) {

        val index = messageAdapter!!.getPosition(msg)

        val start = listView!!.firstVisiblePosition

        val end = listView!!.lastVisiblePosition

        if (start > index || end < index) return

        val view = listView!!.getChildAt(index - start) ?: return

        val holder = view.tag as MessageViewHolder

        holder.bind(selectedMessage)

        view.requestLayout()
    }

    private class MessageViewHolder(resources: Resources) {

        val receivedHourMinFormat: String = resources.getString(R.string.text_message_received_time_h_min_xml)

        val receivedMinFormat: String = resources.getString(R.string.text_message_received_time_min)

        val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)

        val dateTimeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm - dd.MM.yyyy", Locale.ENGLISH)

        val primaryTextColor: ColorStateList = resources.getColorStateList(R.color.text_1_main)

        val secondaryTextColor: ColorStateList = resources.getColorStateList(R.color.text_2_main)

        val subTextColor: ColorStateList = resources.getColorStateList(R.color.text_1_sub)

        val sub_text_2: ColorStateList = resources.getColorStateList(R.color.text_2_sub)

        val wrapLayoutParams: AbsListView.LayoutParams = AbsListView.LayoutParams(
            AbsListView.LayoutParams.WRAP_CONTENT,
            AbsListView.LayoutParams.WRAP_CONTENT
        )

        val fullLayoutParams: AbsListView.LayoutParams = AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT,
            AbsListView.LayoutParams.WRAP_CONTENT
        )

        var message: ChatMessage? = null

        var frameView: FrameLayout? = null

        var layoutView: ConstraintLayout? = null

        var background: Drawable? = null

        var senderView: TextView? = null

        var textView: TextView? = null

        var dateView: TextView? = null

        var statusContainer: ChipGroupRenderer<ChatMessage>? = null

        fun bind(selected: ChatMessage?) {

            val message = this.message ?: return

            val selected = message == selected

            layoutView!!.isSelected = selected

            statusContainer!!.bind(message)

            // Bits of the background drawable level: 4 for priority 2, 2 when set as sent, 1 for direction 1
            var backgroundLevel = 0

            if (message.priorityType == 2) {

                backgroundLevel += 4
            }

            if (message.sent) {

                backgroundLevel += 2

                senderView!!.setTextColor(secondaryTextColor)

                textView!!.setTextColor(secondaryTextColor)

                dateView!!.setTextColor(secondaryTextColor)

                val now = System.currentTimeMillis()

                if (now - message.timestamp < 1000 * 60 * 60 * 24) {

                    dateView!!.setText(timeFormat.format(Date(message.timestamp)))
                } else {

                    dateView!!.setText(dateTimeFormat.format(Date(message.timestamp)))
                }
            } else {

                senderView!!.setTextColor(primaryTextColor)

                textView!!.setTextColor(subTextColor)

                dateView!!.setTextColor(subTextColor)

                val now = Date()

                var diff = now.time - Date(message.timestamp).time

                diff /= 60 * 1000

                if (diff.toInt() >= 60) {

                    dateView!!.text =
                        String.format(receivedHourMinFormat, diff.toInt() / 60, diff.toInt() % 60)
                } else if (diff.toInt() > 0) {

                    dateView!!.setText(String.format(receivedMinFormat, diff.toInt()))
                } else {

                    dateView!!.setText(R.string.text_message_received_time_now)
                }
            }

            val res = textView!!.resources

            var text = message.text

            if (text.length > 4) {

                text = res.getString(LoneWorkerEventTitles.a(LoneWorkerEventTitles.EventTypes.a(text.substring(0, 4)))) + text.substring(4)
            }
            
            textView!!.setText(text)

            when (message.direction) {

                1 -> {

                    backgroundLevel += 1

                    val sender = message.sender

                    if (message.channelId != -1 && sender != null) {

                        senderView!!.setText(sender.name)

                        senderView!!.visibility = View.VISIBLE
                    } else {

                        senderView!!.visibility = View.GONE
                    }

                    frameView!!.layoutParams = wrapLayoutParams
                }

                0 -> {

                    senderView!!.visibility = View.GONE

                    frameView!!.layoutParams = fullLayoutParams
                }
            }

            background!!.level = backgroundLevel
        }
    }
}
