/*
 * Builds an upload of stream to uploadUrl with the token, without going through the owner's
 * Retrofit service. fromCallable defers the work until subscription, and subscribeOn runs it on
 * Schedulers.io().
 */
package app.taskmanager

import app.connection.UploadCallable
import functions.Function
import io.reactivex.Observable
import schedulers.Schedulers
import java.io.InputStream

class UploadFileFunction(
    @JvmField val owner: TaskManagerClient,
    @JvmField val uploadUrl: String,
    @JvmField val stream: InputStream?
) : Function<String, Observable<String>> {
    /**
     * stream may be null and is passed to UploadCallable as is; each subscription calls the
     * callable again with the same stream.
     */
    override fun apply(token: String): Observable<String> {
        return Observable.fromCallable(
                UploadCallable(uploadUrl, token, stream)
        )
                .subscribeOn(Schedulers.io())
    }
}
