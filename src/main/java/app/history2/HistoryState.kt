package app.history2

import com.norvivex.flex.features.history_list.repository.model.ResultState

/** Log text of a history merge: the state of the journal and of the recorder's call list. */
class HistoryState(
    private val journal: ResultState<*>,
    private val calls: ResultState<*>
) : () -> String {
    override fun invoke(): String =
        "merge journal=${journal::class.java.simpleName} calls=${calls::class.java.simpleName}"
}
