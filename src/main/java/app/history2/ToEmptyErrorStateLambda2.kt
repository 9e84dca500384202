/*
 * Same as ToEmptyErrorStateLambda: a throwable becomes an Error with no entries.
 */
package app.history2

import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.repository.model.ResultState

val ToEmptyErrorStateLambda2 = { it: Throwable ->
    ResultState.Error(it, emptyList<HistoryEntry>())
}
