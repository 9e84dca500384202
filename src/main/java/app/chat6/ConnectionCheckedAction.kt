/*
 * Runs the wrapped callback only when the connection state given at construction is Synchronised.
 * That state is stored once and is not read again, so a later change in connection does not affect
 * this action.
 */
package app.chat6

import android.content.Context
import com.norvivex.flex.ctech.R
import connection2.ConnectionInfo
import app.feature.ItemAction
import app.log.AppLogger
import util.showToast

class ConnectionCheckedAction(
    private val connState: ConnectionInfo.ConnectionState,
    private val doOnAction: () -> Unit,
) : ItemAction {
    override fun perform(context: Context?) {
        AppLogger.verbose(CallDataRepository)
        // Any state other than Synchronised shows the lost-connection toast instead of acting;
        // with a null context nothing at all happens.
        if (connState != ConnectionInfo.ConnectionState.Synchronised) {
            context?.let { showToast(it, R.string.t_unable_start_call_lost_connection, 0) }
        } else {
            doOnAction()
        }
    }
}
