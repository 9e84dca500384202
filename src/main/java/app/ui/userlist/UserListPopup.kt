/*
 * Shows a user list in a PopupWindow anchored to a view. init inflates the popup layout and wires
 * a UserListAdapter to a linear layout manager. setUsers replaces the list with a sorted copy,
 * while clear and add rebuild it entry by entry without sorting. After release drops every
 * reference, the list methods do nothing and the show methods only set showing and return null.
 */
package app.ui.userlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvivex.flex.common.view.user_list.UsersRecyclerView
import com.norvivex.flex.ctech.R
import model.User
import kotlin.collections.sortedWith

class UserListPopup(context: Context, viewType: Int) {
    private var recyclerView: UsersRecyclerView?
    private var context: Context?
    private var popupWindow: PopupWindow?
    private var adapter: UserListAdapter?
    var showing: Boolean = false
        private set

    init {
        this.context = context
        val view = LayoutInflater.from(context).inflate(R.layout.popup_view_userlist, null)
        recyclerView = view.findViewById<UsersRecyclerView>(R.id.recycler_view)
        adapter = UserListAdapter(viewType)
        recyclerView?.adapter = adapter
        val mLayoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = mLayoutManager
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun release() {
        dismissPopup()
        context = null
        recyclerView = null
        popupWindow = null
        adapter?.users?.clear()
        adapter = null
    }

    fun setUsers(users: List<Pair<User, Boolean>>) {
        adapter?.let {
            it.users.clear()
            // Active (true) entries come first, then entries are ordered by name, e.g.
            // [(Bo,false),(Cy,true),(Al,false)] becomes Cy, Al, Bo.
            it.users.addAll(users.sortedWith(NameTieBreakComparator(ActiveStateComparator())))
            it.notifyDataSetChanged()
        }
    }

    fun dismissPopup(): PopupWindow? {
        popupWindow?.dismiss()
        // Reset even when there is no window, so it stays false after release.
        showing = false
        return popupWindow
    }

    /** Empties the list (a call's participants are then added again one by one). */
    fun clear() {
        adapter?.let {
            it.users.clear()
            it.notifyDataSetChanged()
        }
    }

    /** Adds a call participant; talking participants are marked active. */
    fun add(participant: conference.CallState) {
        adapter?.let {
            // Appended without sorting, so participants keep the order in which they arrive.
            it.users.add(Pair(participant.user, participant.isTalking))
            it.notifyDataSetChanged()
        }
    }

    fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int): PopupWindow? {
        popupWindow?.showAsDropDown(anchor, xoff, yoff, gravity)
        showing = true
        return popupWindow
    }

    fun show(view: View): PopupWindow? {
        // Shifts the popup right by the view's width plus 20 px and up by its height minus 30 px,
        // so its top sits 30 px below the view's top, to the view's right.
        popupWindow?.showAsDropDown(view, view.width + 20, -view.height + 30)
        showing = true
        return popupWindow
    }
}
