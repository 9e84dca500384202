/*
 * Ignores its input and returns the click event's user, which must be non-null.
 */
package app.noop

import com.norvivex.flex.features.user_list.presentation.adapter.ClickEvent
import com.norvivex.flex.service.model.User

class SelectionEventMapper(private val event: ClickEvent) : (User) -> User {
	override fun invoke(it: User): User = event.user!!
}
