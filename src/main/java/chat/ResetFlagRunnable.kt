/*
 * Sets uploadEvent to true and immediately back to false, which always leaves the flag false
 * afterwards.
 */
package chat

import qp.Action

class ResetFlagRunnable(private val owner: ChatViewModel) : Action {
    @Throws(Exception::class)
    override fun run() {
        owner.uploadEvent.value = true
        owner.uploadEvent.value = false
    }
}
