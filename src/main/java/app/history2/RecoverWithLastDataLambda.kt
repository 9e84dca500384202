/*
 * Turns an Error that still carries lastData into a Success with that data, passing the throwable
 * to SilentCrashHandler first. Every other state passes unchanged.
 */
package app.history2

import app.log.SilentCrashHandler
import com.norvivex.flex.features.history_list.repository.model.ResultState

val RecoverWithLastDataLambda =
    { it: ResultState<ByteArray> ->
        when (it) {
            is ResultState.Error -> {
                if (it.lastData != null) {
                    SilentCrashHandler(it.throwable)
                    ResultState.Success(it.lastData)
                } else {
                    it
                }
            }
            else -> {
                it
            }
        }
    }
