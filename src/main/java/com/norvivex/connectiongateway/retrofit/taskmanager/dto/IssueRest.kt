package com.norvivex.connectiongateway.retrofit.taskmanager.dto

import com.google.gson.annotations.SerializedName

/** An issue as the tracker sends it. */
data class IssueRest(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("project") val project: IdName? = null,
    @SerializedName("tracker") val tracker: IdName? = null,
    @SerializedName("status") val status: IdName? = null,
    @SerializedName("priority") val priority: IdName? = null,
    @SerializedName("author") val author: IdName? = null,
    @SerializedName("assigned_to") val assigned_to: IdName? = null,
    @SerializedName("parent") val parent: IdName? = null,
    @SerializedName("subject") val subject: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("done_ratio") val done_ratio: Int = 0,
    @SerializedName("notes") val notes: String? = null,
    @SerializedName("custom_fields") val custom_fields: List<CustomField>? = null,
    @SerializedName("attachments") val attachments: List<AttachmentRest>? = null,
    @SerializedName("journals") val journals: List<JournalRest>? = null,
    @SerializedName("children") val children: List<IdName>? = null,
    @SerializedName("start_date") val start_date: String? = null,
    @SerializedName("due_date") val due_date: String? = null,
    @SerializedName("created_on") val created_on: String? = null,
    @SerializedName("updated_on") val updated_on: String? = null
) {
    data class AttachmentRest(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("filename") val filename: String? = null,
        @SerializedName("content_type") val content_type: String? = null,
        @SerializedName("content_url") val content_url: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("author") val author: IdName? = null
    )

    data class JournalRest(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("user") val user: IdName? = null,
        @SerializedName("notes") val notes: String? = null,
        @SerializedName("created_on") val created_on: String? = null,
        @SerializedName("details") val details: List<JournalDetailRest>? = null
    )

    /** One field change of a journal entry: the field's name and its value before and after. */
    data class JournalDetailRest(
        @SerializedName("property") val property: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("old_value") val old_value: String? = null,
        @SerializedName("new_value") val new_value: String? = null
    )
}
