/*
 * Forwards a drawer user-list item to handleAction with false; an item whose config is null
 * throws.
 */
package app.startup2

import com.norvivex.flex.app.main.view.MainDrawerActivity
import feature.users.UserListFeature

class DrawerItemClickLambda(
    private val activity: MainDrawerActivity
) : (UserListFeature) -> Unit {
    override fun invoke(item: UserListFeature) {
        activity.viewModel2.handleAction(item.config!!, false)
    }
}
