/*
 * Shows the status messages from an activity-scoped view model as a single-choice list under a
 * toolbar. The observer set up in onCreate rebuilds the adapter whenever the LiveData emits a
 * non-null list. Because the instance is retained, views can be recreated while the adapter
 * survives, so onViewCreated re-attaches it. getSelectedStatusMessage reads the checked row.
 * openSelectStatusMessageFragment stores the item in the shared view model and then adds
 * SelectChannelFragment to the back stack.
 */
package com.norvivex.flex.features.status_messages.presentation.shortcut_creator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListAdapter
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentSelectItemBinding
import app.events.TaskCallbackAdapter
import app.log.AppLogger
import model.StatusMessage
import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.viewModel
import presentation.ExtendedStatusMessageModel
import app.startup2.BaseSessionFragment
import app.chat.status.SelectChannelFragment
import app.chat.status.StatusMessageViewModel
import app.util.ListViewHelper
import app.util.LiveDataExt

class SelectStatusMessageFragment : BaseSessionFragment() {

    private var _binding: FragmentSelectItemBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Uses the activity as the owner, so this view model outlives this fragment's views and is the
     * instance any other fragment gets when it asks with the same owner.
     */
    private val viewModel: StatusMessageViewModel by viewModel<StatusMessageViewModel>(
        owner = { ViewModelOwner.from(requireActivity()) }
    )

    /**
     * Assigned only after the observer receives a non-null list, so onViewCreated checks whether
     * it is initialized before using it.
     */
    private lateinit var adapter: ListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.verbose { "onCreate" }
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Keeps this fragment and its adapter across configuration changes while the view is
        // rebuilt.
        retainInstance = true

        LiveDataExt.observe(this, viewModel.statusMessages) { values ->
            if (values != null) {
                // ArrayAdapter shows each row using the item's toString(); the cast throws a
                // ClassCastException if the list holds any other type.
                adapter = ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_list_item_single_choice,
                    values.map { it as ExtendedStatusMessageModel }
                )
                binding.listViewItems.adapter = adapter
                ListViewHelper.setHeight(binding.listViewItems)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSelectItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        AppLogger.verbose { "onDestroyView" }
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.verbose { "onViewCreated" }

        binding.toolbar.inflateMenu(R.menu.menu_action_next)
        binding.toolbar.setNavigationIcon(R.drawable.arrow_back)
        binding.toolbar.setTitle(getString(R.string.shortcuts_select_status_message))
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
        // Shows a toast when no row is checked.
        binding.toolbar.setOnMenuItemClickListener(TaskCallbackAdapter(this, 0))

        // Covers a view recreated after the list already arrived; on a first start the observer
        // attaches the adapter instead.
        if (::adapter.isInitialized) {
            binding.listViewItems.adapter = adapter
            ListViewHelper.setHeight(binding.listViewItems)
        }
    }

    fun getSelectedStatusMessage(): StatusMessage {
        // In single-choice mode the value is -1 while no row is checked.
        val pos = binding.listViewItems.checkedItemPosition
        if (pos == -1)
            throw IllegalStateException("item is not checked")
        // The adapter holds ExtendedStatusMessageModel items, and these are StatusMessage
        // subtypes, so the cast holds.
        return adapter.getItem(pos) as StatusMessage
    }

    fun openSelectStatusMessageFragment(item: StatusMessage) {
        AppLogger.verbose { "openSelectStatusMessageFragment item=$item" }
        // Set before the transaction so the value is already in the view model when the next
        // fragment is created.
        viewModel.selectedEntity = item

        requireActivity().supportFragmentManager.beginTransaction().run {
            // Uses add rather than replace, so this list stays underneath, and popping the back
            // stack shows it again with its checked row.
            add(R.id.frameLayout_fragmentContainer, SelectChannelFragment::class.java, null, TAG)
            addToBackStack(null)
            commit()
        }
    }

    companion object {
        val TAG: String = SelectStatusMessageFragment::class.java.simpleName
    }
}
