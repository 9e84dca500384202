package app.beacon

import android.view.View
import app.noop.UserListFragment

/** A click listener the user list screen sets by kind: 2 opens its search field (the search decoration hides). */
internal class ClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> with(target as UserListFragment) {
                searchViewActive = true
                toggleSearchDecorationVisibility()
            }
        }
    }
}
