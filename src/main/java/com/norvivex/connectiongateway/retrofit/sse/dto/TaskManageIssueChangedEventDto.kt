package com.norvivex.connectiongateway.retrofit.sse.dto

/**
 * The task manager's SSE event that issues changed: the changed issues' ids and, when the server
 * sends them, the fields to notify about.
 */
data class TaskManageIssueChangedEventDto(
    val id: List<Int> = emptyList(),
    val notifyFields: List<NotifyField>? = null
) {
    data class NotifyField(val name: String, val value: String)
}
