/*
 * Writes the given flag into the view model's loading LiveData value.
 */
package app.listing

internal class VisibilityLambda(
    private val viewModel: ReceiversViewModel,
) : Function1<Boolean, Unit> {

    override fun invoke(visible: Boolean) {
        viewModel.loading.value = visible
    }
}
