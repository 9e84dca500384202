/*
 * Publishes the inverse of the received flag to presenter.authenticated.
 */
package app.drawer

class MenuToggleLambda(private val presenter: MainViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        presenter.authenticated.onNext(!value)
    }
}
