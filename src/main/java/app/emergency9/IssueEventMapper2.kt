/*
 * Same conversion as IssueEventMapper1, but the created TaskIssueChangedEvent carries
 * JournalEventType.Update instead of NewIssue.
 */
package app.emergency9

import app.taskmanager2.JournalEventType
import com.norvivex.connectiongateway.retrofit.sse.dto.TaskManageIssueChangedEventDto
import taskevents.TaskIssueChangedEvent

internal object IssueEventMapper2 : (TaskManageIssueChangedEventDto) -> TaskIssueChangedEvent
{
	override fun invoke(dto: TaskManageIssueChangedEventDto)
	= TaskIssueChangedEvent.create(dto, JournalEventType.Update)
}
