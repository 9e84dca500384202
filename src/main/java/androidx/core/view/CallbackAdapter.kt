package androidx.core.view

import app.taskmanager2.NewTaskManagerAdapter
import app.wallpaper.LiveWallpaperPlugin
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssuePrioritiesResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueStatusesResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueTrackersResponse
import io.reactivex.functions.Consumer

/**
 * The live wallpaper plugin's follow-up rule changes with the selected contact's offline-sound flag: re-evaluated.
 * For the task list (IssueMetadataLoader) it combines the tracker's statuses, priorities and trackers into the lists
 * the task screens read; the default statuses stay until the tracker sends its own.
 */
class CallbackAdapter(private val target: Any) : Consumer<Any?>,
    io.reactivex.functions.Function3<IssueStatusesResponse, IssuePrioritiesResponse, IssueTrackersResponse, Unit> {
    override fun accept(value: Any?) {
        (target as LiveWallpaperPlugin).scheduleSensorCheck()
    }

    override fun apply(statuses: IssueStatusesResponse, priorities: IssuePrioritiesResponse, trackers: IssueTrackersResponse) {
        if (statuses.issue_statuses.isNotEmpty()) NewTaskManagerAdapter.statuses.apply { clear(); addAll(statuses.issue_statuses) }
        NewTaskManagerAdapter.priorities.apply { clear(); addAll(priorities.issue_priorities) }
        NewTaskManagerAdapter.trackers.apply { clear(); addAll(trackers.trackers) }
    }
}
