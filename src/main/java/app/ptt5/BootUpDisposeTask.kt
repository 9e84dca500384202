/*
 * An RxJava Action that, when run, disposes the given receiver's subscription if one is set.
 */
package app.ptt5

import com.norvivex.flex.app.BootUpReceiver
import io.reactivex.functions.Action

internal class BootUpDisposeTask(private val itemToRemove: BootUpReceiver) : Action {
    override fun run() {
        itemToRemove.subscription?.dispose()
    }
}
