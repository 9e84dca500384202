/*
 * Shows a chat's messages, chosen by a channel id or a user id from the arguments, with a child
 * compose fragment, a selection action mode and a chat options menu. In onViewCreated the fragment
 * wires view-model LiveData to helper observers that update the list, deletion state, select-all
 * mode and selected count, and it creates the action mode there. The options menu is rebuilt in
 * onPrepareOptionsMenu from the feature hosts, and actionsByTitle maps each entry's title to its
 * action so that onOptionsItemSelected can dispatch it. Deletion shows an undo snackbar and is
 * confirmed only when that snackbar times out.
 */
package messages

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.accounts.handlers.DispatchingClickListener
import app.chat3.TextMessage
import app.chat6.*
import app.chat7.ChatFeature
import app.core.MenuBuilder
import app.feature.MenuEntry
import app.feature.MenuItemBuilder
import app.feature.SelectionActionMode
import app.feature.ServiceCallbacks
import app.log.AppLogger
import app.startup2.BaseSessionFragment
import app.util.makeVisible
import chat.MessageFragment
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentMessageListBinding
import params.ArgumentsBuilder
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.viewModel

class MessageListFragment : BaseSessionFragment() {

  /**
   * The view model gets the user id and channel id from the arguments. An absent bundle or key
   * gives -1, and the rest of the fragment treats -1 as "not set".
   */
  val viewModel: MessageListViewModel by viewModel(owner = { ViewModelOwner.from(this) }) {
    ArgumentsBuilder.of(
      arguments?.getInt(ARG_USER_ID, -1) ?: -1,
      arguments?.getInt(ARG_CHANNEL_ID, -1) ?: -1
    )
  }

  private val menuHelper: MenuBuilder by inject()
  val adapter: MessageListAdapter by lazy {
    MessageListAdapter(
      ItemShownHandler(this),
      ItemClickHandler(this),
      ItemDownloadHandler(this),
      ItemLongClickHandler(this)
    )
  }
  /**
   * This is refilled each time showSelectionActions or onPrepareOptionsMenu runs, and stays null
   * until one of them has run.
   */
  private var actionsByTitle: MutableMap<Int, MenuEntry>? = null

  /**
   * The binding is valid only between onCreateView and onDestroyView. The binding!! calls in
   * onViewCreated and in the loading observer depend on that window.
   */
  var binding: FragmentMessageListBinding? = null
  var actionMode: SelectionActionMode? = null

  var composeFragment: Fragment? = null

  /**
   * Replaces the action mode's providers with two entries, select/deselect-all followed by delete,
   * and records them in actionsByTitle. When nothing is selected, the delete entry is drawn in
   * green_5 rather than green_3. The call ends by selecting an empty Holder with an empty label.
   */
  fun showSelectionActions() {
    actionMode?.clearProviders()
    val appContext = requireContext().applicationContext
    val deleteHandler = DeleteSelectedHandler(this)
    val actions = ArrayList<MenuEntry>(2)
    val selectedCount = viewModel.selectedCount.value ?: 0
    val deleteColor = if (selectedCount > 0) R.color.green_3 else R.color.green_5
    val deleteAction = MenuItemBuilder(appContext, ChatFeature::class.java).apply {
      titleRes = R.string.message_list_delete_selected
      iconRes = R.drawable.ic_delete
      activeColor = deleteColor
      action = DeleteSelectedAction(selectedCount, viewModel, deleteHandler)
    }.build()

    // Every message is selected when the selected count matches the selected items.
    val allSelected = viewModel.messages.value?.let { messages ->
      selectedCount == messages.count { it.selected }
    } ?: false
    val selectAllAction = MenuItemBuilder(appContext, ChatFeature::class.java).apply {
      titleRes = if (allSelected) R.string.message_list_deselect_all else R.string.message_list_select_all
      iconRes = R.drawable.ic_select_all
      // The toggle mirrors the delete colour: green_5 when everything is selected, green_3
      // otherwise.
      activeColor = if (allSelected) R.color.green_5 else R.color.green_3
      action = SelectAllAction(viewModel)
    }.build()
    actions.add(selectAllAction)
    actions.add(deleteAction)

    val provider = ItemProvider(actions)
    actionMode?.addProvider(provider)
    actionsByTitle = HashMap()
    // Passing null to getItems gives the list of entries built above.
    provider.getItems(null)?.forEach { action ->
      actionsByTitle?.put(action.title, action)
    }
    actionMode?.selectItem(MessageListViewModel.Holder(), "")
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AppLogger.info { "onCreate arguments=$arguments" }

    val context = activity
    // The compose fragment is created only on a fresh start. After a restore, the child fragment
    // manager already holds it, so the else branch looks it up by container id rather than adding
    // a second copy.
    if (context != null && savedInstanceState == null) {
      val fragment = parentFragmentManager.fragmentFactory
        .instantiate(context.classLoader, MessageFragment::class.java.name)
      // The child gets the same channel or user arguments as this fragment.
      fragment.arguments = arguments
      composeFragment = fragment
      childFragmentManager.beginTransaction().apply {
        add(R.id.frameLayout_messageList_sendMessage, fragment)
        addToBackStack(null)
      }.commit()
      composeFragment?.view?.makeVisible()
    } else {
      composeFragment = childFragmentManager.findFragmentById(R.id.frameLayout_messageList_sendMessage)
    }

    setHasOptionsMenu(true)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentMessageListBinding.inflate(inflater, container, false)
    return binding!!.root
  }

