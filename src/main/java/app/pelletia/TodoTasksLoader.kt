package app.pelletia

import mp.l_2
import qp.o_2

class TodoTasksLoader(
    private val repository: WelsaFenRepository2,
    private val id: Int
) : o_2<String, l_2<List<WelsaFenTodoTask>>?> {
    override fun apply(token: String): l_2<List<WelsaFenTodoTask>>? {
        return repository.api?.run {
            // Limits reports to this tour and to editable ones, encoded through repository.mapper.
            val filters = repository.mapper.l(
                listOf(
                    WelsaFenRepository2.TourFilter.WelsaFenId(id = id),
                    WelsaFenRepository2.TourFilter.Editable()
                )
            )
            l_2.combineLatest(
                getTodoTasks(authorization = token, welsaFenId = id),
                getTodoReports(authorization = token, filters = filters),
                WelsaFenRepository2.TodoTasksMerger
            ).switchMap(ListOrErrorMapper)
        }
    }
}
