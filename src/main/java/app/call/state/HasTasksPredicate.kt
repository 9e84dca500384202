/*
 * Ignores its int argument and is true only when toursSubject holds a non-empty value.
 */
package app.call.state

class HasTasksPredicate(private val viewModel: WelsaFenPresenter) : (Int) -> Boolean {
	override fun invoke(it: Int) = viewModel.toursSubject.hasValue() && !viewModel.toursSubject.value!!.isEmpty()
}
