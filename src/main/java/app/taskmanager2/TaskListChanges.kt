package app.taskmanager2

import taskevents.TaskIssueChangedEvent

/**
 * An SSE change of tasks: each id is read again and its change notified (IssueUpdateSubscriber); a
 * delete drops it from the list instead (its parent is refreshed) and tells the listener.
 */
fun NewTaskManagerAdapter.Companion.handleRemovedOrders(
    manager: NewTaskManagerAdapter,
    event: TaskIssueChangedEvent,
    removed: Boolean
) {
    for (id in event.ids) {
        val order = manager.orders[id]
        if (removed) {
            if (order != null) {
                manager.orders.remove(id)
                if (order.parentId != 0) manager.refreshOrder(order.parentId)
                manager.listener?.onIssueChanged(order)
            }
        } else {
            if (order != null) manager.pendingRemovals[id] = order.parentId
            if (manager.repository != null) manager.disposables.add(manager.fetchIssue(id).subscribeWith(IssueUpdateSubscriber(manager, event)))
        }
    }
}
