/*
 * Shows a list of users in a RecyclerView whose adapter lives in UserListViewModel, and adds
 * search, sorting, select-all, swipe actions and multi-user call modes around it. Data flows one
 * way. View-model streams are subscribed here and update the views, while menu clicks, search text
 * and key presses are pushed back into view-model subjects. onCreate subscriptions go into
 * viewDisposables, which onDestroy disposes, and onViewCreated subscriptions go into disposables,
 * which onDestroyView clears. binding is set only between onCreateView and onDestroyView, so every
 * method that uses binding!! must run inside that window.
 */
package app.noop

import app.contacts.selected
import android.graphics.Canvas
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.call.ButtonController
import app.callbacks.DelegatingMenuListener
import app.callbacks.DelegatingPreferenceListener
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.core.IntentDumper
import app.core.MenuBuilder
import app.core.MenuBuilder.InflateCondition as Feature
import app.core.UiThread2
import app.device.KirisunDevice
import app.di.QualifierFactory
import app.bridevel.CallManager2
import app.log.AppLogger
import app.log.CrashLog
import app.log.SilentCrashHandler
import app.model.User2
import app.ptt5.TextSource
import app.rx.ext.addDisposable
import app.settings.AppPreferences
import app.startup2.BaseSessionFragment
import app.startup2.ClickDispatcher
import app.swipe.SwipeActionCallback
import app.swipe.SwipeActionSource
import app.util.isModel
import app.util.makeGone
import app.util.makeVisible
import app.util.matchesAnyModel
import app.util.observe
import app.util.setSelectableBackground
import app.util.showToast
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding3.appcompat.queryTextChanges
import com.norvivex.flex.ctech.R
import app.feature.CallType
import app.feature.Callback
import app.feature.DataSource
import app.feature.InvalidationSource
import app.feature.MenuEntry
import com.norvivex.flex.features.OnActionCallback
import app.feature.SelectionActionMode
import app.feature.ServiceCallbacks
import com.norvivex.flex.features.ServiceAccessor
import com.norvivex.flex.features.chat.presentation.multi_send_message.MultiSendMessageActivity
import com.norvivex.flex.features.user_list.pojo.SelectUser
import com.norvivex.flex.features.user_list.presentation.UserListViewModel
import com.norvivex.flex.legacy.databinding.UserListBinding
import history.ui.HistoryCallbacks
import io.reactivex.android.schedulers.AndroidSchedulers
import app.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel
import sidekey.hytera.ModelKeyHandler
import sidekey.hytera.ModelKeyHandlerHolder

class UserListFragment : BaseSessionFragment(), DataSource {

    /**
     * Non-null only from onCreateView until the end of onDestroyView, and code outside that window
     * must check it for null first.
     */
    internal var binding: UserListBinding? = null
    val viewModel: UserListViewModel by viewModel()
    /**
     * Kept from onCreateOptionsMenu so setUserBookMode can update the contacts switcher later, and
     * dropped in onDestroy.
     */
    private var menu: Menu? = null

    /**
     * Holds subscriptions made in onViewCreated and is cleared in onDestroyView, so a recreated
     * view subscribes again from scratch.
     */
    private val disposables = CompositeDisposable()
    /**
     * Despite its name, holds subscriptions from onCreate and from touchAdapter's creation, and is
     * disposed only in onDestroy.
     */
    private val viewDisposables = CompositeDisposable()

    /**
     * The ContactStore is looked up on first use, not at construction.
     */
    private val callManager by lazy {
        AppProvider.getComponent(ContactStore::class.java)
    }
    private val menuHelper: MenuBuilder by inject()
    private val userBookManager: AppPreferences by inject()
    private val selectionState: InvalidationSource by inject()

    /**
     * Injected with the USER_LIST qualifier, so it supplies the left and right swipe actions for
     * this list.
     */
    private val userListSource: SwipeActionSource by inject(
            QualifierFactory.create(SwipeActionSource.SwipeListType.USER_LIST)
    )

