/*
 * RxJava Action that refreshes the presenter's users with a fresh empty list; the provider runs it
 * from doFinally.
 */
package app.videostreams.presenter

import android.content.Context
import io.reactivex.functions.Action

class RefreshUsersTask(private val presenter: ChannelPresenter, private val context: Context) : Action {

    override fun run() {
        presenter.refreshUsers(context, mutableListOf())
    }
}
