package app.data

/**
 * Tracker with identifier and name.
 *
 * @property id is tracker identifier
 * @property name is tracker name
 */
data class Tracker(var id: Int, var name: String?)
