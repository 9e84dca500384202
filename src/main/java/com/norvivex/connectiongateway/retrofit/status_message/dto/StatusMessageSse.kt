package com.norvivex.connectiongateway.retrofit.status_message.dto

/**
 * A server-sent change of the status-message catalogue (stm_create, stm_update, stm_delete); the
 * catalogue itself is fetched again.
 */
data class StatusMessageSse(val type: EventType) {
    enum class EventType {
        CREATE,
        UPDATE,
        DELETE,
        NONE,
    }
}
