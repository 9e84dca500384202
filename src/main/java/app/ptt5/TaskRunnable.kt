/*
 * Runs one of four actions chosen by type, each casting target to a different class. Type 0 posts
 * a wave view hide to the UI thread, 1 refreshes log levels, 2 disposes a disposable and tolerates
 * null, and any other type shows a send-success toast.
 */
package app.ptt5

import app.statusmessage3.StatusMessagePresenter
import app.ui.widget.LogLevels
import app.disposables.Disposable
import io.reactivex.functions.Action

class TaskRunnable(private val target: Any, private val type: Int) : Action {
    override fun run() {
        when (type) {
            0 -> {
                (target as PttFragment).run {
                    // When the fragment has no activity, nothing is posted and the view stays as
                    // it is.
                    activity?.runOnUiThread(WaveViewRefreshRunnable(this))
                }
            }
            1 -> {
                (target as LogLevels).refresh()
            }
            2 -> {
                (target as Disposable?)?.dispose()
            }
            else -> { (target as StatusMessagePresenter).apply {
                // With no status view attached, no toast appears.
                mStatusMessageView?.showSendSuccessToast()
            }
            }
        }
    }

}
