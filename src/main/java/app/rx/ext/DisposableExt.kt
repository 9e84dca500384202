package app.rx.ext

import app.disposables.a_2
import app.disposables.b_2

/**
 * A null disposable is ignored rather than passed to c.
 */
infix fun a_2.addDisposable(disposable: b_2?) {
	if (disposable != null) {
		add(disposable)
	}
}
