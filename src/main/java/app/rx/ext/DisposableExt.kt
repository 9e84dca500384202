/*
 * Adds a disposable to the composite, silently skipping null ones.
 */
package app.rx.ext

import app.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

infix fun CompositeDisposable.addDisposable(disposable: Disposable?) {
	if (disposable != null) {
		add(disposable)
	}
}
