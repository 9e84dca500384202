/*
 * A RecyclerView adapter that shows user/flag pairs as rows of names. The owner fills the public
 * users list and notifies the adapter of changes. onBindViewHolder colours each name green or
 * white, and AnchorUtil.mode(viewType) decides whether the user's own active field or the pair's
 * Boolean sets the colour.
 */
package app.ui.userlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.ctech.R
import enums.AnchorUtil
import model.User

internal class UserListAdapter(val viewType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The owner mutates this list directly and must call a notify method after each change for the
     * rows to refresh.
     */
    val users = ArrayList<Pair<User, Boolean>>()

    /**
     * Every row uses the same layout and holder whatever the viewType argument is; the
     * constructor's viewType only affects binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rowView = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_userlist_item, parent, false)
        return UserViewHolder(rowView)
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates UserViewHolder.
        with(holder as UserViewHolder) {
            val user = users[position]
            // A mode other than 0 or 1 leaves a recycled row's previous text and colour in place.
            when (AnchorUtil.mode(viewType)) {
                0 -> {
                    // Mode 0 ignores the pair's flag and colours the name by the user's own active
                    // field.
                    val (user, _) = user
                    with(userName) {
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                if (user.active) R.color.green_3 else R.color.white
                            )
                        )
                    }
                    userName.text = user.name
                }
                1 -> {
                    // Mode 1 colours by the pair's Boolean, e.g. (Al, true) shows Al in green.
                    val (userInfo, talking) = user
                    with(userName) {
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                if (talking) R.color.green_3 else R.color.white
                            )
                        )
                    }
                    userName.text = userInfo.name
                }
            }
        }
    }

    inner class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Throws when the holder is created if the row layout has no user_name TextView.
         */
        val userName = itemView.findViewById<TextView>(R.id.user_name)!!
    }
}
