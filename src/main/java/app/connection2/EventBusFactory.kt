package app.connection2

import app.user.UserEventBus

/**
 * Returns a new UserEventBus on every call; instances are never shared.
 */
object EventBusFactory : () -> Any {
    override fun invoke(): Any {
        return UserEventBus()
    }
}
