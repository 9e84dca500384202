/*
 * After an upload response arrives, deletes the local file and, when deleteSource is set and a uri
 * was given, deletes that uri through the manager's content resolver, then passes the response on
 * unchanged.
 */
package app.taskmanager2

import android.net.Uri
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.UploadFileResponse
import java.io.File
import java.util.Objects

internal class UploadResultCleanup(
    private val file: File,
    private val deleteSource: Boolean,
    private val manager: NewTaskManagerAdapter,
    private val uri: Uri?
) : Function1<Any?, Any?> {

    override fun invoke(response: Any?): Any? {
        // The cast comes first, so a response of another type throws before any file is deleted.
        val result = response as UploadFileResponse
        file.delete()
        if (deleteSource) {
            val adapter = manager
            val uriToDelete = uri
            Objects.requireNonNull<Any>(adapter)
            if (uriToDelete != null) {
                adapter.context.contentResolver.delete(uriToDelete, null, null)
            }
        }
        return result
    }
}
