package app.ptt

import app.model.Channel2
import app.model.User2

/**
 * The push-to-talk state: the own request, the server's grant and who talks where.
 * [granted]: 0 = none, 1 = granted to this user, 2 = granted to another.
 */
interface PttState {
    val requested: Boolean
    val granted: Int
    val channelTalking: Channel2?
    val userTalking: User2?
    val grantedUser: User2?
    val blocked: Boolean
    val userTalkState: Int
    val grantedInfo: String?
}
