/*
 * Same conversion as the other issue mappers, but passes the plain Int 3 to
 * TaskIssueChangedEvent.create instead of a JournalEventType.
 */
package app.emergency9

import com.norvivex.connectiongateway.retrofit.sse.dto.TaskManageIssueChangedEventDto
import taskevents.TaskIssueChangedEvent

internal object IssueEventMapper3 : (TaskManageIssueChangedEventDto) -> TaskIssueChangedEvent
{
	override fun invoke(dto: TaskManageIssueChangedEventDto)
	= TaskIssueChangedEvent.create(dto, 3)
}
