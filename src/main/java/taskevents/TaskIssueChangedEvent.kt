/*
 * Domain form of a task issue change event, built from its DTO by the Mapper companion with a type
 * that the caller supplies.
 */
package taskevents

import com.norvivex.connectiongateway.retrofit.sse.dto.TaskManageIssueChangedEventDto

data class TaskIssueChangedEvent(val type: Int, val ids: List<Int>,
    val notifyFields: List<NotifyField>?
) {

    override fun toString(): String =
        "TaskManageIssueChangedEvent(type=$type, ids=$ids, notifyFields=$notifyFields)"

    companion object Mapper {

        fun create(dto: TaskManageIssueChangedEventDto, type: Int): TaskIssueChangedEvent {
            // Copies ids as given; a null notifyFields stays null rather than becoming an empty
            // list.
            return TaskIssueChangedEvent(type, dto.id, dto.notifyFields?.map { field ->
                NotifyField(
                    field.name,
                    field.value
                )
            })
        }
    }

    data class NotifyField(val name: String, val value: String)
}
