package app.missedcalls.notifications

/** A notification channel as it is to be created (Android O on): its id, name, importance and description. */
interface ChannelCreator {
    fun getId(): String

    fun getName(): String?

    fun getImportance(): Int

    fun getDescription(): String
}
