/*
 * Forwards a click to the holder's onItemClicked callback with the bound item and ignores the
 * clicked view.
 */
package app.chat6

import android.view.View

class ItemClickListener(private val holder: MessageViewHolder, private val model: MessageItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.onItemClicked(model)
    }
}
