/*
 * Action that clears the owner presenter's isUpdatingStatus flag when run.
 */
package profilestatus

import qp.Action

class ClearFlagRunnable(private val owner: UserProfileStatusPresenter) : Action {
    override fun run() {
        owner.isUpdatingStatus = false
    }
}
