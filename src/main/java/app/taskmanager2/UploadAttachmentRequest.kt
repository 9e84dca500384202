/*
 * Uploads the held stream through the repository to the uploads.json path under the server URL
 * read from AppPreferences for the manager's context, returning whatever uploadFile returns.
 */
package app.taskmanager2

import app.taskmanager.TaskManagerRepository
import com.norvivex.flex.AppPreferences
import java.io.InputStream

internal class UploadAttachmentRequest(
    private val manager: NewTaskManagerAdapter,
    private val stream: InputStream
) : Function1<TaskManagerRepository, Any?> {

    override fun invoke(repository: TaskManagerRepository): Any? {
        return repository.uploadFile(
            AppPreferences(manager.context).getServerUrl() + "/api/emc/uploads.json",
            stream
        )
    }
}
