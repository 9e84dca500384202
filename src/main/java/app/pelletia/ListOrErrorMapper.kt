package app.pelletia

import mp.l_2
import qp.o_2

/** Passes on the merged task list of TodoTasksMerger, or fails with the Exception it gave instead. */
object ListOrErrorMapper : o_2<Any, l_2<List<WelsaFenTodoTask>>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(result: Any): l_2<List<WelsaFenTodoTask>> =
        if (result is Exception) l_2.error(result) else l_2.just(result as List<WelsaFenTodoTask>)
}
