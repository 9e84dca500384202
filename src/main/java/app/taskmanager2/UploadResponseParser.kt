/*
 * Hands the response string and the UploadFileResponse class to a new GsonMapper and casts what
 * comes back to UploadFileResponse.
 */
package app.taskmanager2

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.UploadFileResponse

internal object UploadResponseParser : Function1<String, UploadFileResponse> {

    override fun invoke(response: String): UploadFileResponse {
        return m1.GsonMapper().e(response, UploadFileResponse::class.java) as UploadFileResponse
    }
}
