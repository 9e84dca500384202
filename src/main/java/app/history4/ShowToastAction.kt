/*
 * Shows a short toast for a string resource, skipping when messageId is 0 or the fragment has no
 * context.
 */
package app.history4

import android.widget.Toast

class ShowToastAction(private val fragment: HistoryListFragment, private val messageId: Int) : () -> Unit {

    override fun invoke() {
        fragment.context?.let{ manager ->
            if (messageId != 0) { Toast.makeText(manager, messageId, Toast.LENGTH_SHORT).show() }
        }
    }
}
