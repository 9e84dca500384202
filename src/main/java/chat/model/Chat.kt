/*
 * A chat with id and name; participants are a set, so equal entries collapse.
 */
package chat.model

data class Chat(
    val id: Int,
    val participants: Set<Participant>,
    val name: String,
)
