/*
 * Implements three callbacks over one field whose type must match the callback invoked. It can
 * copy a text message to the clipboard, log a scan start and call b on a scanner's proximity
 * manager, or check that a broadcaster has no emergency events.
 */
package app.chat7

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import app.beacon2.ProximityBeaconScanner
import app.beacon2.StartScanLogMessage
import app.reply.ServiceStatusBroadcaster
import app.chat3.TextMessage
import app.feature.ItemAction
import app.log.AppLogger
import c3.a_2
import com.norvivex.flex.ctech.R
import qp.RxPredicate

// Serves several callbacks; the type of textMessage depends on the callback invoked.
class CopyMessageAction(private val textMessage: Any) : ItemAction, a_2, RxPredicate<Long> {

    override fun c() {
        val scanner = textMessage as ProximityBeaconScanner
        AppLogger.verbose(StartScanLogMessage())
        scanner.getProximityManager().b()
    }

    override fun perform(context: Context) {
        with(context) {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip label is empty; only the message text is copied.
            val clip = ClipData.newPlainText("", (textMessage as TextMessage).text)
            clipboard.setPrimaryClip(clip)
        }
        // The toast confirms the copy after the clip is set.
        Toast.makeText(context, R.string.action_copy_message, Toast.LENGTH_SHORT).show()
    }

    /**
     * True while no emergency events remain; the Long value is ignored.
     */
    override fun a(value: Long): Boolean {
        return (textMessage as ServiceStatusBroadcaster).emergencyEvents.isEmpty()
    }
}
