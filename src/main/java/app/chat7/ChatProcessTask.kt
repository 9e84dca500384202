/*
 * Runs owner.hideNotification with the index captured at construction.
 */
package app.chat7

import qp.Action

class ChatProcessTask(private val owner: ChatFeature, private val index: Int) : Action {

    override fun run() {
        owner.hideNotification(index)
    }
}
