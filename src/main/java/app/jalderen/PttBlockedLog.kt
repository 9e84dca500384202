/*
 * Builds the log line written when ConnectionReceiver requests the tx-granted-fail action,
 * recording the device model, the triggering PttState and the shared isConnected flag.
 */
package app.jalderen

import android.os.Build
import app.call.PttState

class PttBlockedLog(private val buttonState: PttState) : () -> String {
    override fun invoke() = StringBuilder().append("Jalderen ")
            .append(Build.MODEL)
            .append(" action=")
            .append("com.norvivex.api.tx.granted.fail")
            .append(" buttonState=")
            .append(buttonState)
            .append(" isConnected=")
            .append(ConnectionReceiver.isConnected)
            .toString()
}
