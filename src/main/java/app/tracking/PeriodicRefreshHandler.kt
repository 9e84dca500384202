/*
 * Runs on each tick and ignores the tick value. It re-sends every non-excluded tracked user to the
 * listener, drops inactive users whose last fix is older than their stale threshold, and then
 * re-reports the selected user.
 */
package app.tracking

import app.contacts.selected

class PeriodicRefreshHandler(val presenter: UserTrackingPresenter) :
    (Long) -> Unit {
    override fun invoke(p: Long) {
        // The loop may remove entries while it iterates; ConcurrentHashMap allows this.
        for (pair in presenter.usersById.entries) {
            if (!pair.value.excluded) presenter.listener.onUserUpdated(
                pair.value,
                presenter.resolveStatus(pair.value)
            )
            // Example: with no SL value the threshold is 160 s, so an inactive user last seen 3
            // minutes ago is removed, and onUserRemove notifies the listener.
            if (!pair.value.active) {
                if (pair.value.location?.time?.let {
                        System.currentTimeMillis() - it > presenter.staleThresholdMillis(
                            pair.value
                        )
                    } == true) presenter.onUserRemove(
                    pair.value
                )
            }
        }

        val selected = presenter.userRepo?.selected ?: return
        presenter.listener.onCurrentUserChanged(selected, presenter.resolveStatus(selected))
    }
}
