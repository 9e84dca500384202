/*
 * Shows a selectable list of users and channels for building a communication preset, fed by
 * ChannelSearchViewModel. Items from the view model flow into MultiSendAdapter, and each selection
 * change calls updateMenuActions, which shows or hides the toolbar's save and confirm actions.
 * Search text goes from the SearchView into viewModel.searchSubject. Each receiverSubject emission
 * opens a CommunicationPresetDialog. The confirm action and the dialog both read the current
 * selection through splitReceiverIds. The binding and the Rx subscriptions last only from view
 * creation to onDestroyView, while the adapter and the LiveData observers set up in onCreate last
 * as long as the fragment.
 */
package app.channelfilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import app.arguments.asArguments
import app.dialog.CommunicationPresetDialog
import app.log.AppLogger
import app.receivers.ChannelItem
import app.receivers.SelectionItem
import app.receivers.UserItem
import app.rx.binding.queryChanges
import app.rx.ext.plusAssign
import app.startup2.BaseSessionFragment
import app.util.makeGone
import app.util.makeVisible
import app.util.observeLiveData
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.communication_preset_shortcut.presentation.shortcut_creator.SelectReceiversActivity
import com.norvivex.flex.legacy.databinding.FragmentSelectReceiversBinding
import org.koin.android.viewmodel.ext.android.viewModel

class SelectReceiversFragment : BaseSessionFragment() {

    companion object {
        val TAG = SelectReceiversFragment::class.java.simpleName
    }

    /**
     * Non-null only from onCreateView until onDestroyView sets it back to null.
     */
    var _binding: FragmentSelectReceiversBinding? = null

    /**
     * Throws if read while no view exists, so code that touches binding, such as
     * updateMenuActions, needs a live view.
     */
    private val binding: FragmentSelectReceiversBinding
        get() = _binding!!

    /**
     * Subscriptions made in onViewCreated are added here with +=, and onDestroyView calls d() on
     * it at every view teardown.
     */
    private val disposables = pp.a_2()

    /**
     * Koin builds the view model lazily, on first access, with parameters taken from the fragment
     * arguments: parseArgs yields receiverType and count, and asArguments turns them into
     * parameters.
     */
    val viewModel by viewModel<ChannelSearchViewModel> {
        val (receiverType, count) = SelectReceiversActivity.parseArgs(arguments)
        receiverType.asArguments(count)
    }

    /**
     * Created once per fragment, so the adapter outlives recreated views. Its selection callback
     * reads binding, so it needs a live view.
     */
    private val receiverAdapter by lazy {
        MultiSendAdapter(onSelectionChanged = ::updateMenuActions)
    }

