/*
 * On any Boolean signal, whose value it ignores, re-sends every tracked user with a fresh status,
 * excluded ones too, then re-reports the selected user if there is one.
 */
package app.tracking

import app.contacts.selected

class RefreshAllHandler(val presenter: UserTrackingPresenter) :
    (Boolean) -> Unit {
    override fun invoke(p: Boolean) {
        for (pair in presenter.usersById.entries) {
            presenter.listener.onUserUpdated(
                pair.value,
                presenter.resolveStatus(pair.value)
            )
        }
        val selected = presenter.userRepo?.selected ?: return
        presenter.listener.onCurrentUserChanged(selected, presenter.resolveStatus(selected))
    }
}
