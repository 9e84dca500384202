/*
 * Event for a tap on a user row; the position argument is not stored.
 */
package app.profile.status

import com.norvivex.flex.service.model.User

class UserClickEvent(user: User?, position: Int) : UserEvent(user)
