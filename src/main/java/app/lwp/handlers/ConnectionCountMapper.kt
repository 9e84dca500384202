package app.lwp.handlers

class ConnectionCountMapper(
    private val owner: EmergencyController
) : (Int) -> Any {

    /**
     * Ignores the count; every value starts a new connect on the client.
     */
    override fun invoke(count: Int): Any =
        owner.repository.client().connect()
}
