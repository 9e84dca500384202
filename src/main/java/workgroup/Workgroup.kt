/*
 * Holds a workgroup's id, name and member user ids.
 */
package workgroup

data class Workgroup(var id: Int, var name: String, var userIds: List<Int>)
