package app.connection2

import messaging.MessageSender

private class CreateSchedulerComponents(private val app: ServiceHub) : () -> MessageSender {
    /**
     * A new MessageSender on every call, wired to the hub's connection and IO managers.
     */
    override fun invoke(): MessageSender =
        MessageSender(app.SchedulerSink(), app.getConnectionManager(), app.getIoManager())
}