    /**
     * This is created on first use. At that point it subscribes to changes in the swipe action
     * lists, and the subscription goes into viewDisposables.
     */
    private val touchAdapter: SwipeActionCallback by lazy {
        // Create the adapter
        SwipeActionCallback(
                userListSource.leftActions,
                userListSource.rightActions,
                ActionCallbackProvider(this)
        ).apply {
            // The subscription can outlive the view, so updates that arrive while binding is null
            // are dropped instead of reaching onItemsUpdated, which dereferences binding.
            viewDisposables.addDisposable(userListSource.changes
                    .subscribe({ if (binding != null) this@UserListFragment.onItemsUpdated() }, { SilentCrashHandler(it) })
            )
        }
    }

    /**
     * Holds at most four characters typed through appendSearchChar.
     */
    val searchBuffer = StringBuffer(4)
    /**
     * Read by toggleSearchDecorationVisibility: while true, the search decoration icon and text
     * are hidden.
     */
    var searchViewActive = false

    /**
     * Stays null when the host activity was not ready in onCreateView, and every use goes through
     * ?. so those calls then do nothing.
     */
    var actionCallbacks: SelectionActionMode? = null
    private var hyteraListener: ModelKeyHandler? = null
    private var hyteraCallback: SearchKeyListener? = null

    /**
     * Set by the first value of checkModeChanges in onCreate, and getConfig throws if it is read
     * before that.
     */
    lateinit var usersCheckMode: CallType

    override fun getItems(): List<User2> {
        // toList returns a copy, so callers get a snapshot that later checks do not change.
        return viewModel.adapter.checkedUsers.toList()
    }

    override fun getConfig(): CallType = usersCheckMode

