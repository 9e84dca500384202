/*
 * Given a token, fetches the raw body at link through the owner's service, or returns null when
 * that service is null.
 */
package app.taskmanager

import functions.Function
import okhttp3.ResponseBody
import io.reactivex.Observable

class FetchUrlFunction(
    @JvmField val owner: TaskManagerClient,
    @JvmField val link: String
) : Function<String, Observable<ResponseBody>?> {
    override fun apply(token: String): Observable<ResponseBody>? {
        return owner.service?.fetchFromUrl(token, link)
    }
}
