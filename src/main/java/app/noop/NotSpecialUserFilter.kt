/*
 * Keeps only user actions that are not SpecialUserAction, the inverse of SpecialUserFilter.
 */
package app.noop

import com.norvivex.flex.features.user_list.pojo.SpecialUserAction
import com.norvivex.flex.features.user_list.pojo.UserAction

object NotSpecialUserFilter : (UserAction) -> Boolean {
    override fun invoke(action: UserAction): Boolean = action !is SpecialUserAction
}
