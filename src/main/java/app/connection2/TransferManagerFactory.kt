package app.connection2

import filetransfer.FileTransferManager

class TransferManagerFactory(
    private val serviceHolder: ServiceHub
) : () -> FileTransferManager {
    /**
     * sessionHolder.value is read on each call, when the manager is built.
     */
    override fun invoke() = FileTransferManager(ServiceHub.getFlowManager(serviceHolder), serviceHolder.sessionHolder.value)
}
