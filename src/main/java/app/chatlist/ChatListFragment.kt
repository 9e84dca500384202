/*
 * Shows the chat list in a RecyclerView through a ChatAdapter and drives a SelectionActionMode for
 * long-press selection. The view binding lives from onCreateView to onDestroyView; the presenter
 * and chatView live from onResume to onPause, so click handlers reach them only through null-safe
 * calls. onViewCreated wires clicks to the presenter and to chatUpdates. It then observes two view
 * model streams: one replaces the whole list, the other merges a single chat into it and re-sorts.
 */
package app.chatlist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.startup2.BaseSessionFragment
import app.chat7.ChatFeature
import app.contacts.ContactStore
import app.channel.PlaylistView
import app.feature.FeatureHelper
import app.feature.SelectionActionMode
import app.feature.ServiceCallbacks
import app.log.AppLogger
import app.setup.LoneWorkListener
import app.util.observe
import com.norvivex.flex.legacy.databinding.ChatListBinding
import org.koin.android.viewmodel.ext.android.getViewModel
import app.connection2.AppProvider

/**
 * adapter, presenter and chatView are public because ChatListCallback and ChatUpdateListener read
 * them after casting the fragment back to ChatListFragment.
 */
class ChatListFragment : BaseSessionFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding:ChatListBinding? = null
    var adapter:ChatAdapter? = null
    var presenter	:  SelectionActionMode?   = null
    var chatView:ServiceCallbacks? = null
    /**
     * NONE skips locking, since this is only read from lifecycle callbacks and view observers on
     * the main thread.
     */
    private val viewModel   :   ChatListViewModel by lazy(LazyThreadSafetyMode.NONE) {
    getViewModel<ChatListViewModel>() }
    private  val chatUpdates = FeatureHelper(ChatFeature::class.java)


    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        AppLogger.info(LogOnCreate)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }


    override fun onCreateView(inflater:		    LayoutInflater,
                              container:		ViewGroup	?,
                              savedInstanceState:	Bundle	?
    )
            : View?
    {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val b = ChatListBinding.inflate(inflater, container, false)
        binding 	= b
        return b.root
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view tree be collected while the fragment instance is
        // retained.
        binding 	= null
    }



    override fun onPause() {
        AppLogger.info(LogOnPause)
        super.onPause()
        // Releases the presenter built in onResume. Nulling both fields makes later clicks and
        // ChatUpdateListener events do nothing while paused.
        presenter!!.release()
        presenter 	= null
        chatView 	= null
        chatUpdates.signalResume()
    }

    override fun onResume() {
        AppLogger.info(LogOnResume)
        super.onResume()
        // chatView and the presenter are rebuilt on every resume. The presenter's clear listener,
        // ChatListCallback, resets adapter.selectedItem and redraws.
        chatView		= activity as ServiceCallbacks?
        presenter = SelectionActionMode(
            activity as AppCompatActivity,
            chatView,
            ChatListCallback(this)
        )
        chatUpdates.bindWhenNotReady(activity as LoneWorkListener)
        viewModel.messageSoundPlayer.stop()

    }

    override fun onViewCreated(view:View, savedInstanceState: Bundle?) {
        // Safe to dereference here because onViewCreated runs right after onCreateView has set
        // binding.
        val recyclerView= binding!!.chatList
        var context: Context? = activity
        // With no host activity the adapter stays null, so the observers below update nothing.
        if (context != null) {
            // Tap handler: it drops any selection, then subscribes a ChatUpdateListener for the
            // tapped chat to chatUpdates.
            adapter = ChatAdapter({
                                      AppLogger.debug { "chatListViewInit onClick cid=" + it.index }
                                      presenter?.clearSelection()
                                      chatUpdates.subscribeFeature(ChatUpdateListener(this, it))
            },
                                  { chat, selected ->
                                      AppLogger.debug {
                                          "chatListViewInit onLongClick cid=" + chat.index + " selected=" + selected
                                      }

                                      // A long press that selects replaces the previous selection
                                      // with this chat, titled using ContactStore and
                                      // PlaylistView. A long press that deselects only clears.
                                      if (selected) {
                                          presenter?.clearSelection()
                                          presenter?.selectItem(chat,
                                              chat.getTitle(resources,
                                                            AppProvider.app!!.get(ContactStore::class.java),
                                                            AppProvider.app!!.get(PlaylistView::class.java)        )
                                          )
                                      } else {
                                          presenter?.clearSelection()
                                      }

                                  })
            recyclerView.adapter	= adapter
            recyclerView.layoutManager	= LinearLayoutManager(context)
        }


        // Null emissions are ignored. After the list is replaced, the presenter is refreshed so
        // the action mode matches the new items.
        observe(viewModel.chats) { items ->

               items?.also {

                   AppLogger.debug(LogUpdateChats)
                   adapter?.run {
                        // Clearing and refilling keeps the same list object that the selectedChat
                        // observer mutates.
                        this.items.clear()
                        this.items.addAll(it)
                        notifyDataSetChanged()
                    }

                   presenter?.refresh()
                }
            }
        // Merges one chat by index. With items indexed 1, 2, 3, an emission with index 2 copies
        // only its pinned and position into the existing item. An emission with index 5 is
        // appended instead.
        viewModel.selectedChat.observe(viewLifecycleOwner) { observedShared ->
            observedShared?.also { siblingShared ->
                adapter?.run {
                    val chats = items
                    val theshared2 = chats.find{ it -> it.index == siblingShared.index }
                    if (theshared2 == null) {
                        chats.add(siblingShared)

                    } else {
                        theshared2.pinned = siblingShared.pinned
                        theshared2.position = siblingShared.position
                    }

                    // Lists of 0 or 1 items need no sort.
                    if (chats.size > 1) {
                        chats.sortWith(ChatItemComparator<Any>())
                    }
                    this.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onActivityCreated(s: Bundle?) {
        super.onActivityCreated(s)
        setMenuVisibility(true)

    }


}
