/*
 * Shows the channel list in a RecyclerView and keeps it in step with reactive streams from
 * ChannelListViewModel. View-bound objects (binding, adapter, action mode) are built in
 * onCreateView and released in onDestroyView. Stream subscriptions are made in onStart, collected
 * in one disposable set and cleared in onStop. Before changing adapter data, each stream handler
 * first calls attachDecoration, which resets the swipe helper. The search field runs in one of two
 * modes: a plain text field driven by hardware keys on listed device models, or a collapsible
 * SearchView everywhere else.
 */
package app.media.session

import android.graphics.Canvas
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.call.ButtonController
import app.component.getComponent
import app.contacts.ContactStore
import app.di.QualifierFactory
import app.disposables.CompositeDisposable
import app.feature.SelectionActionMode
import app.feature.ServiceCallbacks
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.rx.android.MainThreadScheduler
import app.rx.binding.SearchQueryEvents
import app.rx.ext.plusAssign
import app.rx.schedulers.RxSchedulers
import app.settings.AppPreferences
import app.startup2.BaseSessionFragment
import app.swipe.SwipeActionCallback
import app.swipe.SwipeActionSource
import app.util.isModel
import app.util.makeGone
import app.util.makeVisible
import app.util.matchesAnyModel
import app.util.observe
import app.zone2.ZonesSyncFeature
import com.norvivex.flex.LauncherHook
import com.norvivex.flex.ctech.R
import app.channels.ChannelItem
import app.channels.ChannelListItem
import app.channels.ChannelPlaceholder
import app.channels.EmptyItem
import app.channels.LoadingItem
import com.norvivex.flex.features.channel_list.SelectChannel
import com.norvivex.flex.features.channel_list.SelectZone
import com.norvivex.flex.features.channel_list.channels_view.ChannelListViewModel
import com.norvivex.flex.features.channel_list.zones_view.ZonesDialog
import com.norvivex.flex.features.chat.presentation.multi_send_message.MultiSendMessageActivity
import com.norvivex.flex.legacy.databinding.ChannelListBinding
import java.util.concurrent.TimeUnit
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject
import sidekey.hytera.ModelKeyHandler
import sidekey.hytera.ModelKeyHandlerHolder

