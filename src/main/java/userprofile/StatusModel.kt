/*
 * Pairs a status with whether it is currently selected.
 */
package userprofile

data class StatusModel(
    val status: Status,
    val selected: Boolean
)
