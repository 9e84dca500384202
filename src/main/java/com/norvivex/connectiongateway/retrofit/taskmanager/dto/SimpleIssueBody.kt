package com.norvivex.connectiongateway.retrofit.taskmanager.dto

import com.google.gson.annotations.SerializedName

/** The body of an issue create or update: only the fields that are set are sent. */
data class SimpleIssueBody(@SerializedName("issue") val issue: SimpleIssue) {
    data class SimpleIssue(
        @SerializedName("project_id") val project_id: Int? = null,
        @SerializedName("subject") val subject: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("status_id") val status_id: Int? = null,
        @SerializedName("priority_id") val priority_id: Int? = null,
        @SerializedName("tracker_id") val tracker_id: Int? = null,
        @SerializedName("done_ratio") val done_ratio: Int? = null,
        @SerializedName("parent_issue_id") val parent_issue_id: Int? = null,
        @SerializedName("notes") val notes: String? = null,
        @SerializedName("custom_fields") val custom_fields: List<CustomField>? = null,
        @SerializedName("uploads") val uploads: List<Upload>? = null
    )
}
