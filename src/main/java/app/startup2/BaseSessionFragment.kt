/*
 * Gives fragments a container for Rx subscriptions that is emptied in onPause, plus a helper that
 * observes on the main thread and registers each subscription there.
 */
package app.startup2

import androidx.fragment.app.Fragment
import app.disposables.Disposable
import app.core.DisposableContainer
import koin.KoinComponent
import io.reactivex.Observable
import schedulers.MainScheduler
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * Provide shared functionality for sublcasses, namely unsubscribing from observables
 * */
abstract class BaseSessionFragment : Fragment(), KoinComponent {

    /**
     * When fragment become invisible for user, just dispose all dependencies with UI
     * */
    private val disposables = DisposableContainer()

    /**
     * Resolved from Koin on first use under a synchronized lazy, so the lookup happens once even
     * if several threads touch it.
     */
    private val appComponentProvider: AppComponentProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AppComponentProvider>()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Skipped when the fragment is no longer attached, since activity is then null.
        activity?.let { appComponentProvider.provideComponent(it) }
    }

    override fun onPause() {
        super.onPause()
        disposables.disposables.clear()
    }

    fun <T> Observable<T>.observeOnMain(consumer: (T) -> Unit) {
        disposables.disposables.add(observeOn(MainScheduler.mainThread())
            .subscribe(consumer)
        )
    }

    fun addDisposable(disposable: Disposable) {
        disposables.disposables.add(disposable)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
