package app.connection2

import messaging.MessageSender

internal class CreateSchedulerComponents(private val app: ServiceHub) : () -> MessageSender {
    /**
     * A new MessageSender on every call, wired to the hub's connection and IO managers; the notifications it
     * receives go to the hub's notification observers.
     */
    override fun invoke(): MessageSender =
        MessageSender(app.SchedulerSink(), app.getConnectionManager(), app.getIoManager(), app.NotificationObserverRelay())
}
