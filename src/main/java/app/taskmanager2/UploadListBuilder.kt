/*
 * Turns an upload response into a one-element list of Upload that pairs the response's upload
 * token with the comment, file name and content type.
 */
package app.taskmanager2

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.Upload
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.UploadFileResponse

internal class UploadListBuilder(
    private val comment: String?,
    private val fileName: String,
    private val contentType: String
) : Function1<Any?, Any?> {

    override fun invoke(response: Any?): Any? {
        // A response of any other type throws ClassCastException here.
        val result = response as UploadFileResponse
        val list = ArrayList<Upload>()
        val uploadInfo = result.uploadInfo
        // A null comment is sent as an empty string.
        val c = comment ?: ""
        list.add(Upload(uploadInfo.token, c, fileName, contentType))
        return list
    }
}
