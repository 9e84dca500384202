package app.connection2

import app.contacts.ContactSources

class ConnectionSourcesFactory(
    private val serviceHolder: ServiceHub
) : () -> ContactSources {
    /**
     * The five managers are read from the hub on each call.
     */
    override fun invoke() = ContactSources(
        serviceHolder.callManager,
        serviceHolder.ioManager,
        serviceHolder.pttManager,
        serviceHolder.serverConfigManager,
        serviceHolder.channelManager
    )
}
