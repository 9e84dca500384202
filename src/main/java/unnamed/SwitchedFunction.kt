/*
 * Adapts _owner to an RxJava Function, with _opcode choosing how _owner is treated.
 */
package unnamed

import app.taskmanager.TaskManagerClient
import io.reactivex.functions.Function

class SwitchedFunction(
    val _owner: Any,
    val _opcode: Int,
) : Function<Any?, Any?>{
    /**
     * For _opcode 0 through 8, the owner must be a function and is applied to the item. Any other
     * value needs a TaskManagerClient owner and a String item, or a cast throws; for example,
     * _opcode 9 with item s returns getPicture(s).
     */
    override fun apply(t: Any): Any? {
        return when (_opcode) {
            0 -> (_owner as (Any?) -> Any?)(t)
            1 -> (_owner as (Any?) -> Any?)(t)
            2 -> (_owner as (Any?) -> Any?)(t)
            3 -> (_owner as (Any?) -> Any?)(t)
            4 -> (_owner as (Any?) -> Any?)(t)
            5 -> (_owner as (Any?) -> Any?)(t)
            6 -> (_owner as (Any?) -> Any?)(t)
            7 -> (_owner as (Any?) -> Any?)(t)
            8 -> (_owner as (Any?) -> Any?)(t)
            // Remaining opcodes resolve the string through the owner's optional resolver.
            else -> (_owner as TaskManagerClient).getPicture(t as String)
        }
    }
}
