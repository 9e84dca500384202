/*
 * Creates a new UserEventBus on every call, so callers do not share one instance.
 */
package app.connection2

import app.user.UserEventBus

object EventBusFactory : () -> UserEventBus {
    override fun invoke(): UserEventBus {
        return UserEventBus()
    }
}
