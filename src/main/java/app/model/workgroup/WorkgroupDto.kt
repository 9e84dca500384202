/*
 * Carries one workgroup's id, server id, nullable name and untyped nullable member list.
 */
package app.model.workgroup

data class WorkgroupDto(val id : Int, val serverId: Int, val name : String?, val members : List<Any>?)
