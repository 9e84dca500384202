package app.rx.binding

import androidx.appcompat.widget.SearchView
import com.jakewharton.rxbinding3.appcompat.queryTextChanges
import io.reactivex.Observable

/** A search field's query text, emitted on each change (RxBinding). */
object SearchQueryEvents {
    fun queryTextChanges(view: SearchView): Observable<CharSequence> = view.queryTextChanges()
}
