package app.connection2

import app.contacts.ContactSources

class ConnectionSourcesFactory(
    private val serviceHolder: ServiceHub
) : () -> ContactSources {
    /**
     * The five managers are read from the hub on each call.
     */
    override fun invoke() = ContactSources(
        serviceHolder.getCallManager(),
        serviceHolder.getIoManager(),
        serviceHolder.getPttManager(),
        serviceHolder.getServerConfigManager(),
        serviceHolder.getChannelManager()
    )
}
