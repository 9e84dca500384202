/*
 * Builds a popup holding a vertical list of call users. The constructor inflates the popup layout,
 * attaches a UserListAdapter and LinearLayoutManager to its recycler view, and wraps the view in a
 * content-sized PopupWindow.
 */
package userlist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.fdx_call.presentation.user_list.UsersRecyclerView

class UserListPopup
{
    var context: Context
    // Nullable because the layout may not contain recycler_view; in that case the adapter and
    // layout manager are never attached.
    var recyclerView: UsersRecyclerView?
    var adapter: UserListAdapter
    var popupWindow: PopupWindow
    var expanded = false

    constructor(context: Context)
    {
        this.context = context

        val inflater=LayoutInflater.from(context)
        // Inflated without a parent, so layout params on the root view are not applied; the
        // PopupWindow provides the container.
        val popupView = inflater.inflate(R.layout.popup_view_fdx_userlist, null)
        recyclerView = popupView.findViewById(R.id.recycler_view)

        adapter = UserListAdapter()
        recyclerView?.adapter = adapter

        val layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager
        // WRAP_CONTENT in both directions sizes the window to the inflated view.
        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
