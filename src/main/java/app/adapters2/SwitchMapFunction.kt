package app.adapters2

import io.reactivex.functions.Function
import reactive.Observable2
import reactive.ObservableSource

interface SwitchMapFunction {
    /**
     * Each String? value is mapped to a source, and the returned Observable2 emits that source's R
     * items.
     */
    fun <R> switchMap2(mapper: Function<in String, out ObservableSource<out R?>?>): Observable2<R>
}
