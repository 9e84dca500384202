/*
 * Supplies a log text on demand that names the old BroadcastCallFragment passed in, or null.
 */
package app.broadcast

import com.norvivex.flex.features.broadcast_call.view.BroadcastCallFragment

internal class AddFragmentMessage(
    private val oldFragment: BroadcastCallFragment?
) : () -> String {

    override fun invoke() =
        "addFragment: oldFragment = $oldFragment"
}
