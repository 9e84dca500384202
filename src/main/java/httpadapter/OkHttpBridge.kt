/*
 * Declares accessors for OkHttp request, response and body properties, plus media type parsing.
 * Callers reach these through an interface instead of touching OkHttp members directly.
 */
package httpadapter

import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.Source

interface OkHttpBridge {

    fun getUrl(request: Request): HttpUrl

    fun getStatusCode(response: Response): Int

    fun parseMediaType(contentType: String): MediaType?

    fun getHeaderCount(request: Request): Int

    /**
     * The function receives the body's source and may wrap it. The caller gets back a buffered
     * view of whatever the function returns.
     */
    fun openSource(responseBody: ResponseBody, function: ((BufferedSource) -> Source)): BufferedSource

    fun getMediaTypeName(response: ResponseBody): String?

    fun getBody(request: Request): RequestBody?

    fun getResponseBody(response: Response): ResponseBody?
}