    fun selectNextUser() {
        CrashLog.debug(TAG, "selectNextUser")
        // The list takes focus first so the highlighted row can be moved by keys.
        binding!!.rvUserList.requestFocus()
        viewModel.itemsUpdatedCallback?.invoke()
        val adapter = viewModel.adapter
        val visibleUsers = adapter.visibleUsers
        if (visibleUsers.isNotEmpty()) {
            // The index is within visibleUsers, not within all users, so after a search filter it
            // counts only matching rows.
            val index = visibleUsers.indexOf(adapter.selectedUser)
            when (index) {
                -1 -> adapter.selectFirstUser()
                // At the last row the selection stays put instead of wrapping around.
                visibleUsers.size - 1 -> {}

                else -> {
                    // Example: with three visible users and the second selected (index 1),
                    // selection moves to index 2, and notifyDataSetChanged redraws the highlight.
                    adapter.selectedUser = visibleUsers[index + 1]
                    adapter.selectedIndex = index + 1
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // This runs even when the selection did not change, so the current selection is always
        // scrolled into view.
        binding!!.rvUserList.scrollToPosition(viewModel.adapter.selectedIndex)
    }

    fun selectPreviousUser() {
        CrashLog.debug(TAG, "selectPreviousUser")
        binding!!.rvUserList.requestFocus()
        viewModel.itemsUpdatedCallback?.invoke()
        val adapter = viewModel.adapter
        val visibleUsers = adapter.visibleUsers
        if (visibleUsers.isNotEmpty()) {
            val index = visibleUsers.indexOf(adapter.selectedUser)
            when (index) {
                -1 -> adapter.selectFirstUser()
                // At the first row the selection stays put, mirroring the end-of-list case in
                // selectNextUser.
                0 -> {}

                else -> {
                    adapter.selectedUser = visibleUsers[index - 1]
                    adapter.selectedIndex = index - 1
                    adapter.notifyDataSetChanged()
                }
            }
        }
        binding!!.rvUserList.scrollToPosition(viewModel.adapter.selectedIndex)
    }

    fun toggleSearchDecorationVisibility() {
        AppLogger.verbose {
            "toggleSearchDecorationVisibility: searchViewActive=$searchViewActive, usersCheckMode=${usersCheckMode.name}"
        }
        // Also called from the check-mode subscription in onCreate, which can fire while no view
        // exists.
        if (binding == null) return

        // The select-all checkbox is shown only while a multi-select call mode is active.
        if (usersCheckMode != CallType.NONE) {
            binding!!.cbSelectAll.makeVisible()
        } else {
            binding!!.cbSelectAll.makeGone()
        }
        if (searchViewActive) {
            binding!!.ivSearchDecorIcon.makeGone()
            binding!!.tvSearchDecorText.makeGone()
        } else {
            binding!!.ivSearchDecorIcon.makeVisible()
            binding!!.tvSearchDecorText.makeVisible()
        }
    }

    fun updateStartCallButton(checkMode: CallType) {
        AppLogger.warning {
            "updateStartCallButton: checkMode=$checkMode"
        }
        if (binding == null) return

        // The when is used as an expression over CallType, so adding an enum value forces this
        // mapping to be extended before the code compiles.
        val iconRes = when (checkMode) {
            CallType.NONE -> null
            CallType.FDX_CALL -> null
            CallType.PTV_CALL -> R.drawable.ic_stream_group_selection_inactive
            CallType.PTVM_CALL -> R.drawable.ic_stream_group_selection_ptvm_inactive
            CallType.BROADCAST_CALL -> R.drawable.selector_broadcast_call_start
            CallType.VIDEO_STREAMS -> R.drawable.selector_video_streams_start
        }
        // NONE and FDX_CALL map to no icon, which hides the start-call card, and every other mode
        // shows it with that mode's drawable.
        if (iconRes != null) {
            binding!!.startCallIcon.setImageResource(iconRes)
            binding!!.cardViewStartCallButton.makeVisible()
        } else {
            binding!!.cardViewStartCallButton.makeGone()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.info { "onCreate" }

        super.onCreate(savedInstanceState)

        // The view model observes this fragment's lifecycle until onDestroy removes it.
        lifecycle.addObserver(viewModel)
        // startWith emits NONE first, so usersCheckMode is assigned as soon as this subscription
        // is made and getConfig never sees an unset value.
        viewDisposables.addDisposable(viewModel.checkModeChanges.startWith(CallType.NONE)
                .subscribe {
                    AppLogger.verbose(OnCreateCheckModeLogMessage(it))
                    usersCheckMode = it
                    toggleSearchDecorationVisibility()
                })
        // Any change in the contact store rebuilds the options menu, because menu items depend on
        // flags read from callManager.selected.
        viewDisposables.addDisposable(callManager!!.observeContacts()
            .subscribe(
                {
                    AppLogger.verbose(InvalidateOptionsMenuName)
                    activity?.invalidateOptionsMenu()
                },
                { thr ->
                    SilentCrashHandler(thr)
                }
            ))

        // The state observer and the optionsMenuInvalidation observer are tied to the fragment's
        // own lifecycle, not to the view.
        observe(viewModel.userListState, UserListStateObserver(this))
        observe(viewModel.optionsMenuInvalidation) { show ->
            if (show != null)
                // A null value is ignored, and any non-null value rebuilds the options menu.
                requireActivity().invalidateOptionsMenu()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        CrashLog.info(TAG, "onCreateOptionsMenu")
        val cui = callManager.selected
        // Each Feature pairs a condition with a menu resource, and menuHelper.inflateMenu receives
        // the whole list.
        val features = listOf(
            Feature(false, R.menu.feature_select_receivers),
            Feature(cui.calroVel, R.menu.feature_fdx_group_call),
            Feature(cui.ptvmMulti, R.menu.feature_ptvm_multi),
            Feature(cui.ptvMulti, R.menu.feature_ptv_multi),
            Feature(cui.broadcastCallMulti, R.menu.feature_broadcast_call_multi),
            Feature(cui.videoStreamsMulti, R.menu.feature_video_streams_multi),
            Feature(!userBookManager.isUserBookHidden, R.menu.feature_user_book),
        )
        // The menu is stored after inflation so setUserBookMode can update the switcher item that
        // lives in it.
        menuHelper.inflateMenu(menu, inflater, features)
        this.menu = menu
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = UserListBinding.inflate(inflater, container, false)

        // Selection callbackProxy
        val activity = this.activity as AppCompatActivity
        // The activity must implement OnActionCallback, because the ServiceCallbacks below forward
        // events to it, so the fragment fails fast here.
        if (activity !is OnActionCallback) {
            throw IllegalStateException("Parent activity does not implement 'OnActionCallback'")
        }

        // Selection mode is set up only if the activity reports itself ready at view creation
        // time.
        actionCallbacks = if (activity.isReady())
            SelectionActionMode(
                    activity,
                    object : ServiceCallbacks {
                        override fun isReady() = true
                        // After forwarding an event to the activity, the action mode is refreshed
                        // so it reflects any state the event changed.
                        override fun onEvent(data: MenuEntry) {
                            activity.onEvent(data)
                            actionCallbacks?.refresh()
                        }

                        override fun onStateChanged(value: TextSource) {
                            activity.onStateChanged(value)
                        }

                        override fun onUpdate(value: Callback?) {}
                    },
                    DelegatingMenuListener(this)
            )
        else null

        // Enables onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true)
        return binding!!.root
    }

    override fun onDestroy() {
        menu = null
        // The selection action mode is released before the lifecycle observer and fragment-scoped
        // subscriptions are torn down.
        actionCallbacks?.release()
        actionCallbacks = null
        lifecycle.removeObserver(viewModel)
        viewDisposables.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        val callback = hyteraCallback
        // Mirrors the registration in onViewCreated: the callback was added to the shared listener
        // list only when the key handler existed, so it is removed under the same condition.
        if (callback != null && hyteraListener != null) {
            ModelKeyHandler.listeners.remove(callback)
        }
        // Only the view-scoped subscriptions are cleared, and the fragment-scoped ones in
        // viewDisposables stay until onDestroy.
        disposables.clear()
        // The adapter belongs to the view model and outlives this view, so the RecyclerView is
        // detached from it before the view goes away.
        binding!!.rvUserList.adapter = null
        super.onDestroyView()
        // Cleared after super so code that runs during super.onDestroyView can still reach the
        // views.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        CrashLog.info(TAG, "onOptionsItemSelected")
        val id = item.itemId

        if (id == R.id.switcher_contacts) {
            // setUserBookMode sets icon level 1 when the mode is on, so this reads the current
            // mode and pushes its opposite.
            val currentState = item.icon?.level == 1
            viewModel.userBookModeSubject.onNext(!currentState)
            return true
        }

        if (id == R.id.action_fdx_group_call) {
            val checkMode: CallType = CallType.FDX_CALL
            // When no user qualifies for the mode, a toast is shown and the mode is not entered.
            if (viewModel.hasAvailableUsers(checkMode)) {
                viewModel.checkModeSubject.onNext(checkMode)
                updateStartCallButton(checkMode)
                // Passing the fragment itself as the selected item starts the selection action
                // mode for the whole list.
                actionCallbacks?.selectItem(this, "")
            } else {
                requireContext().showToast(R.string.fdx_call_no_available_users, 0)
            }
            return true
        }

        if (id == R.id.switcher_ptv_multi) {
            val checkMode: CallType = CallType.PTV_CALL
            if (viewModel.hasAvailableUsers(checkMode)) {
                viewModel.checkModeSubject.onNext(checkMode)
                updateStartCallButton(checkMode)
                actionCallbacks?.selectItem(this, "")
            } else {
                requireContext().showToast(R.string.ptv_call_no_available_users, 0)
            }
            return true
        }

        if (id == R.id.switcher_ptvm_multi) {
            val checkMode: CallType = CallType.PTVM_CALL
            if (viewModel.hasAvailableUsers(checkMode)) {
                viewModel.checkModeSubject.onNext(checkMode)
                updateStartCallButton(checkMode)
                actionCallbacks?.selectItem(this, "")
            } else {
                requireContext().showToast(R.string.ptvm_call_no_available_users, 0)
            }
            return true
        }

        if (id == R.id.switcher_broadcast_call_multi) {
            val checkMode = CallType.BROADCAST_CALL
            viewModel.checkModeSubject.onNext(checkMode)
            updateStartCallButton(checkMode)
            actionCallbacks?.selectItem(this, "")
            return true
        }

        if (id == R.id.switcher_video_streams_multi) {
            val checkMode = CallType.VIDEO_STREAMS
            if (viewModel.hasAvailableUsers(checkMode)) {
                viewModel.checkModeSubject.onNext(checkMode)
                updateStartCallButton(checkMode)
                actionCallbacks?.selectItem(this, "")
            } else {
                requireContext().showToast(R.string.video_streams_call_no_available_users, 0)
            }
            return true
        }

        if (id == R.id.actionSelectReceivers) {
            AppLogger.verbose(OpenMultiSendMessageName)
            MultiSendMessageActivity.start(requireContext())
            return true
        }

        // Ids not handled here are left to other handlers.
        return false
    }

    override fun onPause() {
        // Stops the view model from calling back into this fragment while it is paused, and
        // onResume sets it again.
        viewModel.itemsUpdatedCallback = null
        super.onPause()
        this.binding!!.swSearchField.clearFocus()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val cui = callManager.selected

        CrashLog.info(TAG, "onPrepareOptionsMenu calroVel=${cui.calroVel}")

        val calroVelItem = menu.findItem(R.id.action_fdx_group_call)
        // The FDX group call item is shown only while callManager.selected.calroVel is true.
        calroVelItem?.isVisible = cui.calroVel
        userBookManager.isUserBookActive.let {
            // Pushes the stored isUserBookActive flag into the view model each time the menu is
            // prepared.
            viewModel.userBookModeSubject.onNext(it)
        }
    }

    override fun onResume() {
        AppLogger.info { "onResume" }
        super.onResume()
        // The preference defaults to false, which gives a text keyboard, and true switches the
        // search field to a numeric keyboard.
        binding!!.swSearchField.inputType = if (viewModel.settings.preferences.getBoolean("userdigkb", false))
            InputType.TYPE_CLASS_NUMBER
        else
            InputType.TYPE_CLASS_TEXT

        val args = arguments
        // The selectUserId argument is used once: it is removed after use so a later resume does
        // not select the same user again.
        if (args != null && args.containsKey("selectUserId")) {
            val user = AppProvider.hub!!.get(ContactStore::class.java)
                    .getContact(args.getInt("selectUserId", -1))
            CrashLog.debug(TAG, "onApiCall ${user?.name}")
            // getContact may return null, and that null is still wrapped in SelectUser and pushed.
            viewModel.selectUserSubject.onNext(SelectUser(user))
            args.remove("selectUserId")
        }
        // Registered on every resume and cleared on every pause, so view-model callbacks reach the
        // fragment only while it is resumed.
        viewModel.itemsUpdatedCallback = ::onItemsUpdated
    }

    fun onItemsUpdated() {
        // Resets swipe state on the list and, on its first call, creates touchAdapter and its
        // subscription.
        touchAdapter.reset(binding!!.rvUserList)
    }

    private fun onUserSelection(selectUser: SelectUser) {
        // Single-user selection is ignored while a multi-select check mode is active.
        if (viewModel.currentCheckMode() != CallType.NONE) return

        val user = selectUser.user
        if (user != null) {
            // When IntentDumper.canDump holds, focus moves to the action mode's close button.
            if (IntentDumper.canDump(requireContext())) {
                activity?.findViewById<View>(androidx.appcompat.R.id.action_mode_close_button)?.requestFocus()
            }
            actionCallbacks?.selectItem(user, "")
        } else {
            // A selection without a user clears the current action-mode selection.
            actionCallbacks?.clearSelection()
        }
    }

    private fun showNotification(messageRes: Int) {
        val rootView = view
        // With no view there is nowhere to attach a Snackbar, so the message is dropped.
        if (rootView != null) {
            Snackbar.make(rootView, messageRes, Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun setUserBookMode(enabled: Boolean) {
        val state = if (enabled) 1 else 0
        // The menu may still be null before onCreateOptionsMenu runs, but the flag below is stored
        // either way.
        menu?.findItem(R.id.switcher_contacts)?.apply {
            icon?.level = state
            title = resources.getText(if (enabled) R.string.all_contacts else R.string.top_list)
        }
        userBookManager.isUserBookMode = enabled
    }

    private fun updateSelectAllState(state: Pair<Boolean, Boolean>) {
        // first drives the checked state and second drives the activated state of the select-all
        // box.
        binding!!.cbSelectAll.isChecked = state.first
        binding!!.cbSelectAll.isActivated = state.second
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val isHytera = ModelKeyHandler.isHytera
        val isKirisun = KirisunDevice.isKirisun
        CrashLog.info(TAG, "onViewCreated isHytera=$isHytera isKirisun=$isKirisun")

        // Set up users list

        val recycler = binding!!.rvUserList
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = viewModel.adapter

        // The decoration draws the swipe action icons on each list redraw, so they appear beneath
        // rows being swiped.
        recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                touchAdapter.drawActionIcons(c)
            }
        })
        ItemTouchHelper(touchAdapter).attachToRecyclerView(recycler)

        // Entries without a user are filtered out, so onUserSelection is reached here only with a
        // non-null user.
        disposables.addDisposable(viewModel.userSelection
                .filter { it.user != null }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onUserSelection, { thr -> SilentCrashHandler(thr) }))

        disposables.addDisposable(viewModel.notifications
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::showNotification, { thr -> SilentCrashHandler(thr) }))

        // debounce waits 400 ms after the last keystroke: typing "abc" quickly sends only "abc" to
        // searchQuery, not each prefix.
        disposables.addDisposable(binding!!.swSearchField.queryTextChanges()
                .debounce(400L, TimeUnit.MILLISECONDS)
                .map { it.toString() }
                .subscribe(viewModel.searchQuery::onNext, { thr -> SilentCrashHandler(thr) }))

        disposables.addDisposable(viewModel.userBookModeChanges
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::setUserBookMode, { thr -> SilentCrashHandler(thr) }))

        // The sort icon shows its active drawable whenever the order is anything other than
        // INDEX_ASC.
        disposables.addDisposable(viewModel.sortTypeSubject
                .map { it != AppPreferences.SortOrder.INDEX_ASC }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ toggled ->
                    binding!!.ivSortButton.setImageDrawable(
                            if (toggled)
                                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_sorting_active)
                            else
                                AppCompatResources.getDrawable(requireContext(), R.drawable.selector_sorting)
                    )
                }, { thr -> SilentCrashHandler(thr) }))

