package app.pelletia

import io.reactivex.Observable
import io.reactivex.functions.Function

/** Passes on the merged task list of TodoTasksMerger, or fails with the Exception it gave instead. */
object ListOrErrorMapper : Function<Any, Observable<List<WelsaFenTodoTask>>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(result: Any): Observable<List<WelsaFenTodoTask>> =
        if (result is Exception) Observable.error(result) else Observable.just(result as List<WelsaFenTodoTask>)
}
