/*
 * Passes a Success straight through. For any other prior state, it downloads the recording by the
 * entry's playable serverId, stores it through SaveCacheLambda, and lets RecoverWithLastDataLambda
 * turn cache errors that carry bytes into Success. requestId is used both for the download and for
 * naming the cache file.
 */
package app.history2

import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.repository.model.ResultState
import io.reactivex.Observable

class DownloadAndCacheLambda(
    private val repository: RecordingsRepository,
    private val entry: HistoryEntry,
    private val requestId: Int,
    private val forceDownload: Boolean
) : (ResultState<ByteArray>) -> Observable<ResultState<ByteArray>> {
    override fun invoke(it: ResultState<ByteArray>): Observable<ResultState<ByteArray>> {
        return when (it) {
            is ResultState.Success -> Observable.just(it)
            else -> {
                val serverId = entry.playable?.serverId
                if (serverId == null) {
                    // A missing serverId is emitted as an Error value, not a stream error, so
                    // downstream handles it like any other state.
                    Observable.just(
                        ResultState.Error(
                            Exception("Error downloading file. serverId == null"),
                            ByteArray(0)
                        )
                    )
                } else {
                    repository.recorderApi
                        ?.downloadFile(
                            repository.recorderUrl,
                            if (forceDownload) "2" else "",
                            serverId,
                            requestId,
                            repository.accessToken
                        )
                        ?.flatMap(SaveCacheLambda(repository, requestId))
                        ?.map(RecoverWithLastDataLambda)
                        ?: Observable.error(Exception("Unable to downloadAndCache. RecorderApi == null"))
                }
            }
        }
    }
}
