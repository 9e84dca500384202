/*
 * Wraps one untyped function so RxJava can call it as a Consumer and a qp.RxPredicate; kind, fixed
 * at construction, picks which class's static member accept reads before each call.
 */
package app.adapters

import app.callrequest3.CallRequestView
import app.drawer.MainViewModel
import filetransfer.FileTransferManager
import app.scanlog.ScanLogger
import app.sound.AudioController
import app.statusmessage.StatusMessageManager
import io.reactivex.functions.Consumer

class ConsumerAdapter(
        @JvmField val function: (Any?) -> Any?,
        @JvmField val kind: Int
) : Consumer<Any?>, qp.RxPredicate<Any?> {

    // Some kinds read a static member of their owner first, so that class is initialized before the call.
    override fun accept(o: Any?) {
        when (kind) {
            1 -> MainViewModel.NO_FLAGS.let { function(o) }
            2 -> ScanLogger.LOG_LEVEL.let { function(o) }
            12 -> StatusMessageManager.STATUS_EVENTS.let { function(o) }
            17 -> AudioController.TAG.let { function(o) }
            // Kind 3 and any unlisted kind, such as 19 or -1, take the else branch and read
            // FileTransferManager.EMPTY_FILE first.
            0, 4, 5, 6, 7, 8, 9, 10, 11, 13, 14, 15, 16, 18 -> function(o)
            else -> FileTransferManager.EMPTY_FILE.let { function(o) }
        }
    }

    override fun a(o: Any?): Boolean =
            CallRequestView.DEFAULT_VIEW_TYPE.let { function(o) } as Boolean
}
