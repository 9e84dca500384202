/*
 * Subscribes to the feature's events, observed on the scheduler from op.a_2.a, and passes each
 * event to FilteredUsersUpdater to update the checked users. Errors go to ReportErrorSubscriberA,
 * and the subscription is handed to uo.a_2.a with the view model's disposables.
 */
package app.noop

import app.connection.Consumer
import app.events.PredicateConsumerAdapter
import com.norvivex.flex.features.user_list.presentation.UserListViewModel
import feature.users.UserListFeature

class UserListFeatureSubscriber(private val viewModel: UserListViewModel) : (UserListFeature) -> Unit {
	override fun invoke(userListFeature: UserListFeature) {
		uo.a_2.a(
			viewModel.disposables,
			userListFeature.events.observeOn(op.a_2.a())
				.subscribe(PredicateConsumerAdapter(FilteredUsersUpdater(viewModel), 16), Consumer(ReportErrorSubscriberA, 18))
		)
	}
}
