package calls

import app.calrovel.actions.CalroVelPresenter
import app.log.AppLogger

/** The FDX presenter's answer to an emergency: its use case has released the call already; this logs it. */
class Handler(private val presenter: CalroVelPresenter) : (Any) -> Unit {
    override fun invoke(released: Any) {
        AppLogger.verbose { "FDX call released for an emergency: $released" }
    }
}
