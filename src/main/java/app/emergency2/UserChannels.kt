package app.emergency2

import app.model.User2

/**
 * The user's channels as GetEmergencyChannel reads them (`user.channels.emergency`): the emergency
 * channel is the user's own channel while that is an emergency channel, else 0.
 */
class UserChannels(private val user: User2) {
    val emergency: Int get() = user.channel?.takeIf { it.isEmergencyChannel }?.id ?: 0
}

val User2.channels: UserChannels get() = UserChannels(this)
