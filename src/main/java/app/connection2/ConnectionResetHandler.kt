/*
 * Starts the kernel manager's engine with the service context and ignores the Int argument.
 */
package app.connection2

class ConnectionResetHandler(private val service: ServiceHub) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        service.getKernelManager().engine.start(service.context)
    }
}
