/*
 * Sets the owner's uploadEvent to true and then straight back to false, so observers get a
 * one-shot signal.
 */
package chat

import qp.Action

class PulseRunnable(private val owner: ChatViewModel) : Action {
    @Throws(Exception::class)
    override fun run() {
        owner.uploadEvent.value = true
        owner.uploadEvent.value = false
    }

}
