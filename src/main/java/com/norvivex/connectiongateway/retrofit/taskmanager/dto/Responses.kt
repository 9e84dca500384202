package com.norvivex.connectiongateway.retrofit.taskmanager.dto

import com.google.gson.annotations.SerializedName

data class CustomFieldsResponse(@SerializedName("custom_fields") val custom_fields: List<CustomField>)

data class GroupsResponse(@SerializedName("groups") val groups: List<GroupResponse>)

data class IssuePrioritiesResponse(@SerializedName("issue_priorities") val issue_priorities: List<IdName>)

data class IssueStatusesResponse(@SerializedName("issue_statuses") val issue_statuses: List<IssueStatus>)

data class IssueTrackersResponse(@SerializedName("trackers") val trackers: List<IdName>)

data class Project(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("identifier") val identifier: String? = null
)

data class ProjectsResponse(
    @SerializedName("projects") val projects: List<Project>,
    @SerializedName("total_count") val total_count: Int = 0
)

data class IssueResponse(@SerializedName("issue") val issue: IssueRest)

data class IssuesResponse(
    @SerializedName("issues") val issues: List<IssueRest>,
    @SerializedName("total_count") val total_count: Int = 0,
    @SerializedName("offset") val offset: Int = 0,
    @SerializedName("limit") val limit: Int = 0
)

/** A file that was uploaded, to be attached by its token. */
data class Upload(
    @SerializedName("token") val token: String,
    @SerializedName("description") val description: String,
    @SerializedName("filename") val filename: String,
    @SerializedName("content_type") val content_type: String
)

data class UploadFileResponse(@SerializedName("upload") val uploadInfo: UploadInfo) {
    data class UploadInfo(@SerializedName("token") val token: String)
}
