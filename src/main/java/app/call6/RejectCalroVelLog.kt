package app.call6

/**
 * Shared constant message; CallManager3.rejectCalroVel logs it before notifying the repository.
 */
object RejectCalroVelLog : () -> String {
    override fun invoke() = "rejectCalroVel user"
}
