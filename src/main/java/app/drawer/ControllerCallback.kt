/*
 * Passes each boolean it receives to the view model's pinApplicationOverrideSubject.
 */
package app.drawer

class ControllerCallback(private val viewModel: MainViewModel) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        viewModel.pinApplicationOverrideSubject.onNext(it)
    }
}
