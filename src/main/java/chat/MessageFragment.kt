package chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.status_messages.presentation.model.ExtendedStatusMessageModel
import com.norvivex.flex.features.status_messages.presentation.status_message_selector.DialogStatusMessages
import model.StatusMessage
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The compose area under a conversation (MessageListFragment adds it as a child with its own
 * arguments): text to the user or channel, a photo or file as attachment, or a status message
 * chosen in the status-message picker.
 */
class MessageFragment : Fragment(), DialogStatusMessages.StatusMessageSelectionListener {

    val viewModel: ChatViewModel by viewModel<ChatViewModel> {
        parametersOf(
            arguments?.getInt(ARG_USER_ID, DEFAULT_VALUE) ?: DEFAULT_VALUE,
            arguments?.getInt(ARG_CHANNEL_ID, DEFAULT_VALUE) ?: DEFAULT_VALUE
        )
    }

    private var editText: EditText? = null

    fun c2(): Context = requireContext()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val input = view.requireViewById<EditText>(R.id.editTextMessage)
        editText = input
        view.requireViewById<View>(R.id.buttonSend).setOnClickListener {
            val text = input.text.toString()
            if (text.isNotBlank()) viewModel.sendMessage(text)
        }
        view.requireViewById<View>(R.id.buttonAttach).setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setItems(arrayOf(getString(R.string.chat_attach_photo), getString(R.string.chat_attach_file)), DialogChoiceListener(this))
                .show()
        }
        view.requireViewById<View>(R.id.buttonStatusMessage).setOnClickListener { showStatusMessages() }
        // A sent message clears the field.
        viewModel.uploadEvent.observe(viewLifecycleOwner) { sent -> if (sent == true) input.setText("") }
    }

    override fun onDestroyView() {
        editText = null
        super.onDestroyView()
    }

    /** Opens the status-message picker with the catalogue; the choice is sent at once. */
    fun showStatusMessages() {
        val statuses = viewModel.getStatusMessages().filterIsInstance<ExtendedStatusMessageModel>()
        val dialog = DialogStatusMessages()
        dialog.arguments = Bundle().apply { putParcelableArray("statuses", statuses.toTypedArray()) }
        dialog.listener = this
        dialog.show(childFragmentManager, DialogStatusMessages::class.java.name)
    }

    override fun onStatusMessageSelected(status: StatusMessage) {
        viewModel.sendStatusMessage(status.statusMessageId)
    }

    /** The file picker (DialogChoiceListener, request 2) hands its choice to the upload. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            viewModel.uploadFile(requestCode, viewModel.channelId, viewModel.userId, data)
        }
    }

    companion object {
        /** An id that is not set. */
        const val DEFAULT_VALUE: Int = -1
        private const val ARG_USER_ID = "actorId"
        private const val ARG_CHANNEL_ID = "channelId"
    }
}
