/*
 * Passes each collection, cast unchecked to WelsaFen elements, to the presenter's
 * emitActiveTourId.
 */
package app.call.state

class CollectionUpdateHandler(private val viewModel: WelsaFenPresenter) : (Collection<Any?>) -> Unit {
	override fun invoke(it: Collection<Any?>) = viewModel.emitActiveTourId(it as Collection<app.pelletia.WelsaFen>)
}
