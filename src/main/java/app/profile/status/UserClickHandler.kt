/*
 * Forwards a tap on a user row to the adapter as a UserClickEvent, but only while the holder still
 * has a valid adapter position, so taps on a row being removed or rebound are dropped.
 */
package app.profile.status

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.service.model.User

class UserClickHandler(
    private val holder: UserListAdapter.UserViewHolder?,
    private val adapter: UserListAdapter?,
    private val user: User?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (holder!!.adapterPosition != RecyclerView.NO_POSITION) adapter!!.onUserClick(
            UserClickEvent(
                user,
                holder.adapterPosition
            )
        )
    }
}
