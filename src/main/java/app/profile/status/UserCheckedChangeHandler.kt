/*
 * Mirrors a compound button's checked state into its activated state and into the adapter's
 * checkedUsers, then has the adapter update selection; the button's tag must be a User.
 */
package app.profile.status

import android.widget.CompoundButton
import com.norvivex.flex.service.model.User

class UserCheckedChangeHandler(private val adapter: UserListAdapter?) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val user = buttonView?.tag as User
        buttonView!!.isActivated = isChecked
        if (isChecked) adapter!!.checkedUsers.add(user) else adapter!!.checkedUsers.remove(user)
        adapter.updateSelectionState()
    }
}
