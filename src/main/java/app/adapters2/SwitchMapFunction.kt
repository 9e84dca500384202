package app.adapters2

import io.reactivex.functions.Function
import io.reactivex.Observable
import reactive.ObservableSource

interface SwitchMapFunction {
    /**
     * Each String? value is mapped to a source, and the returned Observable emits that source's R
     * items.
     */
    fun <R> switchMap2(mapper: Function<in String, out ObservableSource<out R?>?>): Observable<R>
}
