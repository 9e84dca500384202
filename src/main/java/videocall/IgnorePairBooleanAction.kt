/*
 * Consumer of (User2, Boolean) pairs; it destructures the flag but has no other effect.
 */
package videocall

import app.model.User2

object IgnorePairBooleanAction : (Pair<User2, Boolean>) -> Unit {
    override fun invoke(ignored: Pair<User2, Boolean>) {
        val (_, isVideo) = ignored
    }
}
