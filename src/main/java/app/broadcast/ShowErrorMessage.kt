/*
 * Builds an error log line from the resolved string, or from the raw resource id when there is no
 * activity or no resources.
 */
package app.broadcast

import com.norvivex.flex.features.broadcast_call.view.BroadcastCallFragment

internal class ShowErrorMessage(private val f: BroadcastCallFragment, private val stringId: Int) : () -> String {

    override fun invoke() =
        "showError: ${f.activity?.resources?.getString(stringId) ?: stringId}"
}
