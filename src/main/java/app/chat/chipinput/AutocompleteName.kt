/*
 * Suggestion kinds: a channel or a user, each with a full name.
 */
package app.chat.chipinput

sealed class AutocompleteName {
    abstract val fullName: String

    data class Channel(override val fullName: String) : AutocompleteName()
    data class User(override val fullName: String) : AutocompleteName()
}