  override fun onDestroy() {
    AppLogger.info { "onDestroy" }
    actionMode?.release()
    actionMode = null
    super.onDestroy()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    AppLogger.info { "onViewCreated" }

    setMenuVisibility(true)

    val layoutManager = LinearLayoutManager(context)
    // stackFromEnd keeps the newest messages, at the end of the list, in view.
    layoutManager.stackFromEnd = true

    binding!!.recyclerView.layoutManager = layoutManager
    binding!!.recyclerView.adapter = adapter
    (binding!!.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

    // The boolean from loading selects the recycler view's right margin, converted from dp with
    // rounding. At density 2.0 this is 16*2+0.5 = 32 px when false and 72*2+0.5 = 144 px when
    // true.
    viewModel.loading.observe(viewLifecycleOwner, Observer { horizontalPadding ->
      AppLogger.info { "horizontalPadding=$horizontalPadding" }

      val displayMetrics = resources.displayMetrics
      if (displayMetrics != null) {
        val density = displayMetrics.density
        val initialMargin = (16 * density + 0.5f).toInt()
        val compactMargin = (72 * density + 0.5f).toInt()

        val layoutParams = binding!!.recyclerView.layoutParams as? RelativeLayout.LayoutParams
        layoutParams?.rightMargin = if (horizontalPadding) compactMargin else initialMargin
      }
    })

    binding!!.button.setOnClickListener(MessageListClickListener(this, 0))

    val isFirstLaunch = (savedInstanceState == null)

    val messageListUpdater = MessageListUpdater(this@MessageListFragment)
    // FilterNewMessages transforms the message list before MessageListUpdater gets it. All
    // observers here are tied to viewLifecycleOwner, so they stop when the view is destroyed.
    viewModel.messages.map(FilterNewMessages(viewModel)).observe(
      viewLifecycleOwner,
      Observer {
        messageListUpdater.invoke(it)
      }
    )

    val deletionStateObserver = DeletionStateObserver(this)
    viewModel.deletionState.observe(viewLifecycleOwner, Observer { deletionStateObserver.invoke(it) })

    // isFirstLaunch is true only when there is no saved state, and both this observer and
    // MultiSelectCallback receive it.
    val selectionModeObserver = SelectionModeObserver(this, isFirstLaunch)
    viewModel.selectAll.observe(viewLifecycleOwner, Observer { selectionModeObserver.invoke(it) })

    val selectedCountUpdater = SelectedCountUpdater(this)
    viewModel.selectedCount.observe(viewLifecycleOwner, Observer { selectedCountUpdater.invoke(it) })

    AppLogger.info { "setupActionMode at first launch=$isFirstLaunch" }
    // The host activity must be an AppCompatActivity and a ServiceCallbacks, or null; any other
    // activity type makes these casts throw.
    actionMode = SelectionActionMode(
      activity as AppCompatActivity?,
      activity as ServiceCallbacks?,
      MultiSelectCallback(this, isFirstLaunch)
    )

    showSelectedMessage()
  }

  override fun onResume() {
    super.onResume()
    AppLogger.verbose { "onResume" }

    // On resume the current message is reselected only outside select-all mode and only when the
    // action mode reports no selection. A null actionMode gives null here, which skips the call.
    if (viewModel.selectAll.value != true) {
      AppLogger.verbose { "invalidateSelectedAction onResume selectAll=${viewModel.isSelectAll()}" }
      if (actionMode?.hasSelection() == false) {
        showSelectedMessage()
      }
    }
  }

  override fun onPause() {
    // Leaving the screen cancels any in-progress selection.
    actionMode?.cancelSelection()
    super.onPause()
  }

  /**
   * In select-all mode, or when no message is active or the repository returns nothing for it, the
   * selection is cleared. Otherwise the first active message is fetched and selected with its text
   * as the label.
   */
  fun showSelectedMessage() {
    val holder: TextMessage? = if (viewModel.isSelectAll()) {
      null
    } else {
      (viewModel.messages.value ?: emptyList()).let { messages ->
        AppLogger.verbose { "selected message count=${messages.size}" }
        messages.firstOrNull { it.active }?.let { item ->
          viewModel.messageDataRepository.getMessage(item.messageId)
        }
      }
    }
    if (holder != null) {
      actionMode?.selectItem(holder, holder.text)
    } else {
      actionMode?.clearSelection()
    }
  }

  fun invalidateMenu() {
    AppLogger.info { "invalidateOptionsMenu" }
    activity?.invalidateOptionsMenu()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    AppLogger.info { "onOptionsItemSelected" }

    // Entries recorded in actionsByTitle take priority and go to the activity's onEvent, after
    // which the menu is invalidated so it is rebuilt. The delete item only switches the view model
    // into multi-select mode.
    val map = actionsByTitle
    if (map != null && map.containsKey(item.itemId)) {
      (activity as ServiceCallbacks?)?.onEvent(map[item.itemId]!!)
      invalidateMenu()
      return true
    }

    if (item.itemId == R.id.actionDeleteMessage) {
      viewModel.setMultiSelectMode(true)
      return true
    }

    return false
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    AppLogger.info { "onPrepareOptionsMenu" }

    // While select-all mode is on, the providers and menu are left as they are.
    if (viewModel.selectAll.value == true) {
      return
    }

    actionMode?.clearProviders()
    actionMode?.addProvider(
      DeleteActionProvider(
        viewModel,
        requireContext().applicationContext,
        this::showUndoSnackbar
      )
    )

    actionsByTitle = HashMap()
    // The previous chat-action group is removed before repopulating, so repeated prepares do not
    // add duplicates.
    menu.removeGroup(R.id.menu_group_chat_action)
    val items = ArrayList<MenuEntry>(64)
    val channelId = viewModel.channelId
    val userId = viewModel.userId

    // A channel id takes priority over a user id. When both are -1, entry is null and no host
    // items are collected.
    val entry =
      if (channelId != -1) viewModel.chatDataRepository.getChildItem(channelId)
      else if (userId != -1) viewModel.chatDataRepository.getNextItem(userId)
      else null
    // Menu hosts contribute items only when the chat is known.
    val hosts = viewModel.eventBus.features.takeIf { entry != null }
    hosts?.forEach { host ->
      host?.getItems(entry)?.let { items.addAll(it) }
    }

    // Only the first entry with the messages icon is dropped from the menu.
    val compose = items.find {
      it.icon == R.drawable.selector_action_messages
    }
    if (compose != null) {
      items.remove(compose)
    }
    AppLogger.verbose(LoadActionsLog(items))
    items.sortWith(MenuEntry.ORDER_COMPARATOR)

    // Models are built after sorting, so menu order follows ORDER_COMPARATOR.
    val models = items.map { action ->
      actionsByTitle?.put(action.title, action)
      MenuBuilder.MenuItemModel(action.title, action.drawable, action.icon)
    }
    menuHelper.populateMenu(menu, models, R.id.menu_group_chat_action)
  }

  fun showUndoSnackbar(total: Int, refresh: Boolean) {
    // The duration is a custom 7,000 ms instead of one of the LENGTH constants, which is what the
    // lint suppression covers.
    @SuppressLint("WrongConstant") val snackbar = Snackbar.make(
      requireView(),
      resources.getQuantityString(
        R.plurals.message_list_deleted,
        total,
        total
      ),
      7_000
    )
    snackbar.view.findViewById<TextView>(R.id.snackbar_action)?.apply {
      setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_undo_action, 0, 0, 0)
      // Padding is 3 dp rounded, for example 9 px at density 3.0.
      compoundDrawablePadding = (3 * this@MessageListFragment.resources.displayMetrics.density + 0.5f).toInt()
    }
    snackbar.setAction(R.string.message_list_undo_deletion, DispatchingClickListener(this, 2))
    snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
      override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        // Only a timeout dismissal confirms the deletion. Dismissal for any other reason, such as
        // tapping the undo action, leaves it unconfirmed.
        if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {

          viewModel.confirmDeletion(DeleteMessagesFailedReference(this@MessageListFragment))
          // The refresh flag decides whether the selection is cleared after the deletion is
          // confirmed.
          if (refresh) {
            actionMode?.clearSelection()
          }
        }
      }
    })
    snackbar.show()
  }

  companion object Factory {
    private const val ARG_USER_ID = "actorId"
    private const val ARG_CHANNEL_ID = "channelId"

    /**
     * Each factory sets a single key, so the other id reads as -1 in the view-model parameters.
     */
    fun createChannelArguments(channelId: Int): Bundle {
      AppLogger.verbose { "createChannelArguments: channelId=$channelId" }
      return Bundle().apply {
        putInt(ARG_CHANNEL_ID, channelId)
      }
    }

    fun createUserArguments(userId: Int): Bundle {
      AppLogger.verbose { "createUserArguments: userId=$userId" }
      return Bundle().apply {
        putInt(ARG_USER_ID, userId)
      }
    }
  }
}
