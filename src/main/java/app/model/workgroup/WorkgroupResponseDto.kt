/*
 * Wraps a nullable workgroup list with a nullable message and a success flag.
 */
package app.model.workgroup

data class WorkgroupResponseDto(val workgroups: List<WorkgroupDto>?, val message: String?, val success: Boolean)
