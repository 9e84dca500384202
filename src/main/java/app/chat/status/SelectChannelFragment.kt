/*
 * Lets the user pick a channel for a status message shortcut. The shared view model's channel list
 * fills a single-choice list, and the toolbar's back button and menu get listeners that receive
 * this fragment. addShortcut stores the chosen channel on the view model, adds the shortcut if
 * none exists for that status message and channel, then finishes the host activity.
 * getSelectedChannel reads the checked row from the adapter that the observer built.
 */
package app.chat.status

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListAdapter
import app.accounts.handlers.WelsaFenClickListener
import app.callbacks.DelegatingCallback
import app.log.AppLogger
import app.startup2.BaseSessionFragment
import app.util.observe
import app.util.refresh2
import app.util.showToast
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.status_messages.presentation.model.ExtendedStatusMessageModel
import com.norvivex.flex.features.status_messages.presentation.model.SimpleChannelModel
import com.norvivex.flex.features.status_messages.presentation.shortcut_creator.AddStatusMessageShortcutActivity
import com.norvivex.flex.legacy.databinding.FragmentSelectItemBinding
import org.koin.android.viewmodel.ext.android.sharedViewModel
import unnamed.LogBuilder

class SelectChannelFragment : BaseSessionFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView, so it is non-null only while the view
     * exists; the !! uses rely on that.
     */
    private var binding: FragmentSelectItemBinding? = null

    // Shared with the hosting activity
    val viewModel: StatusShortcutViewModel by sharedViewModel()

    /**
     * Built by the observer on the first non-null list; getSelectedChannel throws if it is called
     * before that.
     */
    private lateinit var adapter: ListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.verbose { "onCreate" }
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Keeps this instance, and with it the adapter, across configuration changes of the host
        // activity.
        retainInstance = true
        // Each non-null list replaces the adapter with one row per channel, keeping only id and
        // name; a null emission leaves the current list as it is.
        observe(viewModel.hasShortcutLiveData) { list ->
            if (list != null) {
                adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, list.map { channel ->
                    SimpleChannelModel(channel.channelId, channel.name)
                })
                binding!!.listViewItems.adapter = adapter
                binding!!.listViewItems.refresh2()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FragmentSelectItemBinding.inflate(inflater, container, false).apply {
        binding = this
    }.root

    override fun onDestroyView() {
        AppLogger.verbose { "onDestroyView" }
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.verbose { "onViewCreated" }
        binding!!.toolbar.apply {
            inflateMenu(R.menu.menu_action_done)
            setNavigationIcon(R.drawable.arrow_back)
            title = getString(R.string.shortcuts_select_channel)
            setNavigationOnClickListener(WelsaFenClickListener(this@SelectChannelFragment, 4))
            setOnMenuItemClickListener(DelegatingCallback(this@SelectChannelFragment))
        }
    }

    fun addShortcut(channel: SimpleChannelModel) {
        AppLogger.verbose { LogBuilder.start("addStatusMessageShortcut ").append(channel).toString() }
        viewModel.run {
            channelId = channel.channelId
            // Falls back to -1 when the selected entity is not an ExtendedStatusMessageModel.
            val statusMessageId = (selectedEntity as? ExtendedStatusMessageModel)?.statusMessageId ?: -1
            if (!statusMessageShortcutInteractor.hasShortcut(statusMessageId, channelId)) {
                // Position comes from the host's EXTRA_POSITION extra; it is DEFAULT_POSITION (0)
                // when the host is another activity or the extra is absent.
                val position = (requireActivity() as? AddStatusMessageShortcutActivity)?.intent?.getIntExtra(
                    "EXTRA_POSITION",
                    SelectChannelFragment.DEFAULT_POSITION
                ) ?: SelectChannelFragment.DEFAULT_POSITION
                AppLogger.verbose(AddShortcutLogMessage(this))
                val item = selectedEntity as ExtendedStatusMessageModel
                val shortcut = statusMessageShortcutModelMapper.mapToShortcutEntity(
                    channelId, position, active = true, item.color, item.statusMessageId, item.title,
                    getCurrentUserUuidUseCase.userSetting.orEmpty()
                )
                // Checked again with the item's own id right before adding.
                if (!statusMessageShortcutInteractor.hasShortcut(item.statusMessageId, channelId)) {
                    statusMessageShortcutInteractor.addShortcut(shortcut)
                }
                // The host closes only when no shortcut existed at the first check; otherwise the
                // toast below is shown and the user stays on the list.
                requireActivity().finish()
            } else {
                requireContext().showToast(R.string.existing_status_message_toast, 0)
            }
        }
    }

    fun getSelectedChannel(): SimpleChannelModel {
        val selectedPosition = binding!!.listViewItems.checkedItemPosition
        // Throws IllegalStateException when no row is checked, the same exception type that the
        // setupMenu error loggers take.
        check(selectedPosition != AdapterView.INVALID_POSITION) { "item is not checked" }
        return adapter.getItem(selectedPosition) as SimpleChannelModel
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