    /**
     * The search view listeners and SearchFocusChangeListener set this flag, and
     * toggleSearchDecorationVisibility reads it.
     */
    var searchViewActive: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.v { "onCreate" }
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Observed with the fragment as owner, so the list keeps reaching the adapter across view
        // recreation. A null list is ignored.
        observeLiveData(this, viewModel.items) { list ->
            list ?: return@observeLiveData
            receiverAdapter.items = list
        }
        // A value of false closes the whole activity. Null and true do nothing.
        observeLiveData(this, viewModel.allowMsgLiveData) { allowed ->
            allowed ?: return@observeLiveData
            if (!allowed) {
                requireActivity().finish()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSelectReceiversBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        AppLogger.v { "onDestroyView" }
        super.onDestroyView()
        // Runs on each view teardown, matching the subscriptions that every onViewCreated adds
        // afresh.
        disposables.d()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.v { "onViewCreated" }

        binding.toolbar.run {
            inflateMenu(R.menu.feature_communication_preset)
            // Both actions start hidden until the adapter reports a selection change.
            updateMenuActions(false)
            title = getString(R.string.communication_preset_creation_title_multiple)
            setNavigationIcon(R.drawable.arrow_back)
            setNavigationOnClickListener { requireActivity().finish() }
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.actionCommunicationPresetSave -> {
                        viewModel.onSaveClicked()
                        true
                    }

                    R.id.actionCommunicationPresetConfirm -> {
                        // For example, if the selected items are UserItem 5 and ChannelItem 9, the
                        // confirm call receives ([5], [9]).
                        val (userIds, channelIds) = splitReceiverIds()
                        viewModel.onConfirmClicked(userIds, channelIds)
                        true
                    }

                    else -> false
                }
            }
        }
        // The emitted value is ignored and the current value is read again. Save appears only if
        // loading is true and something is selected. If loading is true with nothing selected,
        // save stays hidden.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            val loaded = viewModel.loadingLiveData.value == true
            val anySelected = receiverAdapter.isAnySelected()
            val visible = loaded && anySelected
            binding.toolbar.menu.findItem(R.id.actionCommunicationPresetSave)?.isVisible =
                visible
        }

        // A null value is skipped. True shows the active sorting icon, false shows the selector
        // drawable.
        observeLiveData(viewLifecycleOwner, viewModel.sortedState) { isSorted ->
            isSorted ?: return@observeLiveData
            AppLogger.v { "setupSortActions $isSorted" }
            binding.searchAndSortLayout.ivSort.setImageDrawable(
                if (isSorted) {
                    AppCompatResources.getDrawable(requireContext(), R.drawable.ic_sorting_active)
                } else {
                    AppCompatResources.getDrawable(requireContext(), R.drawable.selector_sorting)
                })
        }

        binding.searchAndSortLayout.searchView.run {
            // The view starts collapsed and not focusable by touch, and a click expands it by
            // clearing iconified.
            isFocusableInTouchMode = false
            isIconified = true
            // Returning false lets SearchView still carry out its default close handling after the
            // decoration is shown again.
            setOnCloseListener {
                searchViewActive = false
                toggleSearchDecorationVisibility()
                false
            }
            setOnClickListener { isIconified = false }
            setOnQueryTextFocusChangeListener(SearchFocusChangeListener(this, owner = this@SelectReceiversFragment))
            setOnSearchClickListener {
                searchViewActive = true
                toggleSearchDecorationVisibility()
            }
        }
        // The query value emitted at subscription is skipped, so only later edits, turned into
        // Strings, reach searchSubject. Errors go to ErrorLogLambdaSecond.
        disposables += binding.searchAndSortLayout.searchView.queryChanges()
            .skipInitialValue()
            .map(CharSequenceToStringLambda)
            .subscribe({ viewModel.searchSubject.onNext(it) }, ErrorLogLambdaSecond)
        binding.searchAndSortLayout.ivSort.setOnClickListener { it.showContextMenu() }
        // The selection is split when each emission arrives, and that same snapshot goes to both
        // the validator and onConfirm. The emitted value becomes the dialog's default title.
        disposables += viewModel.receiverSubject.subscribe({ existingIds ->
            val (userIds, channelIds) = splitReceiverIds()
            CommunicationPresetDialog(
                context = requireContext(),
                defaultTitle = existingIds,
                validator = FilterChangedPredicate(this, userIds, channelIds),
                onConfirm = ApplyFilterLambda(this, userIds, channelIds)
            ).show()
        }, ErrorLogLambda)

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@SelectReceiversFragment.context)
            adapter = receiverAdapter
        }
    }

    /**
     * Keeps only selected SelectionItems in adapter order. Any selected item that is neither a
     * ChannelItem nor a UserItem throws IllegalArgumentException.
     */
    fun splitReceiverIds(): Pair<List<Int>, List<Int>> {
        val selectableItems =
            receiverAdapter.items.filterIsInstance<SelectionItem>()
        val selectedItems = selectableItems.filter(SelectionItem::isSelected)
        // Users (receiver type 2) go first, channels (receiver type 1) second
        val (users, channels) = selectedItems.partition { item ->
            val receiverType = when (item) {
                is ChannelItem -> 1
                is UserItem -> 2
                else -> throw IllegalArgumentException("unknown parcel receiver ${item.javaClass.simpleName}")
            }
            // partition puts items where this is true, the users, into the first list, and
            // channels into the second.
            receiverType == 2
        }
        return users.map { it.id } to channels.map { it.id }
    }

    /**
     * While the search is active, the decoration icon and text are hidden. Otherwise they are
     * shown.
     */
    fun toggleSearchDecorationVisibility() {
        AppLogger.v { "toggleSearchDecorationVisibility: searchViewActive=$searchViewActive" }
        if (searchViewActive) {
            binding.searchAndSortLayout.ivSearchDecorIcon.makeGone()
            binding.searchAndSortLayout.tvSearchDecorText.makeGone()
        } else {
            binding.searchAndSortLayout.ivSearchDecorIcon.makeVisible()
            binding.searchAndSortLayout.tvSearchDecorText.makeVisible()
        }
    }

    /**
     * Save needs both the flag and a loading value of true, while confirm needs only the flag. For
     * example, if the flag is true and the loading value is null, confirm is shown and save is
     * hidden.
     */
    private fun updateMenuActions(isChamelionUsed: Boolean) {
        val loaded = viewModel.loadingLiveData.value == true
        val saveItem = binding.toolbar.menu.findItem(R.id.actionCommunicationPresetSave)
        val confirmItem = binding.toolbar.menu.findItem(R.id.actionCommunicationPresetConfirm)
        confirmItem?.setTitle(viewModel.minCount)
        confirmItem?.setIcon(viewModel.maxCount)
        saveItem?.isVisible = isChamelionUsed && loaded
        confirmItem?.isVisible = isChamelionUsed
    }
}
