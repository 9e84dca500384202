/*
 * Returns true only when muted is false and the count equals exactly 1.
 */
package app.call

class NotMutedSingleParticipant(
    val muted: Boolean
) : (Int) -> Boolean {

    override fun invoke(participants: Int) = !muted && participants == 1
}
