/*
 * Routes user-list clicks: a long click may start a direct call, while any other click publishes
 * the clicked user as a new selection.
 */
package app.noop

import app.adapters.ActionPredicateAdapterThree
import app.events.ErrorConsumerAdapter
import app.events.ObjectFunctionAdapter
import app.events.PairMapper
import app.selection.UserSelection
import com.norvivex.flex.features.user_list.presentation.UserListViewModel
import com.norvivex.flex.features.user_list.presentation.adapter.ClickEvent
import app.profile.status.UserLongClickEvent

class UserItemClickReference(private val receiver: UserListViewModel) : (ClickEvent) -> Unit {
	override fun invoke(event: ClickEvent) {
		if (event is UserLongClickEvent) {
			// Takes only the first contacts emission, passes it through UserPermissionFilter,
			// swaps it for the clicked user and calls PlaceDirectCallReference; errors go to
			// ReportErrorSubscriberB, and the subscription goes to uo.a_2.a with the view model's
			// disposables.
			uo.a_2.a(
				receiver.disposables,
				receiver.getContactStore().observeContacts().firstElement()
					.toObservable()
					.filter(ObjectFunctionAdapter(UserPermissionFilter(receiver, event), 17))
					.map(PairMapper(SelectionEventMapper(event), 7))
					.subscribe(ErrorConsumerAdapter(PlaceDirectCallReference(receiver), 12), ActionPredicateAdapterThree(ReportErrorSubscriberB, 13))
			)
		} else {
			receiver.userSelections.onNext(UserSelection(event.user))
		}
	}
}
