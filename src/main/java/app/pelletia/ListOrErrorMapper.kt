package app.pelletia

import io.reactivex.Observable
import qp.o_2

/** Passes on the merged task list of TodoTasksMerger, or fails with the Exception it gave instead. */
object ListOrErrorMapper : o_2<Any, Observable<List<WelsaFenTodoTask>>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(result: Any): Observable<List<WelsaFenTodoTask>> =
        if (result is Exception) Observable.error(result) else Observable.just(result as List<WelsaFenTodoTask>)
}
