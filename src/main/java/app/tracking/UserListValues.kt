package app.tracking

import app.model.User2
import java.util.concurrent.ConcurrentHashMap

object UserListValues : (ConcurrentHashMap<Int, User2>) -> MutableCollection<User2> {
    override fun invoke(p: ConcurrentHashMap<Int, User2>): MutableCollection<User2> {
        // Returns the map's live values view, so later changes to the map show through it.
        return p.values
    }
}
