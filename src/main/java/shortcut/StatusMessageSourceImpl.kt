/*
 * Serves single status messages from a local data store, converting them to JSON text or to
 * entities. The full list instead comes from the logged-in user's source. Each new logged-user
 * emission makes switchMap drop the previous user's stream and subscribe to the new one. Every
 * list received is saved to the data store before it is mapped to entities.
 */
package shortcut

import datastore.StatusMessageDataStore
import app.emergency9.EmergencyApi
import app.model.ChatMessage
import log.debug
import io.reactivex.Observable
import org.json.me.JSONException
import statusmapper.StatusMessageMapper
import app.statusmessages.StatusMessageEntity
import java.util.NoSuchElementException

internal class StatusMessageSourceImpl(private val gatewayHelper: EmergencyApi, private val dataStore: StatusMessageDataStore, private val statusMessageMapper: StatusMessageMapper) : StatusMessageSource {
    @Throws(JSONException::class)
    override fun getJson(id: Int): String {
        // A NoSuchElementException yields an empty string rather than null, while a JSONException
        // still reaches the caller.
        return try {
            ChatMessage.statusMessageToJson(dataStore.get(id))
        } catch (e: NoSuchElementException) {
            debug { "getJson failed: ${e.message}" }
            ""
        }
    }

    override fun get(id: Int): StatusMessageEntity {
        // Unlike getJson, nothing is caught here, so anything dataStore.get throws reaches the
        // caller.
        return statusMessageMapper.map(dataStore.get(id))
    }

    // Caches every received list in the data store before mapping it to entities.
    override fun getAll(): Observable<List<StatusMessageEntity>> =
        gatewayHelper.observeLoggedUser()
            .switchMap { cgm ->
                cgm.statusMessageSource.getAll()
                    .doOnNext { statusMessages -> dataStore.saveAll(statusMessages) }
                    ?.map { statusMessages -> statusMessages.map { statusMessageMapper.map(it) } }
            }
}
