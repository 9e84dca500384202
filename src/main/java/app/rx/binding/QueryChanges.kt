package app.rx.binding

import androidx.appcompat.widget.SearchView
import com.jakewharton.rxbinding3.InitialValueObservable
import com.jakewharton.rxbinding3.appcompat.queryTextChanges

/** The search field's query text on each change, starting with the current one (RxBinding). */
fun SearchView.queryChanges(): InitialValueObservable<CharSequence> = queryTextChanges()
