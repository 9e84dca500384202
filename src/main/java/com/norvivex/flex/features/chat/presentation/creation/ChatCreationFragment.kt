/*
 * Runs the screen for starting a new chat by choosing users and groups. When the view is created,
 * it starts a height-collecting coroutine and connects the chip search input and the two accordion
 * selectors to handler objects that receive this fragment. It then launches ChatCreationObserver
 * in the view lifecycle scope, so both coroutines end with the view. A chip action looks up the
 * first user or group whose text contains the typed text and toggles its id in the view model.
 * onDestroyView detaches every listener before it drops the binding, and both the back key and the
 * toolbar arrow pop back through the shared navigator.
 */
package com.norvivex.flex.features.chat.presentation.creation

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.chat.databinding.FragmentChatCreationBinding
import com.norvivex.flex.features.chat.presentation.creation.components.ChipSearchInput
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.log.AppLogger
import navigation.Navigator
import org.koin.android.viewmodel.ext.android.viewModel
import app.connection2.AppProvider
import ptt.Checkpoint
import app.ptt5.MediaKeyDialogFragment
import app.ui.ChatCreationObserver
import app.ui.ChatCreationViewModel
import app.ui.ChatListHeightCollector
import app.ui.ChipSearchListener
import app.ui.ClearSelectionAction
import app.ui.CreateChatClickListener
import app.ui.GroupChangeHandler
import app.schema.GroupChipLog
import app.schema.LogFormat
import app.ui.UserListChangeHandler
import app.ui.UserRemovedHandler
import app.ui.UserToggleHandler
import app.util.setSelectableBackground

class ChatCreationFragment : MediaKeyDialogFragment(), Checkpoint {

    /**
     * Holds no state, and the single companion instance is shared by this fragment and
     * ChatCreationResultLambda.
     */
    class ChatCreationNavigator {
        fun navigateBack() {
            val navigator = AppProvider.getComponent(Navigator::class.java)
            navigator.popBackTo(ChatCreationFragment::class.java)
        }
    }

    companion object {
        val navigator = ChatCreationNavigator()

        /** Opens the screen (the chat list's "new chat" action). */
        @JvmStatic
        fun show() = AppProvider.getComponent(Navigator::class.java).showDialog(ChatCreationFragment::class.java)

        /**
         * Must run while the view exists, because viewLifecycleOwner throws otherwise; cancelling
         * the previous job keeps at most one collector running.
         */
        @JvmStatic
        fun startCollecting(fragment: ChatCreationFragment) {
            fragment.loadJob?.cancel()
            fragment.loadJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                // The collector is created with false and this fragment, then invoked inside the
                // coroutine.
                with(ChatListHeightCollector(false, fragment)) { invoke() }
            }
        }

        @JvmStatic
        fun handleChipAction(fragment: ChatCreationFragment, action: ChipSearchInput.ChipType, chipSearchText: String) {
            when (action) {
                ChipSearchInput.ChipType.USER -> fragment.viewModel.let { viewModel ->
                    AppLogger.info(LogFormat(chipSearchText))
                    // Uses a case-sensitive substring match on the view model's current list, and
                    // the first match wins. For example, typing "Lee" picks "Anna Lee" over "Lee
                    // Park" when "Anna Lee" comes first.
                    val user = viewModel.users.value.firstOrNull {
                        it.text.contains(chipSearchText)
                    }
                    // If nothing matches, nothing is toggled.
                    user?.let { viewModel.toggleUser(it.id) }
                }
                ChipSearchInput.ChipType.GROUP -> fragment.viewModel.let { viewModel ->
                    AppLogger.info(GroupChipLog(chipSearchText))
                    val group = viewModel.groups.value.firstOrNull {
                        it.text.contains(chipSearchText)
                    }
                    group?.let { viewModel.toggleGroup(it.id) }
                }
                // Invalid chips are ignored.
                ChipSearchInput.ChipType.INVALID -> Unit
            }
        }
    }

    /**
     * Koin's delegate creates the view model on first use, scoped to this fragment.
     */
    val viewModel: ChatCreationViewModel by viewModel()

    /**
     * Public so that the handler objects can reach the views; it is null outside the view
     * lifecycle.
     */
    var binding: FragmentChatCreationBinding? = null

    private var loadJob: Job? = null

    fun startCollecting() = startCollecting(this)

    fun handleChipAction(chipType: ChipSearchInput.ChipType, fullName: String) = handleChipAction(this, chipType, fullName)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding = FragmentChatCreationBinding.inflate(inflater, container, false)
        return this.binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaching the listeners keeps the custom views from holding handlers that point back at
        // this fragment after the view is gone.
        binding!!.let {
            it.chipSearchInput.chipsChangedByUserListener = null
            it.chipSearchInput.heightChangedListener = null

            it.accordionSelectorUsers.onItemClickListener = null
            it.accordionSelectorUsers.onMultiSelectClickListener = null
            it.accordionSelectorGroups.onItemClickListener = null
            it.accordionSelectorGroups.onMultiSelectClickListener = null

            binding = null
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This applies to the host activity's window, so the keyboard neither resizes nor pans it.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        startCollecting(this)

        // A local non-null copy avoids repeating !! on every line below.
        val binding = binding!!

        binding.cardViewStartChatButton.setOnClickListener(CreateChatClickListener(this))
        setSelectableBackground(binding.imageViewToolbarBack)
        binding.imageViewToolbarBack.setOnClickListener { navigator.navigateBack() }
        binding.chipSearchInput.chipsChangedByUserListener = ChipSearchListener(this)
        binding.chipSearchInput.heightChangedListener = ClearSelectionAction(this)

        binding.accordionSelectorUsers.setTitleResource(R.string.chat_creation_users_title)
        binding.accordionSelectorUsers.onItemClickListener = UserRemovedHandler(this)
        binding.accordionSelectorUsers.onMultiSelectClickListener = GroupChangeHandler(this)

        binding.accordionSelectorGroups.setTitleResource(R.string.chat_creation_groups_title)
        binding.accordionSelectorGroups.onItemClickListener = UserToggleHandler(this)
        binding.accordionSelectorGroups.onMultiSelectClickListener = UserListChangeHandler(this)

        // This receives the coroutine's scope, so observation stops when the view lifecycle ends.
        viewLifecycleOwner.lifecycleScope.launch {
            ChatCreationObserver(this@ChatCreationFragment).observe(this)
        }

    }

    /**
     * The back key pops this screen and is consumed; every other key goes to the base class.
     */
    override fun handleMediaKey(keyCode: Int, event: KeyEvent): Boolean {
        val result = if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigator.navigateBack()
            true
        } else {
            super.handleMediaKey(keyCode, event)
        }
        return result
    }
}
