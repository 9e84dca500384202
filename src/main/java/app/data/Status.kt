package app.data

/**
 * Status with identifier and name.
 *
 * @property id is status identifier
 * @property name is status name
 */
data class Status(var id: Int, var name: String?)
