package app.sync

import app.core.FileValidator
import app.log.AppLogger
import io.reactivex.Observable
import java.io.File

/**
 * A cached file's text: valid JSON is passed on; anything else is a broken download, so the file
 * is removed (a failed delete is only logged) and nothing is emitted, to be fetched again next time.
 */
internal class FileTextHandler(private val owner: FileDownloadUseCase, private val fileName: String) : (Any?) -> Any? {
    override fun invoke(text: Any?): Any? {
        val content = text as String
        if (FileValidator.isValidJson(content)) return Observable.just(content)
        AppLogger.warning { "Invalid file: `$fileName` - removing" }
        try {
            File(owner.locator.resolvePath(fileName)).delete()
        } catch (e: Exception) {
            AppLogger.warning { "Invalid file: `$fileName` not removed: ${e.message}" }
        }
        return Observable.empty<String>()
    }
}
