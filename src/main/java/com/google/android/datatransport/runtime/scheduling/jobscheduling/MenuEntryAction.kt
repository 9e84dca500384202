package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.content.Context
import app.chat.mute.MuteActionProvider
import app.feature.ItemAction
import app.model.Channel2

/**
 * A menu entry's action by kind: 1 shows the issue's subtasks (the task list's entry), 2 mutes the
 * channel (MuteActionProvider's entry for a channel that is not pending; nothing happens while the
 * provider has no audio session).
 */
class MenuEntryAction(private val owner: Any, private val item: Any, private val kind: Int) : ItemAction {
    override fun perform(context: Context) {
        when (kind) {
            1 -> {
                val fragment = owner as app.chips.TaskListFragment
                fragment.presenter?.taskListController?.currentIssue = item as app.data.Issue
                fragment.clearSelection()
                fragment.reloadIssues()
            }
            2 -> (owner as MuteActionProvider).audioSession?.muteChannel((item as Channel2).channelId)
        }
    }
}
