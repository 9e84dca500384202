/*
 * Completes the held subject whenever any details arrive, ignoring their content.
 */
package app.connectivity

class CompleteOnNextAction(private val subject: lq.b_2<Long>) :
    (PatrolDeviceDetails) -> Unit {
    override fun invoke(details: PatrolDeviceDetails) {
        subject.onComplete()
    }
}
