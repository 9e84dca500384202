/*
 * Pushes each received Throwable into owner.brideVelStateSubject via onError, which terminates
 * that subject.
 */
package app.call

class CallErrorForwarder(
    val owner: CallPresenter
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        owner.brideVelStateSubject.onError(error)
    }
}
