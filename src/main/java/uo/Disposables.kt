// RxKotlin's disposable helper under its minified name, handed on to RxJava 2.
package uo

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

object a_2 {
    /** Adds the disposable to the composite (RxKotlin's addTo). */
    @JvmStatic
    fun a(composite: CompositeDisposable, disposable: Disposable): Boolean = composite.add(disposable)

    /** The same for the app's own composite (pp.a_2). */
    @JvmStatic
    fun a(composite: app.disposables.CompositeDisposable, disposable: Disposable): Boolean = composite.add(disposable)
}
