package app.data

/**
 * Priority with identifier and name.
 *
 * @property id is priority identifier
 * @property name is priority name
 */
data class Priority(var id: Int, var name: String?)
