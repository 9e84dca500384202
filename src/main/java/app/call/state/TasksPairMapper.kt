/*
 * Pairs each task list with the position, possibly null, fixed at construction.
 */
package app.call.state

class TasksPairMapper(private val position: Int?) : (List<Any?>) -> Pair<Int?, List<Any?>> {
	override fun invoke(tasks: List<Any?>) = Pair(position, tasks)
}
