/*
 * Implements the bridge by reading the matching OkHttp property or calling the matching OkHttp
 * helper, with no extra logic. The one exception is openSource, which buffers the wrapped source.
 */
package httpadapter

import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.Source
import okio.buffer

class OkHttpBridgeImpl : OkHttpBridge {
    override fun getUrl(request: Request): HttpUrl {
        return request.url
    }

    override fun getStatusCode(response: Response): Int {
        return response.code
    }

    override fun parseMediaType(contentType: String): MediaType? {
        // Returns null instead of throwing when the string is not a valid media type, for example
        // one without a slash.
        return contentType.toMediaTypeOrNull()
    }

    override fun getHeaderCount(request: Request): Int {
        // Counts name-value pairs, so a header name sent twice counts twice.
        return request.headers.size
    }

    override fun openSource(responseBody: ResponseBody, function: (BufferedSource) -> Source): BufferedSource {
        // Reading from the returned source consumes the response body. Each call adds a new buffer
        // around whatever the function returns.
        return function(responseBody.source()).buffer()
    }

    override fun getMediaTypeName(response: ResponseBody): String? {
        // Gives only the top-level type, such as "application" for "application/json". The result
        // is null when the body declares no content type.
        return response.contentType()?.type
    }

    override fun getBody(request: Request): RequestBody? {
        return request.body
    }

    override fun getResponseBody(response: Response): ResponseBody? {
        return response.body
    }
}
