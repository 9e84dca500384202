/*
 * Consumer of (User2, Boolean) pairs whose invoke does nothing with them.
 */
package videocall

import app.model.User2

object IgnorePairAction : (Pair<User2, Boolean>) -> Unit {
    override fun invoke(ignored: Pair<User2, Boolean>) = Unit
}
