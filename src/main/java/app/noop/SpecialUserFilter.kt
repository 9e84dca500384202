/*
 * Keeps only SpecialUserAction instances; with NotSpecialUserFilter, each action passes exactly
 * one of the two.
 */
package app.noop

import com.norvivex.flex.features.user_list.pojo.SpecialUserAction
import com.norvivex.flex.features.user_list.pojo.UserAction

object SpecialUserFilter : (UserAction) -> Boolean {
    override fun invoke(action: UserAction): Boolean = action is SpecialUserAction
}
