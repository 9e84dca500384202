/*
 * Action that hides the chat notification at its stored index when run.
 */
package app.chat7

import qp.Action

class ChatProcessRunnable(private val owner: ChatFeature, private val index: Int) : Action {

    override fun run() {
        owner.hideNotification(index)
    }
}
