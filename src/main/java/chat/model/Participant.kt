/*
 * A chat participant, keyed by id: a user, flagged when current, or a group.
 */
package chat.model

sealed class Participant {
    abstract val id: Int

    data class User(override val id: Int, val isCurrent: Boolean) : Participant()
    data class Group(override val id: Int) : Participant()
}
