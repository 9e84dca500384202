/*
 * When a contact book menu arrives, sets the user list adapter to filter users through an
 * IsLoadedPredicate for that book. It then subscribes to the book's stopSignal so that each
 * emission runs OnRefreshHandler on the view model and errors go to BookErrorHandler.
 */
package app.noop

import app.contacts2.ContactBookMenu
import com.norvivex.flex.features.user_list.presentation.UserListViewModel
import app.adapters.Function1ConsumerAdapter
import app.events.ErrorConsumer
import rx.addDisposable

class BookFeatureSubscriber(private val viewModel: UserListViewModel) : (ContactBookMenu) -> Unit {
    override fun invoke(book: ContactBookMenu) {
        val userListAdapter = viewModel.getAdapter()
        userListAdapter.userPredicate = IsLoadedPredicate(book)

        // The subscription is added to the view model's disposables rather than being kept here.
        viewModel.disposables.addDisposable(
            book.stopSignal.observeOn(kq.RxJavaSchedulers.c)
                .subscribe(Function1ConsumerAdapter(OnRefreshHandler(viewModel) as (Any?) -> Any?, 15),
                    ErrorConsumer(BookErrorHandler, 18)))
    }
}