class ChannelListFragment : BaseSessionFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView, so the non-null assertions below only hold
     * while the view exists.
     */
    var binding: ChannelListBinding? = null

    private val flexConfig by inject<LauncherHook>()

    val viewModel: ChannelListViewModel by viewModel()

    private lateinit var channelsAdapter: ChannelListAdapter
    lateinit var actionMode: SelectionActionMode

    /**
     * The qualifier picks the channel-list instance of SwipeActionSource from Koin, not another
     * list's swipe actions.
     */
    private val channelListQualifier = QualifierFactory.of(SwipeActionSource.SwipeListType.CHANNEL_LIST)
    private val channelListRepository by inject<SwipeActionSource>(channelListQualifier)

    /**
     * The same callback acts as the ItemTouchHelper callback and as the icon painter in the item
     * decoration, so swipe handling and drawing share its state; the lazy init lets the first use
     * in onViewCreated create it.
     */
    private val itemDecorationHelper by lazy {
        val sm = SwipeActionCallback(
            channelListRepository.leftActions,
            channelListRepository.rightActions,
            SwipeActionHandler(this))

        sm
    }

    private val settingsModel by inject<AppPreferences>()
    /**
     * Holds the onStart subscriptions and those made in onPrepareOptionsMenu; onStop clears them
     * all at once.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.verbose { "onCreate" }
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // A non-null loading value rebuilds the options menu, which runs onPrepareOptionsMenu
        // again and re-evaluates the zones item.
        observe(viewModel.loadingLiveData) {
            if (it != null) {
                requireActivity().invalidateOptionsMenu()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        AppLogger.info { "onCreateOptionsMenu" }
        // Both menu resources go into the same menu; the select-receivers item is hidden again in
        // onPrepareOptionsMenu.
        inflater.inflate(R.menu.feature_channel, menu)
        inflater.inflate(R.menu.feature_select_receivers, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChannelListBinding.inflate(inflater, container, false)
        // Paired with detach in onDestroyView, so attach and detach follow the view's lifetime
        // rather than the fragment's.
        ChannelListLifecycle.attach(viewModel)

        val bnd = binding!!
        val applicationContext = bnd.root.context.applicationContext

        // The first callback joins the given channel; the second selects it, wrapped in
        // SelectChannel.
        channelsAdapter =
            ChannelListAdapter(applicationContext, { viewModel.joinChannel(it) }, { viewModel.selectChannel(SelectChannel(it)) })
        // The host activity must be both an AppCompatActivity and a ServiceCallbacks, or these
        // casts throw.
        actionMode = SelectionActionMode(activity as AppCompatActivity,
            activity as ServiceCallbacks, ActionModeHandler(this))
        return bnd.root
    }

    override fun onDestroyView() {
        // Releases happen before super.onDestroyView and before binding is nulled, while the views
        // still exist.
        channelsAdapter.release()
        actionMode.clearSelection()
        actionMode.release()

        ChannelListLifecycle.detach(viewModel)

        super.onDestroyView()

        binding = null
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.zones -> {
                // If navigator is null, no dialog appears, but the click still counts as handled.
                viewModel.navigator?.showDialog(ZonesDialog::class.java)
                return true
            }
            R.id.actionSelectReceivers -> {
                AppLogger.verbose(OpenSendMessageName)
                MultiSendMessageActivity.start(requireContext())
                return true
            }
        }

        // Returning false lets the activity or other fragments handle items not matched here.
        return false
    }

    override fun onPause() {
        super.onPause()
        // Clearing focus fires the focus listener set in onViewCreated, which collapses the
        // SearchView when the query is empty.
        binding!!.swSearchField.clearFocus()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        AppLogger.info { "onPrepareOptionsMenu" }
        // The zones item may be absent; it is then skipped both here and in the icon-level
        // subscription below. That subscription takes only the first zone event, or
        // SelectZone(null) (level 0) if none comes. Each menu preparation adds another
        // subscription until onStop clears them.
        val zonesDrawable = menu.findItem(R.id.zones)

        if (zonesDrawable != null) {
            // When there is no feature provider, the zones item stays hidden.
            zonesDrawable.isVisible = viewModel.featureProvider?.isFeatureEnabled(ZonesSyncFeature::class.java) ?: false
        }

        // The icon level marks whether a zone is selected
        disposables += viewModel.selectZoneEvents()
            .first(SelectZone(null))
            .toObservable()
            .map { if (it.group != null) 1 else 0 }
            .subscribe({ zonesDrawable?.icon?.setLevel(it) },
                { SilentCrashHandler(it) })

        menu.findItem(R.id.actionSelectReceivers).isVisible = false
    }

    override fun onResume() {
        super.onResume()

        // Read on every resume, so a settings change applies on return. For example, numeric
        // search gives a digits-only keyboard.
        binding!!.swSearchField.setInputType(if (viewModel.settings.isNumericSearch()) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT)
    }

    override fun onStart() {
        super.onStart()

        disposables += channelListRepository.changes
            .subscribe(SwipeActionsConsumer(this), { SilentCrashHandler(it) })

        // Debounced by 400 ms: typing "abc" quickly produces a single filter call with "abc" after
        // the last keystroke. Results move to the main thread before they touch the adapter.
        disposables += SearchQueryEvents.queryTextChanges(binding!!.swSearchField)
            .debounce(400L, TimeUnit.MILLISECONDS)
            .observeOn(MainThreadScheduler.get())
            .map { it.toString() }
            .subscribe(
                { 
                    attachDecoration()
                    channelsAdapter.filter.filter(it) },
                { SilentCrashHandler(it) }
            )

        // The when takes the first matching branch, so the order of these type checks decides how
        // an event is handled.
        disposables += viewModel.eventsStream
            .observeOn(MainThreadScheduler.get())
            .doOnNext { actionMode.refresh() }
            .subscribe({
                attachDecoration()
                when (it) {
                    is ChannelItem -> {
                        channelsAdapter.removeItem(it.channel)
                    }
                    is ChannelPlaceholder -> {
                        val channel = it.channel
                        // A placeholder updates its row only if the channel is not accessible to
                        // the selected contact, or is urgent, or is locked; all other placeholders
                        // are ignored.
                        if (!channel.isAccessibleTo(getComponent(ContactStore::class.java)?.getSelected())
                            || channel.urgent || channel.locked)
                        {
                            channelsAdapter.updateChannel(channel)
                        }
                    }
                    is EmptyItem -> {
                        // The selection is cleared before the items, so the action mode keeps no
                        // channel that has been removed.
                        actionMode.clearSelection()

                        channelsAdapter.clearAllItems()
                    }
                    is ChannelListItem -> {
                        channelsAdapter.setNewData(it.channels)
                    }
                    is LoadingItem -> {
                        // No show event is sent while the fragment has no activity.
                        activity?.let { flexConfig.sendShowEvent(it) }
                    }
                }
            }, { SilentCrashHandler(it) })

        disposables += viewModel.channelSelection
            .subscribe({
                // A null channel passes only while a selection exists, so it clears that
                // selection; when nothing is selected, null events are dropped.
                if (it.channel != null || actionMode.hasSelection()) {
                    attachDecoration()
                    channelsAdapter.selectedChannel = it.channel
                    channelsAdapter.refreshFilters()

                    actionMode.selectItem(it.channel, "")
                }
            }, { SilentCrashHandler(it) })

        disposables += viewModel.selectZoneEvents()
            .observeOn(MainThreadScheduler.get())
            .subscribe({
                attachDecoration()
                // The zone's group becomes the adapter's id filter, and the current query runs
                // again under it. The menu is then rebuilt so the zones icon level matches.
                channelsAdapter.idFilter = it.group
                channelsAdapter.filter.emitQuery()

                activity?.invalidateOptionsMenu()
            }, { SilentCrashHandler(it) })

        // Replaces the whole list: selection and items are cleared first, then the new channels
        // are set.
        disposables += viewModel.channelsSubject
            .observeOn(MainThreadScheduler.get())
            .doOnNext { actionMode.refresh() }
            .subscribe {
                attachDecoration()
                actionMode.clearSelection()

                channelsAdapter.clearAllItems()
                channelsAdapter.setNewData(it)
            }

        disposables += viewModel.settingsStream
            .observeOn(MainThreadScheduler.get())
            .subscribe(
                {
                    attachDecoration()
                    // A new sort order takes effect by re-running the current query.
                    channelsAdapter.sortOrder = it
                    channelsAdapter.filter.emitQuery()
                },
                { SilentCrashHandler(it) })

        disposables += viewModel.sortToggled
            .observeOn(MainThreadScheduler.get())
            .subscribe(
                {
                    // Shows the active sorting icon while sorting is toggled on, and the selector
                    // icon otherwise.
                    binding!!.ivSortButton.setImageDrawable(if (it) {
                        AppCompatResources.getDrawable(requireContext(), R.drawable.ic_sorting_active)
                    } else {
                        AppCompatResources.getDrawable(requireContext(), R.drawable.selector_sorting)
                    })
                },
                { SilentCrashHandler(it) }
            )

        // Preferences are read on each start, and the filters refresh after each setting.
        channelsAdapter.statusMode = settingsModel.statusMode
        channelsAdapter.refreshFilters()

        channelsAdapter.showChannelIds = settingsModel.showChannelIds
        channelsAdapter.refreshFilters()
    }

    override fun onStop() {
        // Clears the stream subscriptions before super.onStop.
        disposables.clear()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.verbose { "onViewCreated" }

        val bnd = binding!!

        val rvChannelList = bnd.rvChannelList
        rvChannelList.layoutManager = LinearLayoutManager(activity)
        rvChannelList.adapter = channelsAdapter

        rvChannelList.addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))
        // Lets the swipe callback paint its action icons beneath the rows on each draw pass.
        rvChannelList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                itemDecorationHelper.drawActionIcons(c)
            }
        })

        // Attaches the shared callback, so swipes on the list trigger channelListRepository's left
        // and right actions.
        ItemTouchHelper(itemDecorationHelper).attachToRecyclerView(rvChannelList)

        setMenuVisibility(true)
        bnd.ivSortButton.setOnClickListener { viewModel.toggleSortType() }

        // Devices with hardware keys get a plain text search field driven by key events
        if (matchesAnyModel("MNC360", "PNC380S", "PNC380", "PNC 370", "PNC360S")) {
            AppLogger.verbose(HardwareSearchLog)

            // Registers a key controller for the hardware-key models listed above.
            val controller = ButtonController()
            ModelKeyHandlerHolder.create(controller)

            // Reaches the SearchView's inner text view through the appcompat id; the cast fails if
            // that view is missing.
            val swSearchFieldTextView = bnd.swSearchField.findViewById<View>(androidx.appcompat.R.id.search_src_text) as TextView
            with(swSearchFieldTextView) {
                inputType = InputType.TYPE_CLASS_TEXT
                // With no transformation method, the text is shown as typed.
                transformationMethod = null

                // Only the PNC 370 goes without the backspace key listener.
                if (!isModel("PNC 370")) {
                    setOnKeyListener(BackspaceKeyListener)
                }
            }

            // The remaining setup runs 500 ms later on the field's message queue.
            bnd.swSearchField.postDelayed(SearchSetupTask(this, swSearchFieldTextView), 500L)
        } else {
            with(bnd.swSearchField) {
                // Outside the hardware mode, the SearchView starts collapsed and cannot take focus
                // from touch in this state.
                isFocusableInTouchMode = false
                isIconified = true

                updateSearchDecoration()

                // Marks search inactive, then shows the decoration again. Returning false lets the
                // SearchView run its default close.
                setOnCloseListener {
                    AppLogger.verbose(LogSearchCloseListener)
                    viewModel.attached = false
                    updateSearchDecoration()
                    false
                }
                setOnClickListener {
                    AppLogger.verbose(LogSearchClickListener)
                    updateSearchDecoration()
                }

                bnd.swSearchField.setOnQueryTextFocusChangeListener { _, focus ->
                    AppLogger.verbose(LogSearchFocusChange(focus))
                    // Losing focus with an empty or null query collapses the field, while a typed
                    // query keeps it open.
                    if (!focus && query.isNullOrEmpty()) {
                        isIconified = true
                    }
                    updateSearchDecoration()
                }

                setOnSearchClickListener {
                    AppLogger.verbose(LogSearchOpenListener)
                    // Opening the search marks it active, which hides the decoration icon and
                    // text.
                    viewModel.attached = true
                    updateSearchDecoration()
                }
            }
        }
    }

    fun attachDecoration() {
        // Needs a live view, because it reads binding with a non-null assertion.
        itemDecorationHelper.reset(binding!!.rvChannelList)
    }

    fun updateSearchDecoration() {
        AppLogger.verbose { "toggleSearchDecorationVisibility active=${viewModel.attached}" }

        // Listeners can fire after the view is destroyed; with no binding there is nothing to
        // update.
        val bnd = binding ?: return

        if (viewModel.attached) {
            bnd.ivSearchDecorIcon.makeGone()
            bnd.tvSearchDecorText.makeGone()
        } else {
            bnd.ivSearchDecorIcon.makeVisible()
            bnd.tvSearchDecorText.makeVisible()
        }
    }

    companion object {
        const val INITIAL_FLAG = 0
        /**
         * Refers to the same message object that logs search-field clicks.
         */
        val SEARCH_FIELD_MESSAGE = LogSearchClickListener
    }

    /**
     * These message objects are passed to AppLogger.verbose, which also takes inline lambdas
     * elsewhere in this class.
     */
    object LogSearchClickListener : () -> String {
        override fun invoke() = "onViewCreated sw onClick"
    }

    /**
     * Captures the focus state at the time of the change, so the logged text reports that value.
     */
    class LogSearchFocusChange(private val focus: Boolean) : () -> String {
        override fun invoke() = "onViewCreated setOnFocusChangeListener focus=$focus"
    }

    object LogSearchCloseListener : () -> String {
        override fun invoke() = "onViewCreated sw onClose"
    }

    object LogSearchOpenListener : () -> String {
        override fun invoke() = "onViewCreated setOnSearchClickListener "
    }
}