        disposables.addDisposable(viewModel.selectAllState
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::updateSelectAllState, { thr -> SilentCrashHandler(thr) }))

        disposables.addDisposable(selectionState.observeEvents()
                .subscribe(HistoryCallbacks(this), { thr -> SilentCrashHandler(thr) }))

        binding!!.ivSortButton.setOnClickListener(app.drawer.ClickHandler(this, 1))
        binding!!.cbSelectAll.setOnClickListener(ClickDispatcher(this, 2))

        // Set up recipient search view
        if (arrayOf("MNC360", "PNC380S", "PNC380", "PNC 370", "PNC360S").matchesAnyModel()) {
            // Branch for the listed device models, which reworks the search field for key input.
            CrashLog.debug(TAG, "customizeHyteraDevice: openSearch=${arguments?.containsKey("open_user_list_search")}")

            val buttonController = ButtonController()
            hyteraListener = ModelKeyHandlerHolder.create(buttonController)

            val searchTextView = binding!!.swSearchField
                    .findViewById<View>(androidx.appcompat.R.id.search_src_text) as TextView
            // Forces a plain text input type and removes any transformation so typed characters
            // show as they are.
            searchTextView.inputType = EditorInfo.TYPE_CLASS_TEXT
            searchTextView.transformationMethod = null
            // On PNC360S the search field, its decoration and the sort button are all hidden, and
            // no search key callback is registered.
            if (isModel("PNC360S")) {
                binding!!.swSearchField.makeGone()
                binding!!.ivSearchDecorIcon.makeGone()
                binding!!.tvSearchDecorText.makeGone()
                binding!!.ivSortButton.makeGone()
            } else {
                if (!isModel("PNC 370")) {
                    searchTextView.setOnKeyListener(BackspaceKeyListener)
                }
                // Further search view setup is posted to run 500 ms later, not done immediately.
                binding!!.swSearchField.postDelayed(SearchViewSetup(this), 500L)

                val callback = SearchKeyListener(this)
                hyteraCallback = callback
                if (hyteraListener != null) {
                    // Registered on the shared static listener list, and onDestroyView removes it
                    // under the same non-null condition.
                    ModelKeyHandler.listeners.add(callback)
                }
            }
        } else if (isKirisun) {
            CrashLog.debug(TAG, "customizeKirisunDevice")

            val searchView = binding!!.swSearchField
            searchView.isFocusableInTouchMode = false
            searchView.isFocusable = false
            // The search view is expanded from the start but cannot take focus by touch, so
            // searchViewActive is set to keep the decoration hidden.
            searchView.isIconified = false
            searchView.requestFocus()

            searchViewActive = true
            toggleSearchDecorationVisibility()

            // The adapter strips leading zeros and selects the first user whenever results are
            // published.
            viewModel.adapter.stripLeadingZeros = true
            viewModel.adapter.selectFirstOnPublish = true
        } else {
            val searchView = binding!!.swSearchField
            searchView.isFocusableInTouchMode = false
            // The default branch starts with the search view collapsed and routes its open, close,
            // click and focus events through the handlers set below.
            searchView.isIconified = true

            searchView.setOnCloseListener(DelegatingPreferenceListener(this))
            searchView.setOnClickListener(app.broadcast.ClickHandler(this, 4))
            searchView.setOnQueryTextFocusChangeListener(SearchFocusHandler(searchView, this))
            searchView.setOnSearchClickListener(app.beacon.ClickHandler(this, 2))
        }

        // set up call button
        binding!!.linearLayoutStartCallContainer.setSelectableBackground()
        binding!!.cardViewStartCallButton.setOnClickListener(app.listing.ClickDispatcher(this, 2))
    }

    /**
     * Appends a typed character to the search query (up to four characters)
     * and selects the first matching user.
     */
    fun appendSearchChar(c: Char) {
        // Input is capped at four characters, and each further character is ignored without
        // changing the query.
        if (searchBuffer.length == 4)
            return

        searchBuffer.append(c)

        // Submits the query right away: with "12" in the buffer, appending '3' sets and submits
        // "123".
        binding!!.swSearchField.setQuery(searchBuffer.toString(), true)
        viewModel.itemsUpdatedCallback?.invoke()

        // After each character the first user in the new result is selected.
        viewModel.adapter.selectFirstUser()
    }

    /**
     * Calling to user that selected in user list
     */
    fun callToSelectedUser(direct: Boolean) {
        CrashLog.debug(TAG, "callToSelectedUser direct=$direct")
        // Posted to the UI thread so the focus and adapter state are read there.
        UiThread2.post {
            // Get currently selected user
            val focusedView = binding!!.rvUserList.layoutManager?.focusedChild
            // A focused row takes priority, then the adapter's selected user, then an empty User2.
            val selectedUser: User2 = if (focusedView != null) {
                val position = binding!!.rvUserList.getChildAdapterPosition(focusedView)
                viewModel.adapter.getUserAt(position)
                        ?: viewModel.adapter.selectedUser ?: User2()
            } else {
                viewModel.adapter.selectedUser ?: User2()
            }

            // outgoing caller id (me)
            val callerId = AppProvider.get(ContactStore::class.java)?.selected ?: User2()

            val callerPermitted = callerId.canCall
            val calleePermitted = selectedUser.canCall
            // The call is started only when both the caller and the callee have canCall set, and
            // otherwise nothing happens.
            if (callerPermitted && calleePermitted) {
                ServiceAccessor(CallManager2::class.java).whenEnabled(CallDataRepository(direct, selectedUser))
            }
        }
    }

    internal object LogCabCloseActionLambda : Function0<String> {
        override fun invoke(): String = "onCreateView CAB OnCloseListener: clear action selection"
    }

    internal object LogCabCloseUserLambda : Function0<String> {
        override fun invoke(): String = "onCreateView CAB OnCloseListener: clear user selection"
    }

    companion object {
        /**
         * Log tag used by the CrashLog calls in this class.
         */
        val TAG: String = UserListFragment::class.java.simpleName
    }

}
