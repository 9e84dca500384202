/*
 * Base event holding the possibly null user, shared by the click and long-click events.
 */
package app.profile.status

import com.norvivex.flex.service.model.User

open class UserEvent(val user: User?)
