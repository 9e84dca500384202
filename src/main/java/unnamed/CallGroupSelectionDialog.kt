/*
 * Lets the user pick channels and starts a call of the chosen call type on them. The type arrives
 * as a string argument that showDialog writes and createContent reads. onViewCreated then fills
 * the adapter with every visible channel and wires the buttons. For broadcast calls it adds an
 * offline users entry at the top and starts two subscriptions, one by user roles and one by
 * workgroups. Each prunes the adapter's current items, so the list ends as the items that survive
 * both. OK collects the checked channels, hands them to PttCallManager and dismisses the dialog.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.channel.PlaylistView
import app.contacts.ContactStore
import app.feature.CallType
import app.feature.FeatureHelper
import app.navigation.Navigator
import app.ptt5.MediaKeyDialogFragment
import app.rx.ext.addDisposable
import app.settings.AppPreferences
import app.userprofile.FragmentEvent
import app.utils.DensityUtils
import io.reactivex.Observable
import util.makeGone
import util.makeVisible
import app.model.Channel2
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.CallGroupSelectionDialogBinding
import app.log.AppLogger
import app.log.logError
import app.connection2.AppProvider
import ui.selection.ChannelSelectionAdapter
import ui.selection.GroupSelectionItem
import userprofile.UserRoleHolder
import usecase.ObservableUseCase
import workgroup.Workgroup
import workgroup2.WorkgroupUseCase

class CallGroupSelectionDialog : MediaKeyDialogFragment(), qr.KoinLookupComponent {

    /**
     * Set in createContent from the arguments; onViewCreated and the OK button read it, so it must
     * be set before the view is created.
     */
    lateinit var selectionType: CallType

    /**
     * Filled by the role subscription with its first non-empty list; otherwise it stays empty.
     */
    var channels: List<UserRoleHolder> = emptyList()
    /**
     * Resolved from Koin on first access only, then reused.
     */
    private val contactServiceLazy = lazy<WorkgroupUseCase>(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(WorkgroupUseCase::class, null, null)
    }
    /**
     * Holds the workgroups from the first non-empty list that the workgroup use case emits.
     */
    var members: List<Workgroup> = emptyList()

    /**
     * Non-null only between createContent and onDestroyView.
     */
    var binding: CallGroupSelectionDialogBinding? = null

    private val disposables = pp.a_2()

    override fun createContent(inflater: LayoutInflater, container: ViewGroup?): View {
        // A missing argument falls back to NONE; a name that matches no CallType makes valueOf
        // throw IllegalArgumentException.
        val type = arguments?.getString(SELECTION_TYPE) ?: CallType.NONE.name
        selectionType = CallType.valueOf(type)
        if (selectionType == CallType.NONE) {
            AppLogger.debug(InvalidSelectionTypeMessage(this))
            // The dialog is asked to close, yet the view is still inflated and returned below.
            closeDialog()
        }
        val vbinding = CallGroupSelectionDialogBinding.inflate(inflater, container, false)
        binding = vbinding
        return vbinding.root
    }

    /**
     * Listeners and subscribers read binding with !!, so the pending role and workgroup
     * subscriptions are disposed before it is dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vbinding = binding!!
        // Comparator given to each item, built from the sort order saved in preferences under the
        // DensityUtils key.
        val settings = AppProvider.app!!.get(PlaylistView::class.java).createComparator(
            lazy<AppPreferences>(LazyThreadSafetyMode.SYNCHRONIZED) {
                getKoin().a.c().c(AppPreferences::class, null, null)
            }.value.getSortOrder(DensityUtils.getInstance().key)
        )
        val showOffline = selectionType == CallType.BROADCAST_CALL
        // Hidden channels are dropped, and a null result from getAllItems gives an empty list.
        val ee = AppProvider.app!!.get(PlaylistView::class.java).getAllItems()
            ?.filter { e: Channel2 -> !e.isHidden() }
            ?.map { channel: Channel2 ->
                GroupSelectionItem(channel = channel, comparator = settings)
            }?.toMutableList()
            ?.apply {
                if (showOffline) {
                    // Channel id -1 marks the "offline users" entry
                    val offlineItem = Channel2().apply {
                        this.channelId = -1
                        this.name = AppProvider.resources2.getString(R.string.call_group_selection_offline_users)
                    }
                    // Index 0 puts the offline entry first.
                    add(0, GroupSelectionItem(offlineItem, settings))
                }
            } ?: emptyList()
        vbinding.rvGroupSelection.adapter = ChannelSelectionAdapter(::onSelectAllStateChanged).apply {
            clear()
            addAll(ee)
            notifyDataSetChanged()
        }

        if (selectionType == CallType.BROADCAST_CALL) {
            // switchMap drops the role stream of an older feature state when a new one arrives.
            // first takes only the first role list, or an empty list if the stream completes
            // without one, and the filter then skips the update so the adapter is not emptied.
            val channelSelectionAdapter = FeatureHelper(FragmentEvent::class.java).observeFeatureIfEnabled()
                .switchMap { state -> observeUserRolesForState(state) }
                .first(emptyList())
                .filter { list -> list.isNotEmpty() }
                .subscribe(
                    { list ->
                        channels = list
                        val channelSelectionAdapter = binding!!.rvGroupSelection.adapter
                        if (channelSelectionAdapter is ChannelSelectionAdapter) {
                            val channelItems = channelSelectionAdapter.items.toMutableList()
                            // An item stays only if some role's user has a contact whose channel
                            // id equals the item's; a user with no contact or no channel matches
                            // nothing. For roles whose users sit on channels 5 and 9, only items 5
                            // and 9 remain.
                            channelItems.removeIf { item ->
                                !list.any({ role ->
                                    AppProvider.app!!.get(ContactStore::class.java).getContact(role.userId)?.channel?.channelId == (item as GroupSelectionItem).channel.channelId
                                })
                            }
                            channelSelectionAdapter.clear()
                            channelSelectionAdapter.addAll(channelItems)
                            channelSelectionAdapter.notifyDataSetChanged()
                        }
                    },
                    { obj: Throwable -> obj.logError() }
                )
            disposables.addDisposable(channelSelectionAdapter)
            // The progress bar shows when the subscription starts and hides on success, on error,
            // and again in the success handler. An empty list hides it but changes nothing else.
            disposables.addDisposable(
                contactServiceLazy.value.execute(ObservableUseCase.NoParams())
                    .doOnSubscribe { showProgress() }
                    .first(emptyList())
                    .doOnSuccess { hideProgress() }
                    .filter { list -> list.isNotEmpty() }
                    .subscribe(
                        { list ->
                            hideProgress()
                            @Suppress("UNCHECKED_CAST")
                            members = list as List<Workgroup>
                            val selectedItems = binding!!.rvGroupSelection.adapter
                            if (selectedItems is ChannelSelectionAdapter) {
                                val channelItems = selectedItems.items.toMutableList()
                                // Keeps only items whose channelId is the id of one of the workgroups.
                                channelItems.removeIf { item ->
                                    !members.any({ member -> member.id == (item as GroupSelectionItem).channel.channelId })
                                }
                                selectedItems.clear()
                                selectedItems.addAll(channelItems)
                                selectedItems.notifyDataSetChanged()
                            }
                        },
                        { obj: Throwable ->
                            hideProgress()
                            obj.logError()
                        }
                    )
            )
        }
        // The title checkbox acts as select all: if any item is checked, the click unchecks
        // everything; otherwise it checks everything.
        vbinding.cbDialogTitle.setOnClickListener {
            val cbDialogTitle = binding!!.rvGroupSelection.adapter
            if (cbDialogTitle is ChannelSelectionAdapter) {
                val channelItems = cbDialogTitle.items
                var allChecked = channelItems.any({ (it as GroupSelectionItem).checked })
                channelItems.forEach({ item -> (item as GroupSelectionItem).checked = !allChecked })
                cbDialogTitle.updateSelectAllButtonState()
                cbDialogTitle.notifyDataSetChanged()
            }
        }
        vbinding.btnOk.setOnClickListener {
            var selectedItems = emptyList<GroupSelectionItem>()
            val channelSelectionAdapter = binding!!.rvGroupSelection.adapter
            if (channelSelectionAdapter is ChannelSelectionAdapter) {
                // Only checked GroupSelectionItem entries count; if the adapter is not a
                // ChannelSelectionAdapter, the call starts with an empty list.
                selectedItems = channelSelectionAdapter.items.filterIsInstance<GroupSelectionItem>().filter { item ->
                    item.checked
                }
            }
            val ce: List<Any?> = selectedItems.run {
                map { item: GroupSelectionItem -> item.channel }
            }
            // The checked channels, in adapter order, are passed with the selection type before
            // the dialog is dismissed.
            PttCallManager.startCall(ce, selectionType)
            closeDialog()
        }
        vbinding.btnCancel.setOnClickListener {
            closeDialog()
        }
    }

    /**
     * Uses !! and so needs a live view, unlike hideProgress, whose safe calls make it a no-op once
     * binding is null.
     */
    private fun showProgress() = binding!!.progressBarWorkgroups.makeVisible()

    private fun hideProgress() = binding?.progressBarWorkgroups?.makeGone()

    /** The user roles of the profiles feature's current state (its schema and profiles combined). */
    @Suppress("UNCHECKED_CAST")
    private fun observeUserRolesForState(state: FragmentEvent) = UserRoleStreamMapper(state) as Observable<List<UserRoleHolder>>

    /**
     * Callback handed to the adapter so that its select-all state shows on the title checkbox's
     * checked and activated flags.
     */
    private fun onSelectAllStateChanged(checked: Boolean, activated: Boolean) {
        binding!!.cbDialogTitle.isChecked = checked
        binding!!.cbDialogTitle.isActivated = activated
    }

    companion object {
        /**
         * Passes the call type by name under SELECTION_TYPE, the key that createContent reads
         * back.
         */
        fun showDialog(type: CallType) {
            val navigator = AppProvider.app!!.get(Navigator::class.java)
            val args = Bundle().apply {
                putString(SELECTION_TYPE, type.name)
            }
            navigator.navigateTo(CallGroupSelectionDialog::class.java, args)
        }

        /**
         * Does nothing when no Navigator component is available.
         */
        fun closeDialog() {
            AppProvider.getComponent(Navigator::class.java)
                ?.dismiss(CallGroupSelectionDialog::class.java)
        }

        private const val SELECTION_TYPE = "selectionType"
    }
}
