package app.data

/**
 * Represents a journal user.
 *
 * @property id is user identifier
 * @property name is user name
 */
data class JournalUser(var id: Int, var name: String?)
