/*
 * Immutable call request with an id, a target channel and an optional type and priority, where an
 * id of -1 means no id.
 */
package app.call4

data class CallRequest2(
    val id: Int,
    val targetChannel: Int,
    val type: Int?,
    val priority: Int?
) {
    fun hasId(): Boolean {
        return id != -1
    }

    override fun toString(): String {
        return "CallRequest(id=$id, targetChannel=$targetChannel, type=$type, priority=$priority)"
    }
}
