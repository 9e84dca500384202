/*
 * Writes a downloaded response body to a per-call file under the repository's cache directory and
 * reports the bytes as a ResultState. Save failures are emitted as Error values rather than stream
 * errors. Each Error carries the downloaded bytes, so RecoverWithLastDataLambda can still return
 * them.
 */
package app.history2

import com.norvivex.flex.features.history_list.repository.model.ResultState
import io.reactivex.Observable
import okhttp3.ResponseBody
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class SaveCacheLambda(
    private val repository: RecordingsRepository,
    private val callId: Int
) : (ResponseBody) -> Observable<ResultState<ByteArray>> {
    override fun invoke(it: ResponseBody): Observable<ResultState<ByteArray>> {
        // Reads the whole body into memory; an OkHttp body can be read only once.
        val bytes = it.bytes()
        return when {
            // For example, callId -1 or an empty body skips writing and returns an Error holding
            // those bytes.
            callId == -1 || bytes.isEmpty() || repository.cacheDir.isEmpty() ->
                Observable.just(
                    ResultState.Error(
                        Exception(
                            "Error saving cache. Invalid callId or empty file or cacheDir wasn't set"
                        ), bytes
                    )
                )
            else -> {
                val dir = File(repository.cacheDir)
                if (!dir.exists()) {
                    // mkdir creates only the last directory level and its result is not checked,
                    // so a failure shows up later as FileNotFoundException.
                    dir.mkdir()
                }
                // For example, callId 42 gives "<cacheDir>/norvivex_history_42".
                val path =
                    (dir.absolutePath
                            + File.separator + "norvivex_history_" + callId.toString())

                val file = File(path)
                // length() gives 0 when the file does not exist.
                val localFileLength: Int = file.length().toInt()

                if (file.exists()) {
                    // A file of the same size counts as already cached and is not rewritten; the
                    // contents are not compared.
                    if (bytes.size == localFileLength) {
                        return Observable.just(ResultState.Success(bytes))
                    }

                    file.delete()
                }
                var os: FileOutputStream? = null
                var bos: BufferedOutputStream? = null

                try {
                    os = FileOutputStream(file)
                    bos = BufferedOutputStream(os)
                    bos.write(bytes)

                    // Closing here flushes the buffer inside the try, so a failed flush reaches
                    // the IOException branch.
                    bos.close()
                    return Observable.just(ResultState.Success(bytes))
                } catch (fileNotFoundException: FileNotFoundException) {
                    fileNotFoundException.printStackTrace()
                    return Observable.just(
                        ResultState.Error(
                            Exception(
                                "Error saving cache. File not found: " + fileNotFoundException.message
                            ), bytes
                        )
                    )
                } catch (e: IOException) {
                    e.printStackTrace()
                    return Observable.just(
                        ResultState.Error(
                            Exception("Error saving cache. IO exception: ${e.message}"),
                            bytes
                        )
                    )
                } finally {
                    try {
                        bos?.close()
                    } catch (ignored: IOException) {
                    }
                    os?.close()
                }
            }
        }
    }
}
