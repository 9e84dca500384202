/*
 * Converts a TaskManageIssueChangedEventDto into a TaskIssueChangedEvent tagged
 * JournalEventType.NewIssue; the sibling mappers differ only in the tag they pass.
 */
package app.emergency9

import app.taskmanager2.JournalEventType
import com.norvivex.connectiongateway.retrofit.sse.dto.TaskManageIssueChangedEventDto
import taskevents.TaskIssueChangedEvent

internal object IssueEventMapper1 : (TaskManageIssueChangedEventDto) -> TaskIssueChangedEvent
{
	override fun invoke(dto: TaskManageIssueChangedEventDto)
	= TaskIssueChangedEvent.create(dto, JournalEventType.NewIssue)
}
