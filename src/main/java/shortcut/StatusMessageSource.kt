/*
 * Reads status messages by id, as JSON text or as entities, and as an observable stream of all.
 */
package shortcut

import io.reactivex.Observable
import org.json.me.JSONException
import app.statusmessages.StatusMessageEntity

interface StatusMessageSource {
    @Throws(JSONException::class)
    fun getJson(id: Int): String?
    operator fun get(id: Int): StatusMessageEntity?
    fun getAll(): Observable<List<StatusMessageEntity>>
}
