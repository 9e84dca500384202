/*
 * Ignores the downloaded byte count and switches to reading the file's text, so the download
 * stream ends with the file's content.
 */
package app.sync

import io.reactivex.Observable

internal class ReadFileAfterDownload(private val owner: FileDownloadUseCase, private val fileName: String) : Function1<Long, Observable<*>> {
    override fun invoke(bytesCount: Long): Observable<*> {
        return owner.readFileToStringObservable(fileName)
    }
}
