package com.norvivex.connectiongateway.retrofit.updates.dto

import java.io.InputStream
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * A downloaded version: its length in bytes (-1 when unknown), the server's file name, its mime
 * type (octet-stream when the server names none) and the open body stream (null when the server
 * sent no body); the reader closes it.
 */
data class DownloadResponse(val size: Long, val name: String?, val mime: String, val stream: InputStream?) {

    companion object {
        /** The file name comes from the File-Name header, as for file transfers. */
        fun from(response: Response<ResponseBody>): DownloadResponse {
            val body = response.body()
            return DownloadResponse(
                body?.contentLength() ?: -1L,
                response.headers()["File-Name"],
                body?.contentType()?.toString() ?: "application/octet-stream",
                body?.byteStream(),
            )
        }
    }
}
