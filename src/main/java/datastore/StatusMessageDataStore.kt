package datastore

import com.norvivex.connectiongateway.retrofit.status_message.dto.StatusMessageDto

/**
 * The status messages last fetched from the gateway, by id: each fetch replaces the whole catalogue.
 */
class StatusMessageDataStore {

    private val messages = LinkedHashMap<Int, StatusMessageDto>()

    /** Throws NoSuchElementException when the last fetch held no message with this id. */
    @Synchronized
    fun get(id: Int): StatusMessageDto = messages[id] ?: throw NoSuchElementException("No status message with id $id")

    @Synchronized
    fun saveAll(statusMessages: List<StatusMessageDto>) {
        messages.clear()
        statusMessages.forEach { messages[it.id] = it }
    }
}
