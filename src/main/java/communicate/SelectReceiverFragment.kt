/*
 * Shows a single-choice list of receivers and either sends a notification to the checked one or
 * asks the view model for a preset title. The view model is built from a type and count parsed
 * from the fragment arguments. The list is filled from vm.users when the view is created and
 * rebuilt whenever that value changes. Toolbar actions read the checked row through
 * selectedReceiver, which throws when nothing is checked, so the click handler catches
 * IllegalStateException. Titles emitted on presetTitleSubject open a dialog through
 * ShowChooseTitleRef, and the checked position survives recreation under the "pos" key.
 */
package communicate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListAdapter
import app.di.ViewModelParameters
import app.log.AppLogger
import app.startup2.BaseSessionFragment
import app.util.observe
import app.util.setupListView
import app.util.showToast
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.communication_preset_shortcut.presentation.shortcut_creator.SelectReceiversActivity
import com.norvivex.flex.legacy.databinding.FragmentSelectItemBinding
import org.koin.android.viewmodel.ext.android.viewModel

class SelectReceiverFragment : BaseSessionFragment() {

    companion object {
        val TAG = SelectReceiverFragment::class.java.simpleName
    }

    /**
     * Kept as a lambda so the arguments are parsed when the view model is created, not when the
     * fragment object is built.
     */
    private val extrasProducer = {
        val (communicationType, count) = SelectReceiversActivity.parseArgs(arguments)
        ViewModelParameters.of(communicationType, count)
    }
    val viewModelLazy = viewModel<CommunicationViewModel>(parameters = extrasProducer)

    /**
     * Set in onViewCreated and replaced on each non-null users update; selectedReceiver reads
     * items from it.
     */
    lateinit var adapter: ListAdapter
    var binding: FragmentSelectItemBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that window it throws
     * NullPointerException.
     */
    private val b get() = binding!!
    val vm get() = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.verbose { "onCreate" }
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // A null list is ignored, leaving the previous adapter in place.
        observe(vm.users) { list ->
            if (list != null) {
                adapter = ArrayAdapter<SingleReceiverUiModel>(requireContext(), android.R.layout.simple_list_item_single_choice, list)

                b.listViewItems.adapter = adapter
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSelectItemBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        AppLogger.verbose { "onDestroyView" }
        super.onDestroyView()
        // Clearing the binding makes any later use of b fail fast instead of touching a detached
        // view.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // With no row checked the saved value is -1, which the restore range check rejects.
        binding?.let { outState.putInt("pos", it.listViewItems.checkedItemPosition) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.verbose { "onViewCreated" }

        b.toolbar.inflateMenu(R.menu.feature_communication_preset)
        b.toolbar.menu.findItem(R.id.actionCommunicationPresetConfirm)?.apply {
            // Title and icon of the confirm action come from the view model's type values.
            setTitle(vm.typeCode)
            setIcon(vm.typeLevel)
        }

        b.toolbar.setNavigationIcon(R.drawable.arrow_back)
        b.toolbar.title = getString(R.string.communication_preset_creation_title_single)
        b.toolbar.setNavigationOnClickListener {
            requireActivity().finish()
        }
        // Returns true for every item, so clicks are consumed even when selection failed.
        b.toolbar.setOnMenuItemClickListener { item ->
            // selectedReceiver throws when no item is checked
            try {
                when (item.itemId) {
                    R.id.actionCommunicationPresetConfirm -> {
                        // Both false and null route to the title request; only exactly true sends
                        // directly.
                        when (vm.editingEnabled.value) {
                            true -> onSaveClick()
                            else -> requestCommunicationPresetTitle()
                        }
                    }
                    R.id.actionCommunicationPresetSave    -> {
                        onSaveClick()
                    }
                }
            } catch (e: IllegalStateException) {
                AppLogger.verbose(SetupMenuErrorLog(e))
            }
            true
        }

        // The save action is visible only when editingEnabled is exactly true; null hides it.
        vm.editingEnabled.observe(viewLifecycleOwner) {
            b.toolbar.menu.findItem(R.id.actionCommunicationPresetSave)
                    .isVisible = vm.editingEnabled.value == true
        }

        // Each emitted title opens the title dialog, and stream errors go to SilentErrorLogger.
        val subscription = vm.presetTitleSubject
                .subscribe(
                        ShowChooseTitleRef(this)::invoke,
                        { ex -> SilentErrorLogger.invoke(ex) },
                )
        addDisposable(subscription)

        // Filled from the current users value, or an empty list, so the view has an adapter before
        // the observer fires.
        adapter = ArrayAdapter<SingleReceiverUiModel>(requireContext(), android.R.layout.simple_list_item_single_choice,
                vm.users.value.orEmpty())

        b.listViewItems.adapter = adapter
        b.listViewItems.setupListView()
        // Only a restored instance checks the saved position; a fresh start keeps the
        // default.
        when (savedInstanceState) {
            null -> {}
            else -> savedInstanceState.getInt("pos", -1).let { pos ->
                if (pos in 0 until adapter.count) b.listViewItems.setItemChecked(pos, true)
            }
        }
    }

    val selectedReceiver: SingleReceiverUiModel
        get() {
            val selectedPos = b.listViewItems.checkedItemPosition

            // -1 is ListView's value for no checked row.
            if (selectedPos != -1) {
                return adapter.getItem(selectedPos) as SingleReceiverUiModel
            } else {
                throw IllegalStateException("item is not checked")
            }

        }

    fun onSaveClick() {
        val receiver = selectedReceiver
        AppLogger.verbose { "onSaveClick receiver=$receiver" }

        // The receiver's id is passed as a one-element list.
        if (vm.canNotify(listOf(receiver.id))) {
            vm.sendCommunicationNotification(requireContext(), listOf(receiver.id))
            // The activity closes only after a send; otherwise a toast is shown and the screen
            // stays.
            requireActivity().finish()
        } else {
            requireContext().showToast(R.string.communication_preset_disabled_single_toast)
        }
    }

    fun requestCommunicationPresetTitle() {
        val receiver = selectedReceiver
        AppLogger.verbose { "onSaveClick receiver=$receiver" }
        // Does not finish; the title returns through presetTitleSubject, which opens the dialog.
        vm.requestPresetTitle(listOf(receiver.id))
    }
}
