/*
 * Searches the given files in order for one configuration line and returns it as a single-item
 * Observable or as an error. When files existed but none held a usable line, it also plays the
 * notification sound. DeleteFilesLambda is attached to run on subscription.
 */
package app.startup2

import android.media.RingtoneManager
import app.log.AppLogger
import app.sse.DoOnSubscribeConsumer
import java.io.File
import io.reactivex.Observable

class ConfigFileLoader(
    val presenter: UserConfigFileUseCase,
    val request: UserConfigFileUseCase.Params
) : Function1<List<File>, Observable<String>> {
    override fun invoke(files: List<File>): Observable<String> {
        AppLogger.verbose(UseCaseLog(request, files))
        var tagParameters: String? = null
        for (file in files) {
            var lines = file.readLines(Charsets.UTF_8)
            if (request.extension == "csv") {
                lines = lines.map { line ->
                    buildString {
                        // Example: line A;B has no colon, so it becomes :A;B, then :A:B, then
                        // :A:B:; and every CSV line ends with a semicolon.
                        append((if (line.contains(":")) line else ":$line").replace(";", ":"))
                        append(":;")
                    }
                }
            }
            // When the last line ends with a semicolon, the line ending in :deviceId:; is searched
            // for; otherwise the last line is taken as is.
            if (lines.lastOrNull()?.endsWith(";") == true) {
                tagParameters = lines.find { it.endsWith(":${request.deviceId}:;") }
            } else {
                tagParameters = lines.lastOrNull()
            }
            // A blank but non-null line also stops the search, and later yields the error.
            if (tagParameters != null) {
                break
            }
        }
        if (files.isNotEmpty() && tagParameters.isNullOrBlank()) {
            val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            RingtoneManager.getRingtone(presenter.context, defaultUri)?.play()
            AppLogger.verbose(RingtonePlayedLog)
        } else {
            AppLogger.verbose(RingtoneNotPlayedLog)
        }
        val result: Observable<String>
        if (tagParameters.isNullOrBlank()) {
            AppLogger.verbose(ConfigNotFoundLog)
            result = Observable.error(Exception("config not found"))
        } else {
            val data = tagParameters.removeSuffix(";")
            AppLogger.verbose(ConfigFoundLog(data))
            result = Observable.just(data)
        }
        return result.doOnSubscribe(DoOnSubscribeConsumer(DeleteFilesLambda(request, presenter, files), 2))
    }
}
