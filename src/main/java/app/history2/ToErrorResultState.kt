/*
 * Stateless singleton that wraps any Throwable in a ResultState.Error with an empty list as its
 * data.
 */
package app.history2

import com.norvivex.flex.features.history_list.repository.model.ResultState

object ToErrorResultState : (Throwable) -> ResultState<List<Any>> {

  override fun invoke(error: Throwable) = ResultState.Error<List<Any>>(error, emptyList())
}
