package app.rx.ext

import app.disposables.CompositeDisposable
import app.disposables.b_2

/**
 * A null disposable is ignored rather than passed to c.
 */
infix fun CompositeDisposable.addDisposable(disposable: b_2?) {
	if (disposable != null) {
		add(disposable)
	}
}
