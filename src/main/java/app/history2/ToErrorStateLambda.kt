/*
 * Wraps a throwable in an Error state carrying an empty byte array.
 */
package app.history2

import com.norvivex.flex.features.history_list.repository.model.ResultState

val ToErrorStateLambda = { it: Throwable ->
    ResultState.Error(it, ByteArray(0))
}
