package app.connection

import java.io.InputStream
import java.util.concurrent.Callable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Posts a file's bytes to the tracker's upload url with the session token, as the task tracker's
 * uploadFile request does; the reply (it names the upload's token) is the result. A missing stream
 * sends no bytes; a failed request throws.
 */
class UploadCallable(private val uploadUrl: String, private val token: String, private val stream: InputStream?) : Callable<String> {
    override fun call(): String {
        val body = (stream?.readBytes() ?: ByteArray(0)).toRequestBody("application/octet-stream".toMediaTypeOrNull())
        val request = Request.Builder().url(uploadUrl).header("Authorization", token)
            .header("Accept", "application/json;version:1.0").post(body).build()
        OkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw java.io.IOException("upload failed: HTTP ${response.code}")
            return response.body?.string() ?: ""
        }
    }
}
