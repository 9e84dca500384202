/*
 * Turns a search text and sort order pair into an Observable. It filters the user's items and the
 * chat repository's entries by the search text, maps each group into a list, and zips the two
 * lists through ChannelsAndUsersCombiner together with the sort order.
 */
package app.listing

import app.adapters.MultiTypeFunction
import app.adapters.SwitchFunctionAdapter
import app.settings.AppPreferences.SortOrder
import io.reactivex.Observable
import unnamed.EventFunctionDispatcher

internal class LoadSearchResults(
  private val viewModel: ReceiversViewModel
) : Function1<Pair<String, SortOrder>, Observable<*>> {
  override fun invoke(it: Pair<String, SortOrder>): Observable<*> {
    val searchText: String = it.component1()
    val sort: SortOrder = it.component2()
    // The zip emits once, because each source emits a single list from toList.
    return Observable.zip(
        Observable.fromIterable(viewModel.user.getAllItems()).filter(
            SwitchFunctionAdapter(ReceiverFilterPredicate(searchText),
                4)).map(MultiTypeFunction(ReceiverMapper, 3)).toList().toObservable(),
        Observable.fromIterable(viewModel.chatRepository.getAll()).filter(
            EventFunctionDispatcher(NameMatchPredicate(searchText),
                8)).map(MultiTypeFunction(UserMapper, 4)).toList().toObservable(),
        DispatchingCallback(ChannelsAndUsersCombiner(viewModel, sort),
            0))
  }
}
