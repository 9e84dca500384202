/*
 * Sends a long press on a user row to the adapter's onUserClick as a UserLongClickEvent when the
 * holder position is valid, and always returns true, so the press counts as consumed even when
 * dropped.
 */
package app.profile.status

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.service.model.User

class UserLongClickHandler(
    private val holder: UserListAdapter.UserViewHolder?,
    private val adapter: UserListAdapter?,
    private val user: User?
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        if (holder!!.adapterPosition != RecyclerView.NO_POSITION) adapter!!.onUserClick(
            UserLongClickEvent(
                user,
                holder.adapterPosition
            )
        )
        return true
    }
}
