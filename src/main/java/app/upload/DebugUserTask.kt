/*
 * Runs one of two jobs as a Callable, chosen by mode, with owner, extra and payload cast to types
 * that depend on that mode. Mode 0 sends a single key/value config entry for the selected user
 * over the connection manager and returns Unit. Any other mode replaces an issue in an IssueList:
 * it removes the old copy from both the filtered and full lists, works out where to re-insert it,
 * applies the session filter and status filter, then notifies listeners. That branch returns true
 * only if the issue went back into the filtered list.
 */
package app.upload

import app.issues.IssueItem
import app.issues.IssueList
import com.norvivex.flex.NorvivexProto
import app.connection2.MessageType
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This class has several different uses
 *
 * @param mode The mode it's set to determines its behaviour
 *             0 = sends a user config field of the selected user
 *             any other value = replaces an issue in the issue list
 * Each has different uses of the fields implemented
 */
internal class DebugUserTask(
    private val owner: Any,
    private val extra: Any,
    private val payload: Any,
    private val mode: Int
) : Callable<Any> {
    override fun call(): Any? {
        when (mode) {
            // User config debug message send
            0 -> {
                // Cast fields
                val viewModel = owner as UserConfigViewModel
                // A wrong argument type for the mode fails here with a ClassCastException.
                val key = extra as String
                val value = payload as String

                // The message targets viewModel.config, the user picked in the spinner, and not
                // necessarily the current user.
                val config = NorvivexProto.UserState.newBuilder()
                    .setUserId(viewModel.config.id)
                with(config) {
                    addConfig(
                        NorvivexProto
                            .KeyValue
                            .newBuilder()
                            .setKey(key)
                            .setValue(value)
                            .build()
                    )
                }
                viewModel.connectionManager.sendMessage(MessageType.UserState, config)
                return Unit
            }
            // Replaces the issue in the issue list, returns whether it is shown in the filtered list
            else -> {
                val viewModel = owner as IssueList
                val updated = extra as AtomicBoolean
                val issue = payload as IssueItem
                val workingList = viewModel.mFilteredIssues

                var issueIndex = 0

                // Issues are matched by id, and an incoming issue with null data never matches.
                // The old position is kept so the replacement lands in the same slot.
                workingList.find {
                    issue.data != null && it.data!!.getId() == issue.data.getId()
                }?.let {
                    issueIndex = workingList.indexOf(it)
                    workingList.remove(it)
                    updated.set(true)
                }

                viewModel.mIssues.find {
                    issue.data != null && it.data!!.getId() == issue.data.getId()
                }?.let { viewModel.mIssues.remove(it) }

                // This check sees the caller's flag too, so it runs only when the issue was not
                // found and the caller passed false. The new issue then goes right after the last
                // one with the same status. For example, with statuses [1,1,2,3] and a new
                // status-2 issue, index 2 gives issueIndex 3. If no status matches, the issue goes
                // in at 0.
                if (!updated.get()) {
                    workingList.findLast {
                        it.data?.getStatus() == issue.data?.getStatus()
                    }?.let {
                        issueIndex = workingList.indexOf(it) + 1
                    }
                }

                var flag = false

                val filter = viewModel.mSession?.getIssueFilter()

                if (filter != null) {
                    // The issue is kept if it belongs to mOwnerId, or if the filter accepts it
                    // while mOwnerId is 0. With no session filter, the issue is not re-added
                    // anywhere.
                    if ((issue.data != null && issue.data.getOwnerId() == viewModel.mOwnerId) || (filter.accepts(issue.data) && viewModel.mOwnerId == 0)) {
                        flag = true
                        viewModel.mIssues.add(issue)
                        if (viewModel.mStatusFilter.isNotEmpty()) {
                            // mStatusFilter holds status minus one, so an issue with status 3 is
                            // checked against 2.
                            if (viewModel.mStatusFilter.contains(issue.data?.getStatus()?.minus(1))) {
                                workingList.add(issueIndex, issue)
                                updated.set(true)
                            } else {
                                flag = false
                            }
                        } else {
                            workingList.add(issueIndex, issue)
                            updated.set(true)
                        }
                    }
                }
                // Listeners are notified even when nothing was re-added.
                viewModel.notifyIssuesChanged()

                if (viewModel.mIssues.isEmpty()) {
                    viewModel.mListener.onListEmpty()
                }
                return flag
            }
        }
    }
}
