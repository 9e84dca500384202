/*
 * Shows a long toast about a server-side deletion error. When the fragment has no context, the
 * safe call skips the toast.
 */
package app.chat6

import android.widget.Toast
import app.util.showToast
import com.norvivex.flex.ctech.R

class DeleteMessagesFailedReference(private val receiver: MessageListFragment): () -> Unit {
    override fun invoke() {
        receiver.context?.showToast(R.string.message_list_delete_server_error, Toast.LENGTH_LONG)
    }
}
