package app.emergency

import io.reactivex.ObservableSource
import io.reactivex.Observer

// Never emits and never terminates.
object NoopSource : ObservableSource<Nothing> {
    /**
     * Ignores the observer, so an error resumed here ends silently.
     */
    @Override
    override fun subscribe(observer:Observer<in Nothing>) {

    }
}
