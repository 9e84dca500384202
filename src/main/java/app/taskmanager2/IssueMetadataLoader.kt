/*
 * Requests issue statuses, priorities and trackers from the task-manager repository and merges the
 * latest of each through a combiner built around the adapter. Each request is logged by its own
 * handler on failure before falling back.
 */
package app.taskmanager2

import app.connection.ConnectionGatewayManager
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssuePrioritiesResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueStatusesResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueTrackersResponse
import io.reactivex.Observable

class IssueMetadataLoader(val adapter: NewTaskManagerAdapter) : (ConnectionGatewayManager) -> Observable<*> {
    /**
     * retry(2) allows up to three attempts per request. combineLatest emits only once all three
     * sources have produced an item, then again whenever any of them emits; the fallbacks
     * guarantee each source produces one.
     */
    override fun invoke(connManager: ConnectionGatewayManager): Observable<*> {
        val repo = connManager.taskManagerRepository

        // Each source falls back to an empty response so one failure does not block the others
        return Observable.combineLatest(
            repo.getIssueStatuses()
                .retry(2)
                .doOnError(AdapterErrorLogger)
                .onErrorReturnItem(IssueStatusesResponse(emptyList())),
            repo.getIssuePriorities()
                .retry(2)
                .doOnError(LogTaskManagerError)
                .onErrorReturnItem(IssuePrioritiesResponse(emptyList())),
            repo.getTrackers()
                .retry(2)
                .doOnError(LogIssueTrackersError)
                .onErrorReturnItem(IssueTrackersResponse(emptyList())),
            androidx.core.view.CallbackAdapter(adapter)
        )
    }
}
