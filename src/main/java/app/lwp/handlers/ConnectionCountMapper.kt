/*
 * Turns each incoming count into a connect call on the owner's repository client and returns its
 * Observable response.
 */
package app.lwp.handlers

class ConnectionCountMapper(
    private val owner: EmergencyController
) : (Int) -> io.reactivex.Observable<retrofit2.Response<Void>> {

    override fun invoke(count: Int): io.reactivex.Observable<retrofit2.Response<Void>> =
        owner.repository.client().connect()
}
