/*
 * Shows a chat-style list of messages and a text field for sending one message to several users
 * and channels at once. The factory packs user and channel ids into ReceiverItem entries in the
 * arguments, and the Koin view model receives that list as its parameter. onCreate subscribes to
 * the view model's items, which fill the adapter and scroll to the newest entry. It also
 * subscribes to allowMessage, where false closes the activity. Sending trims the text, ignores
 * blank input, hands the text to the view model and clears the field.
 */
package com.norvivex.flex.features.chat.presentation.multi_send_message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.listing.MessageAdapter
import app.listing.ReceiverSelectViewModel
import app.log.AppLogger
import app.startup2.BaseSessionFragment
import app.util.hideKeyboard
import app.util.observe
import app.util.showKeyboard
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentMultiSendMessageBinding
import models.ReceiverItem
import models.ReceiverType
import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.getViewModel
import params.ArgumentsBuilder

class MultiSendMessageFragment : BaseSessionFragment() {

    companion object Factory {

        val TAG = MultiSendMessageFragment::class.java.simpleName

        fun newInstance(
            userIds: List<Int>,
            channelIds: List<Int>
        ): MultiSendMessageFragment {
            // Users come first, then channels. Ids [1, 2] and [9] give (1, user), (2, user), (9,
            // channel).
            val receiverItems = ArrayList<ReceiverItem>()
            receiverItems.addAll(userIds.map { ReceiverItem(it, ReceiverType.SELECT_USER) })
            receiverItems.addAll(channelIds.map { ReceiverItem(it, ReceiverType.SELECT_CHANNEL) })

            return MultiSendMessageFragment()
                .apply {
                    arguments = Bundle().apply {
                        // This key must match the one the view model parameters read below.
                        putParcelableArrayList("receivers", receiverItems)
                    }
                }
        }
    }

    /**
     * Set only between onCreateView and onDestroyView; binding throws outside that window.
     */
    private var _binding: FragmentMultiSendMessageBinding? = null

    private val binding: FragmentMultiSendMessageBinding
        get() = _binding!!

    /**
     * Created on first access to viewModel rather than at construction, so the arguments are
     * already set by then. NONE adds no locking, so the first access should come from a single
     * thread.
     */
    private val sendViewModel: Lazy<ReceiverSelectViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(
            owner = { ViewModelOwner.from(this) },
            clazz = ReceiverSelectViewModel::class
        ) {
            // Missing arguments or a missing key throw an IllegalStateException, so the fragment
            // works only when built through newInstance.
            val receivers = arguments?.getParcelableArrayList<ReceiverItem>("receivers")
                ?: error("receivers cannot be null")
            ArgumentsBuilder.parametersOf(receivers)
        }
    }

    private val viewModel: ReceiverSelectViewModel
        get() = sendViewModel.value

    /**
     * Held by the fragment, not the view, so one adapter and its items outlive onDestroyView and
     * are reattached to the next view.
     */
    private val adapter = lazy { MessageAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.verbose { "onCreate" }
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        @Suppress("DEPRECATION")
        setMenuVisibility(true)

        // Null items are skipped; any other list replaces the adapter content.
        observe(viewModel.itemsLiveData) { items ->
            when (items) {
                null -> {}
                else -> {
                    adapter.value.items = items
                    with(binding.recyclerView) {
                        // With n items, this scrolls to index n - 1, the newest row.
                        scrollToPosition(binding.recyclerView.adapter!!.itemCount - 1)
                    }
                }
            }
        }

        // Only an explicit false closes the host activity; null and true leave the screen open.
        observe(viewModel.allowMessage) {
            when (it) {
                null -> {}
                else -> {
                    if (!it) {
                        requireActivity().finish()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMultiSendMessageBinding.inflate(
            inflater,
            container,
            false
        )

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume. On first open, the 200 ms delayed show scheduled in
        // onViewCreated can still open the keyboard after this hide.
        binding.multiAutoCompleteTextViewMultiSendMessageNewMessage.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.verbose { "onViewCreated" }
        binding.toolbar.setNavigationIcon(R.drawable.arrow_back)
        binding.toolbar.title = getString(R.string.feature_multiple_send_message)
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        // Menu item clicks are reported as not handled.
        binding.toolbar.setOnMenuItemClickListener { false }
        binding.sendButton.setOnClickListener {
            sendMessage()
        }
        with(binding.multiAutoCompleteTextViewMultiSendMessageNewMessage) {
            requestFocus()
            postDelayed({ showKeyboard() }, 200)
            // An editor action from the keyboard also sends; returning true marks it as handled.
            setOnEditorActionListener { _, _, _ ->
                sendMessage()
                true
            }
        }
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                // Rows fill from the bottom, so a short list sits at the bottom of the view.
                stackFromEnd = true
            }
            adapter = this@MultiSendMessageFragment.adapter.value
        }
    }

    fun sendMessage() {
        AppLogger.verbose { "sendMessage" }
        val editable = binding.multiAutoCompleteTextViewMultiSendMessageNewMessage.text
        val message = editable.toString().trim()

        when {
            // Whitespace-only input trims to empty and is dropped without reaching the view model
            // or clearing the field.
            message.isEmpty() -> {  return  }
            else -> {}
        }

        viewModel.sendMessage(message)
        // The field empties only after the trimmed text has been handed to the view model.
        editable.clear()
    }
}
