/*
 * Text watcher that pushes each edited text into queries. One Rx subscription, built at
 * construction, forwards to MapSettings(this) only texts that stay unchanged for the delay and
 * differ from the previously forwarded text. Errors go to DebounceErrorLogger. Calling dispose
 * ends the subscription, and later edits are then dropped.
 */
package app.core

import android.text.Editable
import android.text.TextWatcher
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class DebouncedTextWatcher @JvmOverloads constructor(
    delayMillis: Long = 1000L,
    comparer: qp.RxBiPredicate<String, String> = qp.RxBiPredicate<String, String> { previous, current -> previous == current },
    scheduler: io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.computation(),
    val onSearch: (query: String) -> Unit) : TextWatcher {
    private val queries = lq.b_2<String>()

    private var subscription: Disposable? = null

    init {
        dispose()
        // Example with the 1000 ms default: typing a, ab, abc within one second forwards only abc.
        // A later pause on abc again is dropped by the comparer.
        subscription = queries
                .debounce(delayMillis, TimeUnit.MILLISECONDS, scheduler)
                .distinctUntilChanged(comparer)
                .observeOn(op.a_2.a())
                .subscribe(MapSettings(this), DebounceErrorLogger(this))
    }

    fun dispose() {
        subscription?.dispose()
    }

    override fun afterTextChanged(editable: Editable?) {
        editable?.let {
            if (subscription?.isDisposed != true) {
                queries.onNext(it.toString())
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
