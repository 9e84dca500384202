package app.pelletia

import io.reactivex.Observable
import io.reactivex.functions.Function

class TodoTasksLoader(
    private val repository: WelsaFenRepository2,
    private val id: Int
) : Function<String, Observable<List<WelsaFenTodoTask>>?> {
    override fun apply(token: String): Observable<List<WelsaFenTodoTask>>? {
        return repository.api?.run {
            // The reports are filtered to this tour id and the editable flag.
            val filters = repository.mapper.l(
                listOf(
                    WelsaFenRepository2.TourFilter.WelsaFenId(id = id),
                    WelsaFenRepository2.TourFilter.Editable()
                )
            )
            Observable.combineLatest(
                getTodoTasks(authorization = token, welsaFenId = id),
                getTodoReports(authorization = token, filters = filters),
                WelsaFenRepository2.TodoTasksMerger
            ).switchMap(ListOrErrorMapper)
        }
    }
}
