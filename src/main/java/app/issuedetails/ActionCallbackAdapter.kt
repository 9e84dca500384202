/*
 * Adapts an issue details fragment to OnActionCallback: it always reports ready, ignores updates,
 * and forwards state changes and events to the host activity, which must implement
 * OnActionCallback.
 */
package app.issuedetails

import app.ptt5.TextSource
import app.feature.Callback
import app.feature.MenuEntry
import com.norvivex.flex.features.OnActionCallback

class ActionCallbackAdapter(val fragment: IssueDetailsFragment2) : OnActionCallback {

    override fun isReady(): Boolean {
        return true
    }

    override fun onUpdate(callback: Callback?) {

    }

    override fun onStateChanged(ptt: TextSource) {
        (fragment.activity as OnActionCallback).onStateChanged(ptt)
    }

    override fun onEvent(event: MenuEntry) {
        (fragment.activity as OnActionCallback).onEvent(event)
        // After forwarding, the fragment's action controller is refreshed if one exists.
        fragment.actionController?.refresh()
    }
}
