package app.updates

import app.update2.UpdateHeaders
import com.norvivex.connectiongateway.retrofit.updates.dto.DownloadResponse
import com.norvivex.connectiongateway.retrofit.updates.dto.VersionResponse
import io.reactivex.Observable

/**
 * Asks the server for the newest app version and downloads it. The headers carry the update
 * channel and the device (UpdateHeaders); the key forms name the channel alone.
 */
interface UpdatesClient {
    fun getVersion(headers: Map<String, String>, port: Int): Observable<VersionResponse>

    fun download(headers: Map<String, String>, version: String, port: Int): Observable<DownloadResponse>

    fun getLatestVersion(key: String, port: Int): Observable<VersionResponse> =
        getVersion(UpdateHeaders.forKey(key), port)

    fun downloadVersion(key: String, version: String, port: Int): Observable<DownloadResponse> =
        download(UpdateHeaders.forKey(key), version, port)
}
