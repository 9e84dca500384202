/*
 * A predicate over a Long tick that is true once the interactor's location subject holds a
 * location.
 */
package app.sharelocation

class LastLocationSupplier(private val interactor: ShareLocationInteractor) : (Long) -> Boolean {
    override fun invoke(ignored: Long): Boolean {
        return interactor.locationSubject.hasValue()
    }
}
