/*
 * Converts between Kotlin Result and a raw state object, with v_2 marking failure. unwrapFailure
 * reads that form and mapSuccess produces it.
 */
package chat.model

import oq.v_2
import oq.w_2

@Suppress("UNCHECKED_CAST")
fun <T> unwrapFailure(state: Any?): Result<T> {
    return when (state) {
        is v_2 -> Result.failure(state.a)
        else -> Result.success(state as T)
    }
}

fun <T : Any, R> Result<T>.mapSuccess(
    transformer: ((T) -> R)?
): Any? {
    val original = this
    return when (val e = original.exceptionOrNull()) {
        null -> when {
            // A success with a transformer yields w_2 holding the value and transformer; without
            // one, the bare value.
            transformer != null -> w_2(original.getOrNull(), transformer)
            else -> original.getOrNull()
        }
        else -> v_2(e)
    }
}
