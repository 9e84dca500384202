package app.connection2

import app.speech.TtsSpeaker
import app.ui.base.DefaultSchedulerProvider

class MessageRouterFactory(
    private val serviceHolder: ServiceHub
) : () -> TtsSpeaker {
    /**
     * Creates a new TtsSpeaker with default schedulers on every call.
     */
    override fun invoke() = TtsSpeaker(
        serviceHolder.settings,
        DefaultSchedulerProvider()
    )
}
