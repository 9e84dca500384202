/*
 * An observable source that ignores its observer, so nothing is ever delivered.
 */
package app.call.state

import io.reactivex.ObservableSource
import io.reactivex.Observer

object NoOpSubscriberD : ObservableSource<Any> {
	override fun subscribe(it: Observer<Any>) {
		// Never emits.
	}
}
