package app.taskmanager2

class OrderMapUpdater(
    private val manager: NewTaskManagerAdapter
) : (Int) -> Any? {

    override fun invoke(event: Int): Any? {
        // Remember the parent of a known order so it can be refreshed after the update
        if (manager.orders.containsKey(event) && manager.orders[event] != null) {
            val pendingRemovals = manager.pendingRemovals
            val order = manager.orders[event]
            // Saved before the fetch, so the parent is still known if the refetched issue leaves
            // orders.
            pendingRemovals[event] = order!!.parentId
        }
        return manager.fetchIssue(event)
    }
}
