package app.di2

import callevents.CallEventNames

/** The push-to-video call's notification message names (PTV_NORVIVEX_*). Scope and parameters are unused. */
object PtvNotificationMessagesFactory : (yr.b_2, vr.a_2) -> Any {
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any = CallEventNames()
}
