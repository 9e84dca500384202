/*
 * Replaces the adapter's cached custom fields with those in a fetched response, then emits each id
 * carried by the triggering change event as a separate Observable item for later per-issue work.
 */
package app.taskmanager2

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.CustomFieldsResponse
import io.reactivex.Observable
import taskevents.TaskIssueChangedEvent

class CustomFieldsHandler(
    private val manager: NewTaskManagerAdapter,
    private val source: TaskIssueChangedEvent
) : (CustomFieldsResponse) -> Observable<Int> {

    override fun invoke(response: CustomFieldsResponse): Observable<Int> {
        manager.customFields.clear()
        manager.customFields.addAll(response.custom_fields)
        val ids = source.ids
        return Observable.fromIterable(ids)
    }
}
