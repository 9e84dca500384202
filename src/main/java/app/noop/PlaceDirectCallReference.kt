package app.noop

import app.bridevel.CallManager2
import app.feature.FeatureHelper
import com.norvivex.flex.features.user_list.presentation.UserListViewModel
import com.norvivex.flex.service.model.User

/**
 * Builds an AddUserToCallAction for the given user and hands it to FeatureHelper's whenEnabled for
 * CallManager2, which supplies the call manager.
 */
class PlaceDirectCallReference(private val receiver: UserListViewModel) : (User) -> Unit {
	override fun invoke(user: User) {
		FeatureHelper(CallManager2::class.java).whenEnabled(AddUserToCallAction(user))
	}
}
