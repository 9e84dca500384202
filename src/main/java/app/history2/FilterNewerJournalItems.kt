/*
 * Turns a journal response into a Success that holds only the items whose id is above the current
 * value of the shared minId.
 */
package app.history2

import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalItem
import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalsResponse
import com.norvivex.flex.features.history_list.repository.model.ResultState
import kotlin.jvm.internal.Ref

class FilterNewerJournalItems(
    private val minId: Ref.IntRef
) : (UserActionJournalsResponse) -> ResultState<List<UserActionJournalItem>> {

  /**
   * A null id counts as 0, so such items are dropped whenever minId is 0 or more.
   */
  private fun UserActionJournalItem.item() = id ?: 0
  private fun List<UserActionJournalItem>.toSuccess() = ResultState.Success(this)

  override fun invoke(response: UserActionJournalsResponse): ResultState<List<UserActionJournalItem>> {
    // minId is read on every call. Example: minId 5 and ids 3, null, 7 give [7]; a null items list
    // gives an empty Success.
    return response.items
        ?.filter {
          val item = it.item()
          item > minId.element
        }
        .orEmpty()
        .toSuccess()
  }
}
