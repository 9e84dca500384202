/*
 * Writes each received boolean into the view model's booleanState holder.
 */
package app.noop

import com.norvivex.flex.features.user_list.presentation.UserListViewModel

class PublishBooleanState(private val viewModel: UserListViewModel) : (Boolean) -> Unit {
	override fun invoke(value: Boolean) {
		viewModel.booleanState.value = value
	}
}
