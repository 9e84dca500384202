package app.adapters2

import functions.Function5
import reactive.Observable2
import reactive.ObservableSource

interface SwitchMapFunction {
    /**
     * Each String? value is mapped to a source, and the returned Observable2 emits that source's R
     * items.
     */
    fun <R> switchMap2(mapper: Function5<in String, out ObservableSource<out R?>?>): Observable2<R>
}
