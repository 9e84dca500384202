/*
 * Immutable record of one status message with its ordering, numeric code and optional color.
 */
package app.statusmessages

data class StatusMessageEntity(
    val id: Int,
    val sequence: UInt,
    val title: String,
    val code: UInt,
    val color: String?,
    val message: String
)
